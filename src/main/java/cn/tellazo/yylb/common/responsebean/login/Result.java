/*
 * Wraps the single Customer object of a login reply.
 */
package cn.tellazo.yylb.common.responsebean.login;

public class Result {

    private Customer customer;

    public Customer getCustomer() {
        return customer;
    }
}
