/*
 * Receiver that drives the shopping-cart fragment from four actions. Pay, add and update reload
 * the cart for the logged-in user. Clear shows the no-data view.
 */
package cn.tellazo.yylb.common.appcomponent.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.ui.main.fragment.Main_ShoppingCart;
import cn.tellazo.yylb.utils.StringCheck;

/**
 * 购物车广播
 * <p>
 * 1.paysuccess    重置选择状态并重新加载数据.
 * 2.add_success   取消全选并重新加载数据.
 * 3.update        重新加载数据.
 * 4.clear         展示 NoData 页面.
 */

public class ShopCartBoradCast extends BroadcastReceiver {

    public static final String ACTION_PAY_SUCCESS = "paysuccess";
    public static final String ACTION_ADD_SUCCESS = "add_success";
    public static final String ACTION_CLEAR = "clear";
    public static final String ACTION_UPDATE = "update";

    private Main_ShoppingCart ShopCartFragment;

    public ShopCartBoradCast(Main_ShoppingCart mShopCartFragment) {
        ShopCartFragment = mShopCartFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            //接受到广播
            String action = intent.getAction();
            if (StringCheck.isValid(action)) {
                // Any other action is ignored, as is any action arriving when no fragment was
                // given.
                if (action.equals(ACTION_PAY_SUCCESS) || action.equals(ACTION_ADD_SUCCESS) || action.equals(ACTION_CLEAR) || action.equals(ACTION_UPDATE)) {
                    if (ShopCartFragment != null) {
                        String userId = UserManager.getUserId();
                        // Without a valid user id nothing reloads, but a clear action still
                        // reaches showNoData below.
                        if (StringCheck.isValid(userId)) {
                            //支付申请成功
                            if (action.equals(ACTION_PAY_SUCCESS)) {
                                ShopCartFragment.setCheckType(Main_ShoppingCart.CheckBoxSelectType.SelectByReset);
                                ShopCartFragment.resetCheck();
                            }
                            //添加申请请求
                            if (action.equals(ACTION_ADD_SUCCESS)) {
                                // The uncheck runs while the type is SelectByAuto. The type then
                                // returns to SellectByHand, so later checkbox changes run under
                                // the hand type.
                                ShopCartFragment.setCheckType(Main_ShoppingCart.CheckBoxSelectType.SelectByAuto);
                                ShopCartFragment.getSelectAllCheckBox().setChecked(false);
                                ShopCartFragment.setCheckType(Main_ShoppingCart.CheckBoxSelectType.SellectByHand);
                            }
                            // Also runs for clear when a user id is valid. So clear with a user
                            // calls setData and then showNoData, while clear without a user calls
                            // only showNoData.
                            ShopCartFragment.setData(userId, false);
                        }
                        //清空购物车
                        if (action.equals(ACTION_CLEAR)) {
                            ShopCartFragment.showNoData();
                        }
                    }
                }
            }
        }


    }
}
