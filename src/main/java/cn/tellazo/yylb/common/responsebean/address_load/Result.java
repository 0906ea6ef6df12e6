/*
 * Holds the list of Address items, read under the key address.
 */
package cn.tellazo.yylb.common.responsebean.address_load;

import java.util.List;

public class Result {

    private List<Address> address;

    public List<Address> getAddress() {
        return address;
    }
}
