package com.garlerel.renjianlogistics.bean;

/**
 * 放行查询获取城市列表的返回结果Bean
 */
public class ReleaseQueryDetailBean {
        //提单号
        public String bill_no;
        //柜号
        public String cont_no;
        //港口名
        public String port;
        //放行时间
        public long passTime;
}
