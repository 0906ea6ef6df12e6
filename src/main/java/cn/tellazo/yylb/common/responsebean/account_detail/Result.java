/*
 * Holds the list of Detail entries of an account-detail reply.
 */
package cn.tellazo.yylb.common.responsebean.account_detail;

import java.util.List;

public class Result {

    private List<Detail> detail;

    public List<Detail> getDetail() {
        return detail;
    }
}
