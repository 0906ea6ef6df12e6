/*
 * Single callback that receives a loaded ResponseBean, or null when the request failed.
 */
package cn.tellazo.yylb.common.responsebean.loadmanager;

import cn.tellazo.yylb.common.responsebean.load_all.ResponseBean;

public interface OnLoadListener {

    void load(ResponseBean rb);

}
