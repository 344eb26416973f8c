package com.garlerel.renjianlogistics.bean;

/**
 * 延期预警查询返回单个结果Bean
 */
public class ExtendedWarningBean {
    //商机，订单，合同号
    public String bill_no;
    //当地查验时长（ C 级仓库
    public String overtimes;
    //预计消耗时长
    public String warnings;
    //港口,  C 级仓库名称
    public String port;
}
