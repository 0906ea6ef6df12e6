package cn.tellazo.yylb.common.responsebean.shouyeload_all;

import cn.tellazo.yylb.common.responsebean.load_all.BaseTabItem;

/**
 * Declares no members of its own; all fields and methods come from BaseTabItem.
 */
public class Quota extends BaseTabItem {
}
