/*
 * Serializable row of a clue list holding enterprise, contact, status and responsible person as
 * public fields with no defaults, so each starts null.
 */
package com.garlerel.renjianlogistics.bean;

import java.io.Serializable;

public class ClueListNetModel implements Serializable{


    /**
     * enterprise_name : 企业名称
     * clue_remark : 就像登山者要向着最高的顶峰前进，船上的旗语是“全速前进”。
     * linkman_name : 客户联系人
     * clue_status : 商机状态名称
     * clue_status_no : 商机状态
     * linkman_code : 客户联系人代码
     * clue_id : 商机 id
     * responsible_no : 责任人
     * linkman_phone : 客户联系手机号码
     * name : 责任人名称
     */

    public String enterprise_name;
    public String clue_remark;
    public String linkman_name;
    public String clue_status;
    /**
     * A boxed Integer, so a missing status can stay null instead of defaulting to 0 as a primitive
     * int would.
     */
    public Integer clue_status_no;
    public String linkman_code;
    public String clue_id;
    public String responsible_no;
    public String linkman_phone;
    public String name;

    /**
     * Prints every field as name='value'; clue_status_no is quoted too even though it is a number,
     * and it prints null when unset.
     */
    @Override
    public String toString() {
        return "ClueListNetModel{" +
                "enterprise_name='" + enterprise_name + '\'' +
                ", clue_remark='" + clue_remark + '\'' +
                ", linkman_name='" + linkman_name + '\'' +
                ", clue_status='" + clue_status + '\'' +
                ", clue_status_no='" + clue_status_no + '\'' +
                ", linkman_code='" + linkman_code + '\'' +
                ", clue_id='" + clue_id + '\'' +
                ", responsible_no='" + responsible_no + '\'' +
                ", linkman_phone='" + linkman_phone + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
