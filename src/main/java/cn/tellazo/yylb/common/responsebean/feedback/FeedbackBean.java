/*
 * Reply with just a state and a message; there is no result to read.
 */
package cn.tellazo.yylb.common.responsebean.feedback;

public class FeedbackBean {

    private String state;
    private String message;

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}
