/*
 * Describes one entry as five strings, ip, gonumber, time, uphoto and username, each with a plain
 * getter and setter.
 */
package cn.tellazo.yylb.common.responsebean.joinrecord;

public class Record {

    private String ip;
    private String gonumber;
    /**
     * Kept as text, so sorting records by time needs the caller to parse this value first.
     */
    private String time;
    private String uphoto;
    private String username;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * Returned as the raw string; a caller that totals gonumber over many records must parse each
     * one.
     */
    public String getGonumber() {
        return gonumber;
    }

    public void setGonumber(String gonumber) {
        this.gonumber = gonumber;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUphoto() {
        return uphoto;
    }

    public void setUphoto(String uphoto) {
        this.uphoto = uphoto;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
