package cn.tellazo.yylb.common.responsebean.buy;

/**
 * No caller fixes this reply: it carries the orders made, shown by PayResultAdapter, and the
 * balance left after paying.
 */
public class BuyResult {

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
