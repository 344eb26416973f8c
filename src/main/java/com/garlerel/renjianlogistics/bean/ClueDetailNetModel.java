/*
 * Serializable record of one clue's customer, contact, source and goods details, all held as
 * public string fields. Each field starts as an empty string, so a field left unassigned is not
 * null. The class has no logic beyond toString.
 */
package com.garlerel.renjianlogistics.bean;

import java.io.Serializable;

public class ClueDetailNetModel implements Serializable {
    /**
     * customer_code : 1c2a95a04bd04dc937263888744aa0df
     * clue_remark : 就像登山者要向着最高的顶峰前进，船上的旗语是“全速前进”。
     * customer_address : 客户地址
     * linkman_name : 客户联系人
     * customer_email : 客户邮箱
     * job_position : 联系人职务
     * customer_telephone : 客户座机
     * customer_name : 客户名称
     * clue_from : 获取机会的来源类型
     * clue_from_name : 获取机会的来源名称
     * customer_url : 客户网址
     * provider_info : 供应商信息
     * linkman_phone : 客户联系手机号码
     * goods_name : 货名
     */

    public String customer_code = "";
    public String clue_remark = "";
    public String customer_address = "";
    public String linkman_name = "";
    public String customer_email = "";
    public String job_position = "";
    public String customer_telephone = "";
    public String customer_name = "";
    public String clue_from = "";
    public String clue_from_name = "";
    public String customer_url = "";
    public String provider_info = "";
    public String linkman_phone = "";
    public String goods_name = "";

    /**
     * Builds a single line listing all fourteen fields in declaration order as name='value'. A
     * field later set to null prints as null inside the quotes, so it can be told apart from an
     * empty field, which shows as ''.
     */
    @Override
    public String toString() {
        return "ClueDetailNetModel{" +
                "customer_code='" + customer_code + '\'' +
                ", clue_remark='" + clue_remark + '\'' +
                ", customer_address='" + customer_address + '\'' +
                ", linkman_name='" + linkman_name + '\'' +
                ", customer_email='" + customer_email + '\'' +
                ", job_position='" + job_position + '\'' +
                ", customer_telephone='" + customer_telephone + '\'' +
                ", customer_name='" + customer_name + '\'' +
                ", clue_from='" + clue_from + '\'' +
                ", clue_from_name='" + clue_from_name + '\'' +
                ", customer_url='" + customer_url + '\'' +
                ", provider_info='" + provider_info + '\'' +
                ", linkman_phone='" + linkman_phone + '\'' +
                ", goods_name='" + goods_name + '\'' +
                '}';
    }
}
