package com.garlerel.renjianlogistics.bean;

import java.io.Serializable;

/**
 * 放行查询返回结果Bean
 */
public class ReleaseQueryBean implements Serializable {
    //港口名
    public String port;
    //港口代码
    public String port_code;
    //本次工作单数大
    public int cnt;
    //今天放行的工作单书大
    public int today_pass;
}
