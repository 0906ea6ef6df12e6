package cn.tellazo.yylb.common.responsebean.commission;

/**
 * The comments of One, Two and Three list customer_* keys, but Manage reads these four.
 * rate is a fraction: 0.125 shows as 12.5%.
 */
public class Base {

    private String num;
    private String ygmoney;
    private String rate;
    private String money;

    public String getNum() {
        return num;
    }

    public String getYgmoney() {
        return ygmoney;
    }

    public String getRate() {
        return rate;
    }

    public String getMoney() {
        return money;
    }
}
