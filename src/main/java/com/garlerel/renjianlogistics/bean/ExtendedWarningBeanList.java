package com.garlerel.renjianlogistics.bean;

import java.util.List;

/**
 * 延期预警查询返回bean
 */
public class ExtendedWarningBeanList {
    //城市
    public String city;
    //延期预警-各船舶订单，合同列表
    public List<ExtendedWarningBean> billList;
}
