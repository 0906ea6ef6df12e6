/*
 * One cart row. Only canyurenci and surplus have setters, so those two can change on a loaded row
 * while the others stay as received; implementing Serializable lets a row travel through Java
 * serialization.
 */
package cn.tellazo.yylb.common.responsebean.shopcart;

import java.io.Serializable;

public class Goodslist implements Serializable {

    /**
     * The cart row id; sid is the period's id.
     */
    private String id;
    private String sid;
    private String s_title;
    private String thumb;
    private String zongrenci;
    private String s_shenyurenci;
    /**
     * Changed through setCanyurenci; nothing in this class sends the change anywhere or checks it
     * against zongrenci.
     */
    private String canyurenci;
    /**
     * Yuan per participation: "1" or "10".
     */
    private String yunjiage;
    /**
     * Both int flags default to 0 when unset.
     */
    private int isShiyuan;
    private int isQuota;
    private String surplus;

    public String getId() {
        return id;
    }

    public String getSid() {
        return sid;
    }

    public String getS_title() {
        return s_title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getZongrenci() {
        return zongrenci;
    }

    public String getS_shenyurenci() {
        return s_shenyurenci;
    }

    public String getCanyurenci() {
        return canyurenci;
    }

    /**
     * Any text is accepted here, numeric or not.
     */
    public void setCanyurenci(String canyurenci) {
        this.canyurenci = canyurenci;
    }

    public String getYunjiage() {
        return yunjiage;
    }

    public int getIsShiyuan() {
        return isShiyuan;
    }

    public int getIsQuota() {
        return isQuota;
    }

    public String getSurplus() {
        return surplus;
    }

    public void setSurplus(String surplus) {
        this.surplus = surplus;
    }
}
