/*
 * Reply with only a state and a message, and no result part to read.
 */
package cn.tellazo.yylb.common.responsebean.address_change;

public class AddressStateBean {

    private String state;
    private String message;

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}
