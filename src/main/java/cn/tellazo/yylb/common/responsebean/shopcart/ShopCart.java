package cn.tellazo.yylb.common.responsebean.shopcart;

/**
 * Declares no fields or methods.
 */
public class ShopCart {
}
