/*
 * Adds no members to BaseTabItem; it is a separate type with identical fields.
 */
package cn.tellazo.yylb.common.responsebean.load_all;

public class Fastest extends BaseTabItem {
}
