/*
 * An empty subclass of BaseTabItem, distinct only by its type name.
 */
package cn.tellazo.yylb.common.responsebean.load_all;

public class Latest extends BaseTabItem{
}
