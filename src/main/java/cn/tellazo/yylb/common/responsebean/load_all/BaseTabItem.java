/*
 * One good in a list: id, qishu, title, the three renshu counts and thumb, all strings, plus two
 * int flags. Unlike Goods, the flags here are ints, so code moving between the two types has to
 * convert them.
 */
package cn.tellazo.yylb.common.responsebean.load_all;

public class BaseTabItem {

    private String id;
    private String qishu;
    private String title;
    private String zongrenshu;
    private String canyurenshu;
    private String shenyurenshu;
    private String thumb;
    /**
     * 1 = ten-yuan good, 0 = not.
     */
    private int isShiyuan;
    /**
     * Also an int 0/1 flag, unlike the boolean isQuota of Goods, so checks compare with 1 rather
     * than test true.
     */
    private int isQuota;

    public String getId() {
        return id;
    }

    public String getQishu() {
        return qishu;
    }

    public String getTitle() {
        return title;
    }

    public String getZongrenshu() {
        return zongrenshu;
    }

    public String getCanyurenshu() {
        return canyurenshu;
    }

    public String getShenyurenshu() {
        return shenyurenshu;
    }

    public String getThumb() {
        return thumb;
    }

    public int getIsShiyuan() {
        return isShiyuan;
    }

    public int getIsQuota() {
        return isQuota;
    }
}
