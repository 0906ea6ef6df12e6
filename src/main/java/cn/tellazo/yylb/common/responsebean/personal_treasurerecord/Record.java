/*
 * One entry of a user's record list, read through getters only. Every field is a string except
 * isShiyuan and islimit, which are ints that default to 0 when unset, so numeric-looking and time
 * values must be parsed by callers.
 */
package cn.tellazo.yylb.common.responsebean.personal_treasurerecord;

public class Record {

    private String shopid;
    private String shopqishu;
    private String shopname;
    private String gonumber;
    private String goucode;
    private String zongrenshu;
    private String canyurenshu;
    private String thumb;
    private int isShiyuan;
    private int islimit;
    /**
     * "true" once announced, "false" before.
     */
    private String jiexiao;
    /**
     * A plain string; its format is whatever the filled value carries, nothing here parses it.
     */
    private String end_time;
    private String huode;

    public String getShopid() {
        return shopid;
    }

    public String getShopqishu() {
        return shopqishu;
    }

    public String getShopname() {
        return shopname;
    }

    public String getGonumber() {
        return gonumber;
    }

    public String getGoucode() {
        return goucode;
    }

    public String getZongrenshu() {
        return zongrenshu;
    }

    public String getCanyurenshu() {
        return canyurenshu;
    }

    public String getThumb() {
        return thumb;
    }

    public int getIsShiyuan() {
        return isShiyuan;
    }

    public int getIslimit() {
        return islimit;
    }

    /**
     * Returns the raw text, so compare it with "true" using equals, as the field is not a boolean.
     */
    public String getJiexiao() {
        return jiexiao;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getHuode() {
        return huode;
    }
}
