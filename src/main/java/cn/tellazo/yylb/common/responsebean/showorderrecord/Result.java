/*
 * Wraps the OrderRecord list, returned as stored without copying.
 */
package cn.tellazo.yylb.common.responsebean.showorderrecord;

import java.util.List;

public class Result {

    private List<OrderRecord> record;

    public List<OrderRecord> getRecord() {
        return record;
    }
}
