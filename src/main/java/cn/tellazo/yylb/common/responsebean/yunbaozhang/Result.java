/*
 * Wraps the list of Yunbaozhang entries, returned as stored, not copied.
 */
package cn.tellazo.yylb.common.responsebean.yunbaozhang;

import java.util.List;

public class Result {

    private List<Yunbaozhang> yunbaozhang;

    public List<Yunbaozhang> getYunbaozhang() {
        return yunbaozhang;
    }
}
