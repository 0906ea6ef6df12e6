/*
 * Implements OnLoadListener with a load that ignores every result, including the null sent on
 * failure.
 */
package cn.tellazo.yylb.common.responsebean.loadmanager;

import cn.tellazo.yylb.common.responsebean.load_all.ResponseBean;

public class OnLoadImpl implements OnLoadListener {



    @Override
    public void load(ResponseBean rb) {//默认无数据
    }
}
