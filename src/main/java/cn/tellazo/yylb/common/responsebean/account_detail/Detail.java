/*
 * One account entry with pay, money, time and shopname, each kept as a string, so amounts and
 * times must be parsed before use.
 */
package cn.tellazo.yylb.common.responsebean.account_detail;

public class Detail {

    private String pay;
    private String money;
    private String time;
    private String shopname;

    public String getPay() {
        return pay;
    }

    public String getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }

    public String getShopname() {
        return shopname;
    }
}
