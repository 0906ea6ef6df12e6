package cn.tellazo.yylb.common.responsebean.commission;

/**
 * The reply is read under the key result, as in every other bean, though the sample in
 * Result.java writes "Result".
 */
public class CommissionBean {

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
