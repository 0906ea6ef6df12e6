package cn.tellazo.yylb.common.responsebean.shouye_loadmanager;

import cn.tellazo.yylb.common.responsebean.shouyeload_all.ResponseBean;

/**
 * Callback given the loaded ResponseBean, or null after LoadManager's request fails.
 */
public interface OnLoadListener {
    void load(ResponseBean bean);
}
