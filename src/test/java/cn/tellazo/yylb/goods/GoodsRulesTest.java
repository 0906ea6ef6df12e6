/*
 * Robolectric tests that drive the detail screen, its buy popup, the cart tab and the pay screen
 * through clicks and typed text, with the stub server answering each request. Most tests log in,
 * put goods on the server with addToCart or BuyCommodity, open screens with detail() or cartTab(),
 * and read the views back with text() and row(). answer(path, null) makes a path fail, as the 404
 * note below says. A function passed to answer rewrites that path's replies. Host.pass and
 * Host.settle advance time and run pending work, so each assertion follows one of them.
 */
package cn.tellazo.yylb.goods;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import cn.tellazo.stub.Host;
import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.custom.other.SaveToCart;
import cn.tellazo.yylb.common.responsebean.login.Customer;
import cn.tellazo.yylb.ui.main.activity.Main;
import cn.tellazo.yylb.ui.main.activity.PreviousAnnounce;
import cn.tellazo.yylb.ui.main.activity.pay.CartPay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the goods, cart and pay jobs rest on: buy count limits, cart totals, the per-user
 * limit, and the error paths of loading and settling.
 */
public class GoodsRulesTest extends GoodsTestBase {

    /** The carousel turns on to its next page, which shows the good's one picture too. */
    @Test
    public void aOnePictureCarouselShowsItOnEachPageAndKeepsItsPagesOnComingBack() throws Exception {
        Activity d = detail("105");
        ViewPager pager = d.findViewById(R.id.id_vpLunbo);
        // CarouselList is read by reflection, and its size after the first load is kept so it can
        // be compared after the reload further down.
        List<?> pages = ReflectionHelpers.getField(d.findViewById(R.id.carouselView), "CarouselList");
        int built = pages.size();
        // 5600 ms of simulated time lets the carousel's auto turn fire, and a current item above
        // zero proves that it moved.
        Host.pass(5600);
        assertTrue(pager.getCurrentItem() > 0);
        boolean shown = false;
        // The page on screen is the child whose left edge equals the pager's scroll offset, and it
        // must hold a drawable, so the page turned to is not blank.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            shown |= page.getLeft() == pager.getScrollX() && ((ImageView) page).getDrawable() != null;
        }
        assertTrue(shown);

        // Opening the picture-text detail and coming back reloads the detail, and the page list
        // must keep its earlier size rather than gain a second set.
        click(d.findViewById(R.id.imgtext_detail_layout));
        Host.back();    // the detail loads again
        assertEquals(built, pages.size());
    }

    @Test
    public void buyWindowKeepsTheCountWithinTheQuotaAndAboveZero() throws Exception {
        login();
        Activity limited = detail("104");
        // For period 104 the 50 choice and the plus button both stop at 5.
        click(limited.findViewById(R.id.bt_lb_now));
        View window = buyWindow();
        click(window.findViewById(R.id.tv_50_choice));
        assertEquals("5", text(window, R.id.et_play_number_choice));
        click(window.findViewById(R.id.iv_plus_choice));
        assertEquals("5", text(window, R.id.et_play_number_choice));
        // An empty count is refused at pay time with a toast, and the field is reset to 1, the
        // lowest count allowed.
        type(window.findViewById(R.id.et_play_number_choice), "");
        click(window.findViewById(R.id.tv_pay_now));
        assertEquals("请输入至少为1的参与人次", toast());
        assertEquals("1", text(window, R.id.et_play_number_choice));
        Activity tenYuan = detail("103");
        click(tenYuan.findViewById(R.id.bt_lb_now));
        window = buyWindow();
        assertEquals("10", text(window, R.id.et_play_number_choice));
        // On period 103, typing 20 is cut back to 15, and paying at 15 shows 150 on the pay
        // screen, which is 15 × 10.
        type(window.findViewById(R.id.et_play_number_choice), "20");
        assertEquals("15", text(window, R.id.et_play_number_choice));
        click(window.findViewById(R.id.tv_pay_now));
        assertEquals("150", text(Host.top(), R.id.tv_money_pay));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void buyWindowReadsARemainingCountSentAsADecimal() {
        // Keeps the reply function that answer hands back, then installs one that calls it and
        // overwrites shenyurenshu with the decimal string 3.0.
        Function<Object, Map<String, Object>> info = answer("goods/goodsinfo", null);
        answer("goods/goodsinfo", r -> {
            Map<String, Object> reply = info.apply(r);
            ((Map<String, Object>) ((Map<String, Object>) reply.get("result")).get("goods")).put("shenyurenshu", "3.0");
            return reply;
        });
        click(detail("105").findViewById(R.id.bt_lb_now));
        View window = buyWindow();
        // Plus from 1 gives 2, the 50 choice is capped at 3, and plus at 3 stays at 3, so 3.0 was
        // read as the whole number 3.
        click(window.findViewById(R.id.iv_plus_choice));
        assertEquals("2", text(window, R.id.et_play_number_choice));
        click(window.findViewById(R.id.tv_50_choice));
        assertEquals("3", text(window, R.id.et_play_number_choice));
        click(window.findViewById(R.id.iv_plus_choice));
        assertEquals("3", text(window, R.id.et_play_number_choice));
    }

    @Test
    public void cartTotalsFollowChecksCountsAndDeletesAtEachRowsPrice() throws Exception {
        // The test takes row 0 as period 103 and row 1 as 108.
        Activity main = cartTab("103", "108");
        View tablet = row(main, R.id.cart_recyclview, 0);
        View cooker = row(main, R.id.cart_recyclview, 1);
        // Checking the tablet row and raising it to 2 gives 20, so its unit price is 10, and
        // lowering it gives 10 again.
        click(tablet.findViewById(R.id.checkbox_cart));
        click(tablet.findViewById(R.id.iv_plus_cart));
        assertEquals("20", text(main, R.id.tv_total_money));
        click(tablet.findViewById(R.id.iv_reduce_cart));
        assertEquals("10", text(main, R.id.tv_total_money));
        // Typing 30 in the cooker row is cut to 8, and checking the row then moves the total from
        // 10 to 18, so the row adds 8.
        type(cooker.findViewById(R.id.ed_play_number_cart), "30");
        assertEquals("8", text(cooker, R.id.ed_play_number_cart));
        click(cooker.findViewById(R.id.checkbox_cart));
        assertEquals("18", text(main, R.id.tv_total_money));
        // Deleting the tablet row drops its 10 and leaves the cooker's 8.
        click(tablet.findViewById(R.id.tv_delete_cart));
        assertEquals("8", text(main, R.id.tv_total_money));
    }

    @Test
    public void aUsersLimitStopsBuyingAndCapsTheCartRow() throws Exception {
        Customer user = login();
        // User 1 has 2 of period 104 in the cart and buys 3 directly, so plus on that cart row is
        // refused with a toast.
        addToCart("104", "2");
        API.BuyCommodity("1", "[{\"shopid\":\"104\",\"shopnumber\":\"3\"}]", user.getToken(), "0").execute();
        Activity main = Host.launch();
        click(main.findViewById(R.id.shopping_cart_layout));
        View row = row(main, R.id.cart_recyclview, 0);
        assertEquals("可购", text(row, R.id.quota_num));
        click(row.findViewById(R.id.iv_plus_cart));
        assertEquals("剩余次数已买满", toast());
        // Buying the other 2 leaves 0 on the detail. The buy button and a direct SaveToCart.Save
        // are then both refused with the same toast, and the server cart for user 1 ends with no
        // rows.
        API.BuyCommodity("1", "[{\"shopid\":\"104\",\"shopnumber\":\"2\"}]", user.getToken(), "0").execute();
        Activity d = detail("104");
        assertEquals("0", text(d, R.id.tv_quota_number));
        click(d.findViewById(R.id.bt_lb_now));
        assertEquals("限购数量最大额，请等待开奖", toast());
        new SaveToCart().Save(d, "104", "1");
        Host.pass(200);
        assertEquals("限购数量最大额，请等待开奖", toast());
        assertEquals(0, serverCart("1").size());
    }

    @Test
    public void cartTabLoadsAfterALoginThatSendsNoBroadcast() {
        // With nobody logged in, the cart tab leads to Login. The QQ choice returns to Main, which
        // must then show its empty-cart layout.
        Activity main = Host.launch();
        click(main.findViewById(R.id.shopping_cart_layout));
        click(Host.top().findViewById(R.id.qq_layout_login));
        assertTrue(Host.top() instanceof Main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_null_cart).getVisibility());
    }

    @Test
    public void loadsThatFindNothingCloseTheirLoadingDialogs() {
        // Period 999 has no good on the server, and the loading dialog must still be closed.
        // PreviousAnnounce, started with no extras, shows a toast and closes its dialog too.
        detail("999");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Host.start(new Intent(app, PreviousAnnounce.class));
        assertEquals("暂时无法查看", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedLoadsOfTheDetailAndOfMyCodesCloseTheirLoadingDialogs() throws Exception {
        login();
        Activity d = detail("102");
        // The parent of tv_lb_number_ing is the entry that opens this user's codes.
        View myCodes = (View) d.findViewById(R.id.tv_lb_number_ing).getParent();
        answer("goods/shopcode", null);    // the server answers 404
        answer("goods/goodsinfo", null);
        click(myCodes);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        detail("102");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The first round covers error replies from the server, and this second round covers a
        // network that is gone.
        networkGone();
        click(myCodes);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        detail("102");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void settlementGoesOnWhenTheServerCutsACountAndOnlyOnce() throws Exception {
        Activity main = cartTab("105");
        // A second account buys 2 of period 105 after the cart tab loaded, so the server's
        // remaining count falls behind what the cart row shows.
        Customer other = API.login("13900139000", "yylb5678", null).execute().body().getResult().getCustomer();
        API.BuyCommodity(other.getUid(), "[{\"shopid\":\"105\",\"shopnumber\":\"2\"}]", other.getToken(), "0").execute();
        View row = row(main, R.id.cart_recyclview, 0);
        click(row.findViewById(R.id.iv_plus_cart));
        click(row.findViewById(R.id.checkbox_cart));
        // Settling still opens CartPay although the server cut the count.
        click(main.findViewById(R.id.bt_settlement));
        assertTrue(Host.top() instanceof CartPay);
        Host.back();
        // After coming back, raising the row again and tapping Home must leave Main on top rather
        // than open CartPay a second time.
        click(row(main, R.id.cart_recyclview, 0).findViewById(R.id.iv_plus_cart));
        click(main.findViewById(R.id.home_layout));
        assertTrue(Host.top() instanceof Main);
    }
}
