/*
 * Declares an empty public class with no fields or methods.
 */
package cn.tellazo.yylb.common.adapter;

public class Adapter {

}
