/*
 * Holds one posting as twelve strings: a user name and avatar, plus sd_-prefixed fields for ids,
 * issue, sd_thumbs, content, a photo list, like and comment counts, and a time. Each field has a
 * plain getter and setter with no checks. The last four fields are declared after all the
 * accessors, which changes nothing about how they behave. Counts and time are text, so sorting or
 * arithmetic on them needs parsing first.
 */
package cn.tellazo.yylb.common.responsebean.myshow;

public class Myshaidan {

    private String username;//用户名
    private String userimg;//用户头像
    private String sd_id;//用户晒单"=>"1",
    private String sd_userid;//用户id"=>"3",
    private String sd_shopid;//产品id"=>"94",
    private String sd_qishu;//期数"=>"61",
    /**
     * Given no comment of its own; it is stored and returned exactly as set.
     */
    private String sd_thumbs;
    private String sd_content;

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

    /**
     * sd_photolist is a single string, not a list, so splitting it into separate photos is left to
     * the caller.
     */
    public void setSd_photolist(String sd_photolist) {
        this.sd_photolist = sd_photolist;
    }
    public String getSd_photolist() {
        return sd_photolist;
    }

    /**
     * Changing a like count locally means parsing this string, adding to the number, and storing
     * its text form back.
     */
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

    public void setUsername(String username) {
        this.username = username;
    }
    public String getUsername() {
        return username;
    }

    /**
     * Taken as digits, as in the example below; turning it into a date needs a numeric parse
     * first.
     */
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
    private String sd_photolist;
    private String sd_zhan;//点赞次数
    private String sd_ping;//评论次数
    private String sd_time;//"=> 1486431904
}
