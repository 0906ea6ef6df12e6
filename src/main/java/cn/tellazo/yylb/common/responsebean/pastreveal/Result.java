/*
 * Wraps the Record list; the getter returns it as stored, not copied.
 */
package cn.tellazo.yylb.common.responsebean.pastreveal;

import java.util.List;

public class Result {

    private List<Record> record;

    public List<Record> getRecord() {
        return record;
    }
}
