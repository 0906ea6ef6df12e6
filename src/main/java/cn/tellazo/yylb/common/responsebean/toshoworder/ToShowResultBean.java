/*
 * Reply envelope with a state code, a message and a Result wrapping one Success object, read via
 * getters.
 */
package cn.tellazo.yylb.common.responsebean.toshoworder;

public class ToShowResultBean {

    private String state;
    private String message;
    private Result result;

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }
}
