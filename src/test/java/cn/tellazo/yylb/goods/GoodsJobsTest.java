/*
 * One test per job on the goods detail, the cart, paying, recharging and exchanging commission,
 * run through the screens as a user taps them. The GoodsTestBase helpers open detail screens, the
 * cart tab and the buy window. They also add to the server cart and read the server's cart and
 * balance back, so each test checks both the screen and the server. Money checks start from the
 * ready account's balance of 968.00. BeeCloud.paidInTests is the one piece of state a test sets
 * for billing, and it is cleared after every test.
 */
package cn.tellazo.yylb.goods;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.stream.Collectors;

import cn.beecloud.BeeCloud;
import cn.tellazo.stub.Host;
import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.ui.main.activity.JoinRecord;
import cn.tellazo.yylb.ui.main.activity.PreviousAnnounce;
import cn.tellazo.yylb.ui.main.activity.Recharge;
import cn.tellazo.yylb.ui.main.activity.ShopCalcuDetail;
import cn.tellazo.yylb.ui.main.activity.ShopCart;
import cn.tellazo.yylb.ui.main.activity.pay.CartPay;
import cn.tellazo.yylb.ui.main.activity.pay.ExchangeResult;
import cn.tellazo.yylb.ui.main.activity.pay.Pay;
import cn.tellazo.yylb.ui.user.activity.commision.Manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One test per job of the goods detail, the cart and paying, run as a user runs it against the
 * stand-in server.
 */
public class GoodsJobsTest extends GoodsTestBase {

    /**
     * The paid-recharge test sets the flag to true. Clearing it here keeps later tests on the
     * unpaid path whatever their order.
     */
    @After
    public void billingUnpaidAgain() {
        BeeCloud.paidInTests = false;
    }

    @Test
    public void detailShowsAnAnnouncedPeriodAndSwitchesToTheNewest() throws Exception {
        login();
        // Period 101 is announced. Go now switches the screen to period 2 of the same goods, which
        // is still drawing with 48 left and offers the buy button.
        Activity d = detail("101");
        assertEquals("已揭晓", text(d, R.id.tv_announce_state));
        assertEquals("(第1期)智能手机 64G", text(d, R.id.tv_goods_title_detail));
        assertEquals("幸运星", text(d, R.id.tv_nc));
        assertEquals("60", text(d, R.id.tv_this_play));
        click(d.findViewById(R.id.bt_go_now));
        assertEquals("(第2期)智能手机 64G", text(d, R.id.tv_goods_title_detail));
        assertEquals("揭晓中", text(d, R.id.tv_announce_state));
        assertEquals("48", text(d, R.id.tv_surplus_number));
        assertEquals(View.VISIBLE, d.findViewById(R.id.bt_lb_now).getVisibility());
    }

    @Test
    public void myCodesForThisPeriodOpenInADialog() throws Exception {
        login();
        Activity d = detail("102");
        assertEquals("30", text(d, R.id.tv_play_ing));
        // The click goes to the parent of tv_lb_number_ing, which is the view that opens the
        // dialog of my codes.
        click((View) d.findViewById(R.id.tv_lb_number_ing).getParent());
        Dialog codes = ShadowDialog.getLatestDialog();
        assertEquals("30", text(codes.findViewById(android.R.id.content), R.id.tv_playCount));
        RecyclerView grid = (RecyclerView) codes.findViewById(R.id.recyclerview_dialog_lbnumber);
        // The grid's first child carries the first code bought in this period.
        assertEquals("10000001", text(grid.getChildAt(0), R.id.buy_code));
    }

    @Test
    public void addToCartAsksForLoginThenAddsFromTheDetailAndTheList() throws Exception {
        Activity main = Host.launch();
        Activity d = detail("108");
        // Not yet logged in, so the first tap leads to the login screen. Only the tap after
        // logInOnScreen adds, and the badge reads 1.
        click(d.findViewById(R.id.bt_go_cart));
        logInOnScreen();
        click(d.findViewById(R.id.bt_go_cart));
        assertEquals("加入成功", toast());
        assertEquals("1", text(d, R.id.home_top_badgeview));
        Host.back();
        // The cart icon on the home list adds another, raising the badge to 2. The server's cart
        // for uid 1 must then hold both entries.
        click(main.findViewById(R.id.iv_cart_home));
        assertEquals("加入成功", toast());
        assertEquals("2", text(main, R.id.home_top_badgeview));
        assertEquals(2, serverCart("1").size());
    }

    @Test
    public void pictureAndTextDetailShowsTheGoodsPage() throws Exception {
        Activity d = detail("101");
        click(d.findViewById(R.id.imgtext_detail_layout));
        WebView page = (WebView) Host.top().findViewById(R.id.wv_imgtext_detail);
        // The page comes through loadDataWithBaseURL, so the check reads the data last passed to
        // it.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("全网通"));
    }

    @Test
    public void pastAnnouncementsListTheSeriesWinners() throws Exception {
        Activity d = detail("111");
        click(d.findViewById(R.id.past_announce_layout));
        Activity past = Host.top();
        assertTrue(past instanceof PreviousAnnounce);
        // Series 111 has one past period, and its row shows period 1's winner and participant
        // count.
        assertEquals(1, rows(past, R.id.past_reveal_recyclerview));
        View first = row(past, R.id.past_reveal_recyclerview, 0);
        assertEquals("第1期", text(first, R.id.tv_announce_qihao));
        assertEquals("幸运星", text(first, R.id.tv_winner_past));
        assertEquals("60", text(first, R.id.tv_play_number_past));
    }

    @Test
    public void joinRecordsListThisPeriodsBuyersNewestFirst() throws Exception {
        Activity d = detail("105");
        click(d.findViewById(R.id.play_record_layout));
        Activity records = Host.top();
        assertTrue(records instanceof JoinRecord);
        assertEquals("参与记录", text(records, R.id.tv_title));
        assertEquals("幸运星", text(row(records, R.id.past_reveal_recyclerview, 0), R.id.tv_username));
        // Row 0 is the newest buyer. Row 1's count of 2 belongs to an earlier purchase.
        assertEquals("2", text(row(records, R.id.past_reveal_recyclerview, 1), R.id.tv_gonumber));
    }

    @Test
    public void calculationDetailShowsTheLuckyCodeAndItsRecords() throws Exception {
        Activity d = detail("101");
        String lucky = text(d, R.id.tv_lucky_number_detail);
        click(d.findViewById(R.id.tv_calculate_detail));
        Activity calc = Host.top();
        assertTrue(calc instanceof ShopCalcuDetail);
        assertEquals(lucky, text(calc, R.id.tv_lucky_number_calculate));
        assertEquals("60", text(calc, R.id.tv_goods_totalplay_number));
        click(calc.findViewById(R.id.tv_check_calculate));
        RecyclerView records = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview_dialog_calculate);
        assertEquals("幸运星", text(records.getChildAt(0), R.id.tv_calcu_username));
        // The records list must be 300 dp wide: 300 times the display density, rounded to whole
        // pixels.
        assertEquals(Math.round(300 * app.getResources().getDisplayMetrics().density), records.getWidth());
    }

    @Test
    public void cartTabChangesCountsChecksAndDeletesDownToEmpty() throws Exception {
        Activity main = cartTab("108", "103");
        assertEquals(2, rows(main, R.id.cart_recyclview));
        View cooker = row(main, R.id.cart_recyclview, 0);
        assertEquals("电饭煲", text(cooker, R.id.tv_goods_title_cart));
        // Plus raises the cooker row to 2. Checked alone it totals 2, and with select-all it
        // totals 12, so the second row adds 10.
        click(cooker.findViewById(R.id.iv_plus_cart));
        assertEquals("2", text(cooker, R.id.ed_play_number_cart));
        click(cooker.findViewById(R.id.checkbox_cart));
        assertEquals("2", text(main, R.id.tv_total_money));
        click(main.findViewById(R.id.all_checkbox_cart));
        assertEquals("2", text(main, R.id.tv_total_number));
        assertEquals("12", text(main, R.id.tv_total_money));
        // Tapping select-all again clears every check, and the total falls to 0.
        click(main.findViewById(R.id.all_checkbox_cart));
        assertEquals("0", text(main, R.id.tv_total_money));
        cooker = row(main, R.id.cart_recyclview, 0); // the rows are new after select-all
        click(cooker.findViewById(R.id.checkbox_cart));
        // Deleting the checked cooker row resets the totals and removes it from the server,
        // leaving one entry.
        click(cooker.findViewById(R.id.tv_delete_cart));
        assertEquals("0", text(main, R.id.tv_total_number));
        assertEquals(1, serverCart("1").size());
        // Deleting the last row shows the empty-cart layout and hides the badge.
        click(row(main, R.id.cart_recyclview, 0).findViewById(R.id.tv_delete_cart));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_null_cart).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.home_top_badgeview).getVisibility());
    }

    @Test
    public void cartScreenFromTheDetailLogsInFirstSettlesAndLeavesByItsBackBar() throws Exception {
        // Filled on the server before the app starts: 3 shares of 108 and 1 of 104, so row 0 of
        // the cart reads 3.
        addToCart("108", "3");
        addToCart("104", "1");
        Host.launch();
        Activity d = detail("108");
        // The bottom cart icon asks for login first. After logInOnScreen the ShopCart screen is on
        // top.
        click(d.findViewById(R.id.iv_cart_bottom));
        logInOnScreen();
        Activity cart = Host.top();
        assertTrue(cart instanceof ShopCart);
        assertEquals("3", text(row(cart, R.id.cart_recyclview, 0), R.id.ed_play_number_cart));
        click(row(cart, R.id.cart_recyclview, 0).findViewById(R.id.checkbox_cart));
        click(cart.findViewById(R.id.bt_settlement));
        click(Host.top().findViewById(R.id.bt_pay_now));
        click(Host.top().findViewById(R.id.bt_pay_finish));
        // Only the checked row 108 was paid and removed, so one row remains and nothing is
        // checked. The back bar must be shown and lead back to the detail.
        assertEquals(1, rows(cart, R.id.cart_recyclview));
        assertEquals("0", text(cart, R.id.tv_total_number));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.back_layout_cart).getVisibility());
        click(cart.findViewById(R.id.back_layout_cart));
        assertTrue(Host.top() == d);
    }

    @Test
    public void buyNowPaysFromTheBalanceSellsOutThePeriodAndGetsItDrawn() throws Exception {
        // Shortens the countdown to 5 so the 10 s pass below covers the draw.
        store("countdown").setInt(null, 5);
        Activity main = Host.launch();
        Activity d = detail("105");
        click(d.findViewById(R.id.bt_lb_now));
        // The first pay tap, still logged out, leads to login. The buy is then made again from the
        // start.
        click(buyWindow().findViewById(R.id.tv_pay_now));
        logInOnScreen();
        click(d.findViewById(R.id.bt_lb_now));
        click(buyWindow().findViewById(R.id.tv_50_choice));
        click(buyWindow().findViewById(R.id.tv_pay_now));
        Activity pay = Host.top();
        assertTrue(pay instanceof Pay);
        // The 50 option was tapped, yet 3 is charged: period 105 has only 3 left.
        assertEquals("3", text(pay, R.id.tv_money_pay));
        assertEquals("968.00", text(pay, R.id.tv_balance_pay));
        click(pay.findViewById(R.id.bt_pay_now));
        // Three shares give three consecutive codes in one row. The balance falls 968.00 - 3 =
        // 965.00 on the server and in the cached user alike.
        assertEquals("10000023,10000024,10000025", text(row(pay, R.id.rv_pay_result, 0), R.id.tv_LBnumber_result));
        assertEquals("965.00", serverMoney());
        assertEquals("965.00", UserManager.getUser().getMoney());
        // Every MONEY_CHANGE broadcast must name the app's own package, so the distinct packages
        // collapse to exactly that one.
        assertEquals(Collections.singletonList(app.getPackageName()), shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "MONEY_CHANGE".equals(i.getAction())).map(Intent::getPackage).distinct().collect(Collectors.toList()));
        click(pay.findViewById(R.id.bt_pay_finish));
        assertEquals("5", text(d, R.id.tv_play_ing));
        assertEquals(View.GONE, d.findViewById(R.id.uselessId).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_reveal_countdown_ing).getVisibility());
        // With the period sold out, its countdown is shown. Ten seconds outlast the 5 set above,
        // and the state turns to announced.
        Host.pass(10000);
        assertEquals("已揭晓", text(d, R.id.tv_announce_state));
        Host.back();
        click(main.findViewById(R.id.personal_center_layout));
        // The Me tab shows the new balance without decimals.
        assertEquals("965", text(main, R.id.tv_balance_me));
    }

    @Test
    public void payWithTooSmallABalanceSaysSoAndLeadsToRecharge() throws Exception {
        // the ready account spends 950 of its 968 on five periods of a ten-yuan good
        String token = API.login(MOBILE, PASSWORD, null).execute().body().getResult().getCustomer().getToken();
        for (int i = 0; i < 5; i++) {
            // Asks anew each round for the series' current period, so each purchase goes to
            // whichever period is current at that moment.
            String period = API.querygoodsInfo(null, "1", "3").execute().body().getResult().getGoods().getId();
            API.BuyCommodity("1", "[{\"shopid\":\"" + period + "\",\"shopnumber\":\"20\"}]", token, "0").execute();
        }
        login();
        Activity d = detail(API.querygoodsInfo(null, "1", "3").execute().body().getResult().getGoods().getId());
        click(d.findViewById(R.id.bt_lb_now));
        click(buyWindow().findViewById(R.id.tv_pay_now));
        // The charge of 100 exceeds the 968 - 950 = 18 left. Paying shows the low-balance toast
        // and opens Recharge.
        assertEquals("100", text(Host.top(), R.id.tv_money_pay));
        click(Host.top().findViewById(R.id.bt_pay_now));
        assertEquals("余额不足，请先充值", toast());
        assertTrue(Host.top() instanceof Recharge);
    }

    @Test
    public void settlingTheCartPaysTheCheckedRowsAndEmptiesTheCart() throws Exception {
        Activity main = cartTab("108", "103");
        click(row(main, R.id.cart_recyclview, 0).findViewById(R.id.iv_plus_cart));
        // With the cooker row at 2, select-all pays 12, leaving 968 - 12 = 956.00. Both result
        // rows show, and the emptied cart shows on the server and the screen.
        click(main.findViewById(R.id.all_checkbox_cart));
        click(main.findViewById(R.id.bt_settlement));
        Activity pay = Host.top();
        assertTrue(pay instanceof CartPay);
        assertEquals("12", text(pay, R.id.tv_money_pay));
        click(pay.findViewById(R.id.bt_pay_now));
        assertEquals(2, rows(pay, R.id.rv_pay_result));
        assertEquals("956.00", serverMoney());
        click(pay.findViewById(R.id.bt_pay_finish));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_null_cart).getVisibility());
        assertEquals(0, serverCart("1").size());
    }

    @Test
    public void rechargeRefusesAnEmptyOrZeroAmountAndEndsUnpaid() throws Exception {
        login();
        Activity main = Host.launch();
        click(main.findViewById(R.id.personal_center_layout));
        click(main.findViewById(R.id.bt_recharge));
        Activity recharge = Host.top();
        // With no amount the recharge is refused. A typed 0 is refused too.
        click(recharge.findViewById(R.id.bt_recharge_now));
        assertEquals("请输入正确的充值金额", toast());
        // the user taps the field for another amount, then takes a preset after all
        View other = recharge.findViewById(R.id.ed_other_recharge);
        other.requestFocus();
        type(other, "0");
        click(recharge.findViewById(R.id.bt_recharge_now));
        assertEquals("请输入正确的充值金额", toast());
        // Focus stays on the other-amount field, yet the tapped preset must still count. With
        // paidInTests false the bill ends unpaid: the screen stays and the balance is unchanged.
        click(recharge.findViewById(R.id.bt_recharge50));
        click(recharge.findViewById(R.id.weixinpay_layout_recharge));
        click(recharge.findViewById(R.id.bt_recharge_now));
        assertEquals("未支付", toast());
        assertTrue(Host.top() == recharge);
        assertEquals("968.00", serverMoney());
    }

    @Test
    public void aPaidRechargeIsCheckedOnTheServerWhichHasNoSuchBill() throws Exception {
        login();
        // With billing reporting paid, the app checks the bill on the server under a progress
        // dialog. The server has no such bill, so the dialog closes, the result is unpaid and the
        // balance stays 968.00.
        BeeCloud.paidInTests = true;
        Activity recharge = Host.start(new Intent(app, Recharge.class));
        click(recharge.findViewById(R.id.bt_recharge100));
        click(recharge.findViewById(R.id.bt_recharge_now));
        ProgressDialog check = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("查询充值情况...", shadowOf(check).getMessage().toString());
        assertFalse(check.isShowing());
        assertEquals("未支付", toast());
        assertEquals("968.00", serverMoney());
    }

    @Test
    public void exchangeResultShowsTheCommissionMovedToTheBalance() throws Exception {
        login();
        Host.start(new Intent(app, Manage.class));
        click(Host.top().findViewById(R.id.tv_manage_commission));
        Activity manage = Host.top();
        click(manage.findViewById(R.id.tv_cash_exchange));
        // The exchange opens as a dialog, and its content view is searched for the fields.
        View exchange = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // the user taps the field for another amount, then takes a preset after all
        exchange.findViewById(R.id.edt_exchange).requestFocus();
        // The preset 5 must win over the focused free field. 968 + 5 = 973.00 reaches the balance,
        // and finish returns to the commission screen.
        click(exchange.findViewById(R.id.tv_exchange5));
        click(exchange.findViewById(R.id.bt_exchange_now));
        Activity result = Host.top();
        assertTrue(result instanceof ExchangeResult);
        assertTrue(text(result, R.id.tv_exchange_result).contains("5元已存入账户余额"));
        assertEquals("973.00", serverMoney());
        click(result.findViewById(R.id.bt_exchange_finish));
        assertTrue(Host.top() == manage);
    }
}
