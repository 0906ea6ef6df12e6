/*
 * Holds one shared-post entry: twelve String fields with a plain getter and setter each. Ten
 * fields carry the sd_ prefix, and userimg and username sit beside them. No setter checks or
 * converts its input, so null or empty values pass through unchanged. Every value, including the
 * ids and sd_time, is kept as text, so callers must parse anything they compare or count.
 */
package cn.tellazo.yylb.common.responsebean.ordershare;

public class Goodsshaidan {
    /**
     * Kept as a String rather than a number, so comparing or sorting these ids works on text
     * unless the caller parses them first.
     */
    private String sd_id;
    private String sd_userid;
    private String sd_shopid;
    private String sd_qishu;
    private String sd_thumbs;
    private String sd_content;
    /**
     * A single String rather than a list, so any split into separate entries is left to the code
     * that reads it.
     */
    private String sd_photolist;
    private String sd_zhan;
    private String sd_ping;
    /**
     * Stored as raw text with no parsing or format check, so callers must convert it before doing
     * any date arithmetic.
     */
    private String sd_time;
    /**
     * Unlike the fields above, these two have no sd_ prefix, and their accessors follow the same
     * unprefixed names.
     */
    private String userimg;
    private String username;

    public void setSd_id(String sd_id) {
        this.sd_id = sd_id;
    }

    public String getSd_id() {
        return sd_id;
    }

    public void setSd_userid(String sd_userid) {
        this.sd_userid = sd_userid;
    }

    public String getSd_userid() {
        return sd_userid;
    }

    public void setSd_shopid(String sd_shopid) {
        this.sd_shopid = sd_shopid;
    }

    public String getSd_shopid() {
        return sd_shopid;
    }

    public void setSd_qishu(String sd_qishu) {
        this.sd_qishu = sd_qishu;
    }

    public String getSd_qishu() {
        return sd_qishu;
    }

    public void setSd_thumbs(String sd_thumbs) {
        this.sd_thumbs = sd_thumbs;
    }

    public String getSd_thumbs() {
        return sd_thumbs;
    }

    public void setSd_content(String sd_content) {
        this.sd_content = sd_content;
    }

    public String getSd_content() {
        return sd_content;
    }

    public void setSd_photolist(String sd_photolist) {
        this.sd_photolist = sd_photolist;
    }

    public String getSd_photolist() {
        return sd_photolist;
    }

    public void setSd_zhan(String sd_zhan) {
        this.sd_zhan = sd_zhan;
    }

    public String getSd_zhan() {
        return sd_zhan;
    }

    public void setSd_ping(String sd_ping) {
        this.sd_ping = sd_ping;
    }

    public String getSd_ping() {
        return sd_ping;
    }

    public void setSd_time(String sd_time) {
        this.sd_time = sd_time;
    }

    public String getSd_time() {
        return sd_time;
    }

    public void setUserimg(String userimg) {
        this.userimg = userimg;
    }

    public String getUserimg() {
        return userimg;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
