/*
 * One entry of a record list: sd_id, username, userimg, sd_content, sd_zhan, sd_time and
 * sd_photolist, all strings behind getters; nothing is parsed or checked here, so callers convert
 * values themselves.
 */
package cn.tellazo.yylb.common.responsebean.showorderrecord;

public class OrderRecord {

    private String sd_id;
    private String username;
    private String userimg;
    private String sd_content;
    private String sd_zhan;
    private String sd_time;
    private String sd_photolist;

    public String getSd_id() {
        return sd_id;
    }

    public String getUsername() {
        return username;
    }

    public String getUserimg() {
        return userimg;
    }

    public String getSd_content() {
        return sd_content;
    }

    public String getSd_zhan() {
        return sd_zhan;
    }

    public String getSd_time() {
        return sd_time;
    }

    public String getSd_photolist() {
        return sd_photolist;
    }
}
