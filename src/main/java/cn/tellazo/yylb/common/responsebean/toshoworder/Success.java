/*
 * Carries one sd_id string. The field has package access, so classes in this package can bypass
 * the accessors.
 */
package cn.tellazo.yylb.common.responsebean.toshoworder;

public class Success {

    String sd_id;


    public String getSd_id() {
        return sd_id;
    }

    public void setSd_id(String sd_id) {
        this.sd_id = sd_id;
    }
}
