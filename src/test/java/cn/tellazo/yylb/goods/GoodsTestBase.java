package cn.tellazo.yylb.goods;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import java.io.IOException;
import java.util.List;

import cn.tellazo.stub.Host;
import cn.tellazo.yylb.AppTestBase;
import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.common.responsebean.login.Customer;
import cn.tellazo.yylb.common.responsebean.shopcart.Goodslist;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.ui.main.activity.TreasureDetail;
import cn.tellazo.yylb.ui.user.activity.loginreg.Login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the goods, cart and pay tests share: opening a good's detail, reading views, logging in on
 * the Login screen, and the server's side (balance, cart) read through the app's own RestApi.
 */
abstract class GoodsTestBase extends AppTestBase {

    static final RestApi API = RestApi.Factory.getInstance(1);

    Activity detail(String periodId) {
        return Host.start(new Intent(app, TreasureDetail.class).putExtra(TreasureDetail.GOOD_ID, periodId));
    }

    static String text(Object screen, int id) {
        View v = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    static View row(Activity screen, int listId, int index) {
        return ((RecyclerView) screen.findViewById(listId)).getChildAt(index);
    }

    static int rows(Activity screen, int listId) {
        return ((RecyclerView) screen.findViewById(listId)).getAdapter().getItemCount();
    }

    static void type(View field, String text) {
        ((EditText) field).setText(text);
        Host.settle();
    }

    /** The user types the ready account into the Login screen on top and logs in. */
    static void logInOnScreen() {
        Activity login = Host.top();
        assertTrue(login instanceof Login);
        type(login.findViewById(R.id.et_account_login), MOBILE);
        type(login.findViewById(R.id.et_password_login), PASSWORD);
        click(login.findViewById(R.id.bt_login));
    }

    /** The buy window that bt_lb_now opens. */
    View buyWindow() {
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    static String serverMoney() throws IOException {
        Customer user = UserManager.getUser();
        return API.getuserdata(user.getUid(), user.getToken()).execute().body().getResult().getUser().getMoney();
    }

    static List<Goodslist> serverCart(String uid) throws IOException {
        return API.selectShoppingCart(uid).execute().body().getResult().getShoppingCart().getGoodslist();
    }

    static void addToCart(String periodId, String count) throws IOException {
        API.addToCart("1", periodId, count).execute();
    }

    /** Logs the ready account in with one of each period in its cart and opens Main's cart tab. */
    Activity cartTab(String... periodIds) throws IOException {
        login();
        for (String periodId : periodIds) {
            addToCart(periodId, "1");
        }
        Activity main = Host.launch();
        click(main.findViewById(R.id.shopping_cart_layout));
        return main;
    }
}
