/*
 * Serializable detail view of one clue: its customer and contact, the responsible person, and a
 * list of DynamicsBean entries. The nested class is also Serializable, so the list's elements can
 * be serialized along with the outer object.
 */
package com.garlerel.renjianlogistics.bean;

import java.io.Serializable;
import java.util.List;

public class ClueViewDetailsNetModel implements Serializable {

    public int num;
    public String linkman_name;
    public String customer_name;
    public String responsible_pic;
    public String linkman_code;
    public String linkman_phone;
    public String clue_no;
    /**
     * Boxed, so it can be null when no status is set.
     */
    public Integer clue_status_no;
    public String responsible_no;
    public List<DynamicsBean> dynamics;

    /**
     * Omits clue_status_no and responsible_no; the dynamics list prints through each
     * DynamicsBean's own toString.
     */
    @Override
    public String toString() {
        return "ClueViewDetailsNetModel{" +
                "num=" + num +
                ", linkman_name='" + linkman_name + '\'' +
                ", customer_name='" + customer_name + '\'' +
                ", responsible_pic='" + responsible_pic + '\'' +
                ", linkman_code='" + linkman_code + '\'' +
                ", linkman_phone='" + linkman_phone + '\'' +
                ", clue_no='" + clue_no + '\'' +
                ", dynamics=" + dynamics +
                '}';
    }

    /**
     * One event in the clue's history: status, type, date, place, action and remark; its toString
     * prints every field.
     */
    public static class DynamicsBean implements Serializable {

        public int event_status;
        public String event_remark;
        public String dynamic_id;
        public String event_motion;
        public String event_date;
        public String event_address;
        public String event_type;

        @Override
        public String toString() {
            return "DynamicsBean{" +
                    "event_status=" + event_status +
                    ", event_remark='" + event_remark + '\'' +
                    ", dynamic_id='" + dynamic_id + '\'' +
                    ", event_motion='" + event_motion + '\'' +
                    ", event_date='" + event_date + '\'' +
                    ", event_address='" + event_address + '\'' +
                    ", event_type='" + event_type + '\'' +
                    '}';
        }
    }
}
