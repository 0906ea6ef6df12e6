/*
 * Carries three strings, gonumber, limit and surplus, each with a getter and setter. Nothing here
 * parses them or checks them against each other, so callers must convert them to numbers before
 * comparing or subtracting.
 */
package cn.tellazo.yylb.common.responsebean.good_limit;

public class Result {

    private String gonumber;
    private String limit;

    public String getGonumber() {
        return gonumber;
    }

    public void setGonumber(String gonumber) {
        this.gonumber = gonumber;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getSurplus() {
        return surplus;
    }

    public void setSurplus(String surplus) {
        this.surplus = surplus;
    }

    private String surplus;
}
