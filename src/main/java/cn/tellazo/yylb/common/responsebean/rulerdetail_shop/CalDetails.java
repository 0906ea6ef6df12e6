/*
 * Holds one calculation-detail block: six String fields and a list of Q_content entries, each with
 * a plain getter and setter. All times and counts are kept as text, so callers parse them before
 * doing arithmetic. Every field is null until its setter runs.
 */
package cn.tellazo.yylb.common.responsebean.rulerdetail_shop;

import java.util.List;

public class CalDetails {


    private String id;
    private String zongrenshu;

    private String q_uid;

    private String q_user_code;

    private String q_counttime;

    /**
     * Kept as raw text alongside q_counttime, so ordering or comparing the two needs parsing by
     * the caller.
     */
    private String q_end_time;

    /**
     * getQ_content returns the stored list itself, so changes to it through the getter are seen by
     * every holder of this object.
     */
    private List<Q_content> q_content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getZongrenshu() {
        return zongrenshu;
    }

    public void setZongrenshu(String zongrenshu) {
        this.zongrenshu = zongrenshu;
    }

    public String getQ_uid() {
        return q_uid;
    }

    public void setQ_uid(String q_uid) {
        this.q_uid = q_uid;
    }

    public String getQ_user_code() {
        return q_user_code;
    }

    public void setQ_user_code(String q_user_code) {
        this.q_user_code = q_user_code;
    }

    public String getQ_counttime() {
        return q_counttime;
    }

    public void setQ_counttime(String q_counttime) {
        this.q_counttime = q_counttime;
    }

    public List<Q_content> getQ_content() {
        return q_content;
    }

    public void setQ_content(List<Q_content> q_content) {
        this.q_content = q_content;
    }

    public String getQ_end_time() {
        return q_end_time;
    }

    public void setQ_end_time(String q_end_time) {
        this.q_end_time = q_end_time;
    }
}
