/*
 * Drives the Main screen's to-be-announced and latest-announced tabs through Host with taps, drags
 * and scrolls, and checks the rows against the server's data. Between steps it changes that data
 * directly through RestApi: account logs a phone in and buy spends its shares, as another phone
 * would. row and text read a row the RecyclerView has already laid out and one of its TextViews.
 * drawing builds Announced lists for the test that feeds LatestAnnouceAdapter directly. Several
 * tests rely on the latest tab asking goods/announced again every 5 s, and on answer swapping the
 * handler behind an endpoint.
 */
package cn.tellazo.yylb.announce;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnoro.xutil.pulltorefresh.RefreshRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import cn.tellazo.stub.Host;
import cn.tellazo.stub.StubServer;
import cn.tellazo.yylb.AppTestBase;
import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.adapter.LatestAnnouceAdapter;
import cn.tellazo.yylb.common.responsebean.good_infor.Goods;
import cn.tellazo.yylb.common.responsebean.login.Customer;
import cn.tellazo.yylb.common.responsebean.new_reveal.Announced;
import cn.tellazo.yylb.common.responsebean.shopcart.Goodslist;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.ui.main.activity.TreasureDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The two announce tabs in Main, against the stand-in server: its goods on sale (period 105 has
 * 3 left, the fewest) and its sold-out periods (106, 109, 101 and 102 announced).
 */
public class AnnounceTabsTest extends AppTestBase {

    /**
     * Row 0 is period 105 because the tab puts the fewest-left goods first. Each buy of one share
     * lowers its count by one, but only after a fresh load: a pull-down the first time, and
     * showing the tab again the second time.
     */
    @Test
    public void toBeAnnouncedListsTheGoodsClosestToSellingOutAndReloads() throws IOException {
        Activity main = Host.launch();
        click(main.findViewById(R.id.ready_announce_layout));
        RecyclerView list = main.findViewById(R.id.beannouce_refresh);
        assertEquals(9, list.getAdapter().getItemCount());    // the 8 goods on sale and the footer
        assertEquals("东北大米 10kg", text(row(list, 0), R.id.tv_goods_title_ready));
        assertEquals("3", text(row(list, 0), R.id.tv_surplus_person_ready));
        assertEquals("88%", text(row(list, 0), R.id.tv_progressValue_ready));

        // The buy changes only the server. The row keeps showing 3 until the pull-down on the next
        // lines fetches page one again, after which it shows 3 - 1 = 2.
        buy(account("13900139000", "yylb5678"), "105", 1);
        Host.drag(list, 300);    // pulled down
        Host.pass(500);
        assertEquals("2", text(row(list, 0), R.id.tv_surplus_person_ready));

        // Scrolling far past the end triggers load-more. The next page is empty, so the count
        // stays at 9 (8 goods and the footer), and position 8 is the footer with its text.
        list.scrollBy(0, 10000);    // to the end: the next page is empty
        Host.pass(800);
        assertEquals("已经全部加载完毕", text(row(list, 8), R.id.foot_load_text));
        assertEquals(9, list.getAdapter().getItemCount());
        // Scrolls back up because findViewByPosition returns null for a position that is not laid
        // out, and row 0 is read again below.
        list.scrollBy(0, -10000);

        // shown again, the tab reloads the first page
        buy(account("13900139000", "yylb5678"), "105", 1);
        // Leaving for home and coming back is the only thing that makes the tab reload here.
        // Surplus 2 - 1 = 1 with the count still 9 shows that the reload replaced page one rather
        // than appending it.
        click(main.findViewById(R.id.home_layout));
        click(main.findViewById(R.id.ready_announce_layout));
        assertEquals("1", text(row(list, 0), R.id.tv_surplus_person_ready));
        assertEquals(9, list.getAdapter().getItemCount());
    }

    @Test
    public void toBeAnnouncedShowsAGoodWithoutAParticipantCountAsNobodyYet() {
        Activity main = Host.launch();
        // Set before the tab is first shown, so the first load already lacks canyurenshu. The row
        // must then show 0% while the count left still reads 3.
        without("goods/shoplist", "canyurenshu");
        click(main.findViewById(R.id.ready_announce_layout));
        View first = row((RecyclerView) main.findViewById(R.id.beannouce_refresh), 0);
        assertEquals("0%", text(first, R.id.tv_progressValue_ready));
        assertEquals("3", text(first, R.id.tv_surplus_person_ready));
    }

    @Test
    public void toBeAnnouncedOpensTheDetailAndAddsOneToTheCart() throws IOException {
        // The returned Customer's uid is used below to read the cart from the server, independent
        // of the screen.
        Customer me = login();
        Activity main = Host.launch();
        click(main.findViewById(R.id.ready_announce_layout));
        View first = row((RecyclerView) main.findViewById(R.id.beannouce_refresh), 0);

        click(first.findViewById(R.id.iv_cart_ready));
        assertEquals("加入成功", toast());
        // Reads the cart back from the server: its first entry must be period 105 with one share,
        // which is what the cart icon on row 0 adds.
        Goodslist inCart = RestApi.Factory.getInstance(1).selectShoppingCart(me.getUid()).execute().body()
                .getResult().getShoppingCart().getGoodslist().get(0);
        assertEquals("105", inCart.getSid());
        assertEquals("1", inCart.getCanyurenci());

        // The picture opens TreasureDetail, and the row's period id travels as the goodId extra.
        click(first.findViewById(R.id.iv_goods_pic_ready));
        assertTrue(Host.top() instanceof TreasureDetail);
        assertEquals("105", Host.top().getIntent().getStringExtra("goodId"));
    }

    @Test
    public void latestAnnouncedCountsASoldOutPeriodDownThenShowsItsWinner() throws Exception {
        // store returns a Field, and setInt with a null target writes a static value. Setting the
        // countdown to 5 lets the draw fall inside the polling loop below, which waits at most 30
        // × 500 ms = 15 s.
        store("countdown").setInt(null, 5);
        Activity main = Host.launch();
        // Buying the 3 shares left sells period 105 out, so it heads the latest list while it
        // counts down.
        buy(account(MOBILE, PASSWORD), "105", 3);
        click(main.findViewById(R.id.newest_announce_layout));
        View first = row((RecyclerView) main.findViewById(R.id.latest_refreshrecyclerview), 0);
        assertEquals("东北大米 10kg", text(first, R.id.title_goods));
        assertEquals(View.VISIBLE, first.findViewById(R.id.rl_new_countdown).getVisibility());
        assertTrue(text(first, R.id.tv_countdown).matches("00:0\\d:\\d\\d"));

        // nothing tapped: the list polls until the server has drawn the period
        for (int i = 0; i < 30 && first.findViewById(R.id.rl_new_showwinner).getVisibility() != View.VISIBLE; i++) {
            // Each 500 ms pass lets the tab's poll and the row's countdown run. The loop stops as
            // soon as the winner panel shows, so a slow draw fails on the asserts below rather
            // than hanging.
            Host.pass(500);
        }
        assertEquals(View.GONE, first.findViewById(R.id.rl_new_countdown).getVisibility());
        // The winner's name and lucky code are taken from the server's own record of period 105,
        // not from fixed strings.
        Goods period = RestApi.Factory.getInstance(1).querygoodsInfo("105", null, null).execute().body()
                .getResult().getGoods();
        assertEquals(period.getQ_user().getUsername(), text(first, R.id.tv_winner_newest));
        assertEquals(period.getQ_user_code(), text(first, R.id.tv_lucky_number_newest));
    }

    @Test
    public void latestAnnouncedPulledDownShowsAPeriodSoldOutSince() throws IOException {
        Activity main = Host.launch();
        click(main.findViewById(R.id.newest_announce_layout));
        RecyclerView latest = main.findViewById(R.id.latest_refreshrecyclerview);
        // Bought after the tab's first load, so period 105 can only come in through the pull-down
        // or a later poll.
        buy(account(MOBILE, PASSWORD), "105", 3);
        Host.drag(latest, 300);
        // 500 ms is well before the 5 s poll, so a row 0 of 105 here proves the pull-down fetched
        // it. The spinner must also have closed on that answer.
        Host.pass(500);    // before the 5 s poll
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.latest_swiprefresh)).isRefreshing());
        assertEquals("东北大米 10kg", text(row(latest, 0), R.id.title_goods));
    }

    /** Load-more, showing the tab again and the 5 s poll each keep their own kind of answer. */
    @Test
    public void latestAnnouncedNeverRepeatsAPage() throws Exception {
        Activity main = Host.launch();
        buy(account(MOBILE, PASSWORD), "105", 3);
        click(main.findViewById(R.id.newest_announce_layout));
        RecyclerView latest = main.findViewById(R.id.latest_refreshrecyclerview);
        // The empty next page leaves position 5 as the footer: the five periods sit at 0 to 4.
        latest.scrollBy(0, 10000);    // to the end: the next page is empty
        Host.pass(800);
        assertEquals("已经全部加载完毕", text(row(latest, 5), R.id.foot_load_text));
        // Showing the tab again reloads page one. A count of 6 afterwards proves the reload
        // replaced the list and did not add to it.
        click(main.findViewById(R.id.home_layout));
        click(main.findViewById(R.id.newest_announce_layout));
        assertEquals(6, latest.getAdapter().getItemCount());    // periods 105, 102, 101, 109, 106 and the footer

        // While this thread holds the Store class's monitor, the server's answers wait. The second
        // load-more from the scroll up and down and the poll at 5100 ms are therefore all asked
        // before any of them is answered. Host.settle then lets the answers arrive together.
        synchronized (Class.forName("cn.tellazo.stub.Store")) {    // the server answers only after
            latest.scrollBy(0, -10000);
            latest.scrollBy(0, 10000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));    // the next poll too
        }
        Host.settle();
        // Still 6 rows ending in the footer: none of the overlapping answers appended a copy of a
        // page.
        assertEquals(6, latest.getAdapter().getItemCount());
        assertEquals("已经全部加载完毕", text(row(latest, 5), R.id.foot_load_text));
    }

    @Test
    public void aTabWhoseFirstLoadFailedFillsWhenShownAgain() throws IOException {
        Activity main = Host.launch();
        // Both tabs' first loads fail while the network is gone. Clicking the tabs afterwards must
        // not leave them stuck empty.
        networkGone();    // while both tabs load first
        click(main.findViewById(R.id.newest_announce_layout));
        click(main.findViewById(R.id.ready_announce_layout));

        // With the server back, the ready tab fills only through the pull-down. The latest tab
        // fills just by being shown again: 5 items, four periods and the footer.
        StubServer.start();
        SwipeRefreshLayout swipe = main.findViewById(R.id.beannouce_swiperefresh);
        RecyclerView ready = main.findViewById(R.id.beannouce_refresh);
        Host.drag(ready, 300);    // pulled down
        Host.pass(500);
        assertEquals(9, ready.getAdapter().getItemCount());
        assertFalse(swipe.isRefreshing());
        click(main.findViewById(R.id.newest_announce_layout));
        RecyclerView latest = main.findViewById(R.id.latest_refreshrecyclerview);
        assertEquals(5, latest.getAdapter().getItemCount());    // periods 102, 101, 109 and 106, and the footer
        // and it polls: a period sold out now comes in untapped
        buy(account(MOBILE, PASSWORD), "105", 3);
        // 5500 ms covers one 5 s poll, which must bring the newly sold-out period 105 to the top
        // untapped.
        Host.pass(5500);
        assertEquals("东北大米 10kg", text(row(latest, 0), R.id.title_goods));
    }

    @Test
    public void latestAnnouncedPollsUntilItsScreenIsDestroyed() {
        // Keeps the handler that answer hands back for goods/announced and calls it from the
        // counting wrapper. Replies stay as before, and each request is counted.
        Function<Object, Map<String, Object>> announced = answer("goods/announced", null);
        AtomicInteger asked = new AtomicInteger();
        answer("goods/announced", r -> {
            asked.incrementAndGet();
            return announced.apply(r);
        });
        click(Host.launch().findViewById(R.id.newest_announce_layout));
        Host.pass(5500);
        assertTrue(asked.get() >= 2);    // the first page and a poll
        // After Host.reset a further 5.5 s with zero requests shows that the poll stopped with its
        // screen. The count is cleared first so only requests made after the reset count.
        Host.reset();
        asked.set(0);
        Host.pass(5500);
        assertEquals(0, asked.get());
    }

    @Test
    public void latestAnnouncedAnsweredWithAnHttpErrorClosesItsDialogAndSpinner() {
        // With the endpoint failing, both the first load's dialog and a pull-down's spinner must
        // still close.
        answer("goods/announced", null);    // the server answers 404
        Activity main = Host.launch();
        click(main.findViewById(R.id.newest_announce_layout));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Host.drag(main.findViewById(R.id.latest_refreshrecyclerview), 300);    // pulled down
        Host.pass(500);
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.latest_swiprefresh)).isRefreshing());
    }

    /** A row counts down its own period to "正在计算....", also when it is bound again to another. */
    @Test
    public void aCountdownRowShowsOnlyItsCurrentPeriod() {
        // A bare Activity hosts the adapter directly, so only the adapter's binding and timers are
        // under test, with no server.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RefreshRecyclerView list = new RefreshRecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 2));
        // drawing("201", 30) ends 30 s after now. After the 200 ms pass the countdown's middle
        // field is in the 20s or 30s, which the pattern accepts.
        LatestAnnouceAdapter adapter = new LatestAnnouceAdapter(activity, list, drawing("201", 30));
        list.setAdapter(adapter);
        activity.setContentView(list);
        Host.pass(200);
        View row = row(list, 0);
        assertTrue(text(row, R.id.tv_countdown).matches("00:[23]\\d:\\d\\d"));

        // Rebinds the same row to period 202, whose end passed 5 s ago. It must show the
        // calculating text at once, not carry on 201's countdown.
        adapter.update(drawing("202", -5));    // its end has passed
        Host.pass(300);
        assertEquals("正在计算....", text(row, R.id.tv_countdown));
        // The goods image's click must also follow the rebinding and open 202, not 201.
        row.findViewById(R.id.ib_goods).performClick();
        assertEquals("202", shadowOf(activity).getNextStartedActivity().getStringExtra("goodId"));

        // Period 203 ends in 3 s. The extra 4.5 s pass takes it past its end, to the calculating
        // text.
        adapter.update(drawing("203", 3));
        Host.pass(300);
        assertTrue(text(row, R.id.tv_countdown).matches("00:0[0-3]:\\d\\d"));
        Host.pass(4500);
        assertEquals("正在计算....", text(row, R.id.tv_countdown));
    }

    /** One period being drawn, as the server lists it, ending so many seconds from now. */
    static List<Announced> drawing(String id, int seconds) {
        // End time in whole Unix seconds: currentTimeMillis / 1000 plus the offset, so a negative
        // offset gives an end already passed.
        String end = String.valueOf(System.currentTimeMillis() / 1000 + seconds);
        // Gson parses this leniently, which lets keys and plain values go unquoted.
        return new Gson().fromJson("[{id:" + id + ",title:t,qishu:1,q_showtime:Y,q_end_time:" + end + "}]",
                new TypeToken<List<Announced>>() { }.getType());
    }

    /**
     * Unlike the base class's row, this measures nothing. It returns null for a position the list
     * has not laid out.
     */
    static View row(RecyclerView list, int position) {
        return list.getLayoutManager().findViewByPosition(position);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static Customer account(String mobile, String password) throws IOException {
        // Logs in through the API, not the screen, and returns the Customer whose uid and token
        // buy needs.
        return RestApi.Factory.getInstance(1).login(mobile, password, null).execute().body().getResult().getCustomer();
    }

    /** Buys through the server's API, as another phone would. */
    static void buy(Customer who, String period, int count) throws IOException {
        // The goods go as a JSON array of shopid and shopnumber. Any state other than "0001" fails
        // the calling test at once.
        String state = RestApi.Factory.getInstance(1).BuyCommodity(who.getUid(),
                "[{\"shopid\":\"" + period + "\",\"shopnumber\":\"" + count + "\"}]", who.getToken(), "0")
                .execute().body().getState();
        assertEquals("0001", state);
    }
}
