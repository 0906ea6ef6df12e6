/*
 * Commission-details reply whose result is a DetailsResult, not a plain Result, so it holds the
 * One, Two and Three parts.
 */
package cn.tellazo.yylb.common.responsebean.commission;

public class CommissionDetailsBean {

    private String state;
    private String message;
    private DetailsResult result;

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public DetailsResult getResult() {
        return result;
    }
}
