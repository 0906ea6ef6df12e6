package cn.tellazo.yylb.common.responsebean.userdata;

import cn.tellazo.yylb.common.responsebean.login.Customer;

/**
 * No caller fixes this reply: it carries the user's current data with the keys of a login.
 */
public class Result {

    private Customer user;

    public Customer getUser() {
        return user;
    }
}
