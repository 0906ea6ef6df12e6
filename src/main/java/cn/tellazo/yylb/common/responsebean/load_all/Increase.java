/*
 * Declares nothing of its own; every field and method comes from BaseTabItem.
 */
package cn.tellazo.yylb.common.responsebean.load_all;

public class Increase extends BaseTabItem {
}
