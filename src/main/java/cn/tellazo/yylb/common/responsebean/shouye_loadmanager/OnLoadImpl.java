/*
 * load does nothing with the bean it receives, whether it is a loaded one or null.
 */
package cn.tellazo.yylb.common.responsebean.shouye_loadmanager;

import cn.tellazo.yylb.common.responsebean.shouyeload_all.ResponseBean;

public class OnLoadImpl implements OnLoadListener {
    @Override
    public void load(ResponseBean bean) {

    }
}
