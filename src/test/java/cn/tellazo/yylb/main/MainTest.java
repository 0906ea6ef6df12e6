/*
 * Launches the app through Host.launch, as from the launcher, with permissions granted on the
 * application's shadow beforehand, and checks what Main asks for and shows. The tests cover the
 * runtime permission request, the home screen's first good matching the server's, logout on a
 * saved token the server rejects, the mall's cart button returning to Main's cart tab, and a
 * finished payment removing a good from the home screen. texts and collect gather every non-empty
 * text in shown views, so an assertion can search the whole screen.
 */
package cn.tellazo.yylb.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.tellazo.stub.Host;
import cn.tellazo.yylb.AppTestBase;
import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.common.responsebean.login.Customer;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.ui.main.activity.Mall;
import cn.tellazo.yylb.ui.main.activity.Main;
import cn.tellazo.yylb.ui.main.activity.TreasureDetail;
import cn.tellazo.yylb.ui.main.activity.pay.Pay;
import cn.tellazo.yylb.ui.main.fragment.Main_ShoppingCart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app started as a user starts it, from the launcher.
 */
public class MainTest extends AppTestBase {

    @Test
    public void asksForThePermissionsItLacks() {
        // Only CAMERA is granted, so the request must name exactly the other two permissions, in
        // this order.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        Activity main = Host.launch();

        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
    }

    /**
     * Grants all three permissions named in the first test, so the other tests' launches do not
     * stop at a request.
     */
    private void allowPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void startsAtMainWithTheServersGoods() throws Exception {
        // Reads the first recommended title from the server directly, so the check holds for
        // whatever data the server holds.
        String first = RestApi.Factory.getInstance(1).loadhomeData(null, "0").execute().body()
                .getResult().getShopListResults().getRecommend().get(0).getTitle();

        allowPermissions();
        Activity main = Host.launch();

        assertTrue(main instanceof Main);
        // The texts also serve as the failure message, to show what the screen held instead.
        assertTrue(texts(main).toString(), texts(main).toString().contains(first));
    }

    @Test
    public void aStaleTokenLogsOutWithAMessage() throws Exception {
        // Saves the logged-in user with a token changed to "stale", then clears the in-memory
        // user, so the launch must load the saved user and meet the rejection.
        Customer user = login();
        user.setToken("stale");
        UserManager.SaveUserInfo(user, app);
        UserManager.setUser(null);
        allowPermissions();

        Host.launch();

        assertEquals("登录已过期，请重新登录~", toast());
        assertNull(UserManager.getUser());
    }

    @Test
    public void theMallsCartButtonSwitchesToTheCartTab() throws Exception {
        login();
        allowPermissions();
        Activity main = Host.launch();
        click(main.findViewById(R.id.mall_layout_homefragment));
        assertTrue(Host.top() instanceof Mall);

        click(Host.top().findViewById(R.id.iv_cart_bwmall));

        // The cart button brings back this same Main instance, not a new one. The cart tab's label
        // is red, and the loop requires a visible Main_ShoppingCart.
        assertTrue(Host.top() == main);
        assertEquals(main.getResources().getColor(R.color.red),
                ((TextView) main.findViewById(R.id.tv_cart)).getCurrentTextColor());
        boolean cartShown = false;
        for (Fragment fragment : ((Main) main).getSupportFragmentManager().getFragments()) {
            // |= keeps any single match. A hidden fragment counts for nothing.
            cartShown |= fragment instanceof Main_ShoppingCart && fragment.isVisible();
        }
        assertTrue(cartShown);
    }

    @Test
    public void aPurchaseRefreshesTheHomeTab() throws Exception {
        login();
        allowPermissions();
        Activity main = Host.launch();
        assertTrue(texts(main).contains("(第1期) 东北大米 10kg"));

        // Opens Pay directly with the extras "105", "3" and "3". Paying and finishing must bring
        // back Main without 东北大米's period 1.
        Host.start(new Intent(app, Pay.class).putExtra(TreasureDetail.GOOD_ID, "105")
                .putExtra(TreasureDetail.JOIN_RENCI, "3").putExtra(TreasureDetail.JOIN_MONEY, "3"));
        click(Host.top().findViewById(R.id.bt_pay_now));
        click(Host.top().findViewById(R.id.bt_pay_finish));

        assertTrue(Host.top() == main);
        assertTrue(texts(main).toString(), !texts(main).contains("(第1期) 东北大米 10kg"));
    }

    /** The texts the user sees on the activity's screen. */
    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        // Walks the decor view depth first, so texts come in layout order, each parent before its
        // children.
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view not shown hides its whole subtree, so the walk returns without visiting its
        // children.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
