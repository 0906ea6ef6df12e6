/*
 * Wraps one CalDetails object in a field that shares its type's name.
 */
package cn.tellazo.yylb.common.responsebean.rulerdetail_shop;

public class Result {

    private CalDetails CalDetails;

    public CalDetails getCalDetails() {
        return CalDetails;
    }

    public void setCalDetails(CalDetails calDetails) {
        this.CalDetails = calDetails;
    }
}
