/*
 * Declares no members, so everything it offers is inherited from BaseTabItem.
 */
package cn.tellazo.yylb.common.responsebean.search;

import cn.tellazo.yylb.common.responsebean.load_all.BaseTabItem;

public class Goods extends BaseTabItem {
}
