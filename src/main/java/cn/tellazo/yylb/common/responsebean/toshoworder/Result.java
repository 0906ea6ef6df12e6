/*
 * Wraps a single Success object, the only payload of this reply.
 */
package cn.tellazo.yylb.common.responsebean.toshoworder;

public class Result {

    private Success success;

    public Success getSuccess() {
        return success;
    }
}
