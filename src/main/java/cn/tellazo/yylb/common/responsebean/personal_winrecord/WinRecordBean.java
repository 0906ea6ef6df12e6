/*
 * Reply envelope: state code, message and this package's Result with its record list, read-only
 * through getters.
 */
package cn.tellazo.yylb.common.responsebean.personal_winrecord;

public class WinRecordBean {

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
