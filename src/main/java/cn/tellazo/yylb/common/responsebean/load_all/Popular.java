/*
 * Inherits all of BaseTabItem unchanged and adds no fields or methods.
 */
package cn.tellazo.yylb.common.responsebean.load_all;

public class Popular extends BaseTabItem{
}
