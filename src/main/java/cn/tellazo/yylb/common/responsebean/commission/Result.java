/*
 * Holds four commission amounts as strings, readable only through getters. With no setters or
 * constructor, the fields can only be filled from outside by code that writes fields directly,
 * such as reflection. Any arithmetic on the amounts must parse them first.
 */
package cn.tellazo.yylb.common.responsebean.commission;

/*"Result":{
        "commissionBalances":"余额",
        "commissionTotal":"累计金额",
        "commissionCashout":"累计提现",
        "commissionCan":"可用佣金"
        },*/

public class Result {
    private String commissionBalances;

    public String getCommissionBalances() {
        return commissionBalances;
    }

    public String getCommissionCan() {
        return commissionCan;
    }

    public String getCommissionCashout() {
        return commissionCashout;
    }

    public String getCommissionTotal() {
        return commissionTotal;
    }

    /**
     * These three fields stay null until set from outside the class.
     */
    private String commissionCan;
    private String commissionCashout;
    private String commissionTotal;

}
