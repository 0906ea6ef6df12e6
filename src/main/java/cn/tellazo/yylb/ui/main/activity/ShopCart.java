/*
 * Shows the shopping cart as a standalone screen by hosting a Main_ShoppingCart fragment with its
 * back control shown. The fragment's back press is routed to this activity's onBackPressed. That
 * method saves the cart through updateCart and sends an "update" broadcast before the activity
 * closes. While the activity is alive, a ShopCartBoradCast receiver bound to the fragment listens
 * for four actions: payment success, add success, clear and update.
 */
package cn.tellazo.yylb.ui.main.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.appcomponent.MyApplication;
import cn.tellazo.yylb.common.appcomponent.broadcast.BroadCastSender;
import cn.tellazo.yylb.common.appcomponent.broadcast.ShopCartBoradCast;
import cn.tellazo.yylb.ui.main.fragment.Main_ShoppingCart;

/**
 * 展示购物车界面的Activity
 */

public class ShopCart extends FragmentActivity {
    private Main_ShoppingCart fragment;
    private ShopCartBoradCast mCast;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopcart);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragment = new Main_ShoppingCart();
        fragment.setBackVisible(true);
        // Routing the fragment's back control here makes it run the same save-and-broadcast steps
        // as the system back key.
        fragment.setOnBackPressListener(new Main_ShoppingCart.OnBackPressListener() {
            @Override
            public void onBackPress() {
                  onBackPressed();
            }
        });
        fragmentTransaction.add(R.id.shopcart_container, fragment);
        // The cart here hears the same broadcasts as Main's cart tab.
        mCast = new ShopCartBoradCast(fragment);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("paysuccess");
        mFilter.addAction("add_success");
        mFilter.addAction("clear");
        mFilter.addAction("update");
        // Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(mCast, mFilter);
        MyApplication.saveProcessActivity(this);
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // The cart is saved before the broadcast so that screens receiving "update" see the saved
        // state.
        fragment.updateCart();
        BroadCastSender.ShopCartSend(this, "update");
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mCast);
    }
}
