/*
 * Carries one value, count, held as a string rather than a number.
 */
package cn.tellazo.yylb.common.responsebean.add_delete_cart;

public class Result {

    private String count;

    public String getCount() {
        return count;
    }
}
