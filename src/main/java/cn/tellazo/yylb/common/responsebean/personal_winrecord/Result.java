/*
 * Wraps this package's Record list, returned as stored without copying.
 */
package cn.tellazo.yylb.common.responsebean.personal_winrecord;

import java.util.List;

public class Result {

    private List<Record> record;

    public List<Record> getRecord() {
        return record;
    }
}
