/*
 * Another empty BaseTabItem subclass with the same inherited members.
 */
package cn.tellazo.yylb.common.responsebean.load_all;

public class Reduce extends BaseTabItem{
}
