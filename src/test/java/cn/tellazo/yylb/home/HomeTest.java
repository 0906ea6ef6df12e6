/*
 * Robolectric tests for Main's home tab as the stub server feeds it: the first load with and
 * without network, the goods tabs with add-to-cart, pull refresh and paging, the carousel, the
 * winner ticker and the shortcut buttons. Each goods list counted through count(homeList(main,
 * tab)) holds its goods plus one more row, hence the + 1 in every expected count. Server data is
 * changed through store(). pageSize sets how many goods a page holds, and data holds the JSON the
 * stub serves. without() strips a field from one path's replies.
 */
package cn.tellazo.yylb.home;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.List;

import cn.tellazo.stub.Host;
import cn.tellazo.stub.StubServer;
import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.custom.other.WinnerBroadCast;
import cn.tellazo.yylb.common.responsebean.homebroadcast.HomeMessage;
import cn.tellazo.yylb.common.responsebean.shopcart.CartBean;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.ui.main.activity.Guide;
import cn.tellazo.yylb.ui.main.activity.Mall;
import cn.tellazo.yylb.ui.main.activity.Message;
import cn.tellazo.yylb.ui.main.activity.OrderShow;
import cn.tellazo.yylb.ui.main.activity.Recharge;
import cn.tellazo.yylb.ui.main.activity.Search;
import cn.tellazo.yylb.ui.main.activity.Sign;
import cn.tellazo.yylb.ui.main.activity.TreasureDetail;
import cn.tellazo.yylb.ui.user.activity.loginreg.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The home tab: its first load, the goods tabs, the carousel, the winner ticker and the shortcuts.
 */
public class HomeTest extends HomeTestBase {

    @Test
    public void firstLoadFailsThenLoadsWhenTheNetworkIsBack() throws Exception {
        // With the network gone, launch shows the connection toast and an empty first list.
        networkGone();
        Activity main = Host.launch();
        assertEquals("网络连接失败，请检查你的网络设置", toast());
        assertEquals(0, count(homeList(main, 0)));

        StubServer.start();
        click(main.findViewById(R.id.home_layout)); // tapping Home again reloads the tab it has not got
        assertEquals(0, count(homeList(main, 0)));

        // The connectivity broadcast loads the tab: 8 goods on tab 0, 2 on tab 1, and a visible
        // third carousel indicator.
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        Host.settle();
        assertEquals(8 + 1, count(homeList(main, 0)));
        assertEquals(2 + 1, count(homeList(main, 1)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_home_indicator3).getVisibility());

        // With pageSize 3, the refresh_home broadcast reloads only the first page, so tab 0 holds
        // 3 goods.
        store("pageSize").setInt(null, 3);
        app.sendBroadcast(new Intent("refresh_home"));
        Host.settle();
        assertEquals(3 + 1, count(homeList(main, 0)));
    }

    @Test
    public void goodsTabsOpenAndAddGoodsRefreshAndLoadMorePageByPage() throws Exception {
        String uid = login().getUid();
        Activity main = Host.launch();
        TabLayout tabs = main.findViewById(R.id.tablayout_homefragment);
        assertEquals("十元专区", tabs.getTabAt(1).getText());
        RecyclerView list = homeList(main, 0);
        assertEquals(8 + 1, count(list));
        assertTrue(shows(homeList(main, 2), "移动电源 10000mAh"));
        tabs.getTabAt(1).select();
        Host.settle();
        assertTrue(shows(homeList(main, 1).getChildAt(0), "平板电脑 10 英寸"));
        // The first card of the ten-yuan tab adds 10 to the server cart in one tap, read back
        // through selectShoppingCart for this uid.
        click(homeList(main, 1).getChildAt(0).findViewById(R.id.iv_cart_home));
        assertEquals("加入成功", toast());
        CartBean cart = RestApi.Factory.getInstance(1).selectShoppingCart(uid).execute().body();
        assertEquals("10", cart.getResult().getShoppingCart().getGoodslist().get(0).getCanyurenci());

        tabs.getTabAt(0).select();
        View card = list.getChildAt(0);
        // The card title carries a prefix ending in ") ", and only the part after it must appear
        // on the detail.
        String title = ((TextView) card.findViewById(R.id.tv_goods_title_home)).getText().toString();
        click(card.findViewById(R.id.iv_goods_pic_home)); // the goods slide up over the carousel, then it opens
        Host.pass(800);
        assertTrue(Host.top() instanceof TreasureDetail);
        assertTrue(shows(Host.top(), title.substring(title.indexOf(") ") + 2)));
        Host.back();

        // With pageSize 3, a pull down shows the refreshing text, then gives 3 goods, and clears
        // the header once 3000 ms have passed.
        store("pageSize").setInt(null, 3);
        Host.drag(list, 150);
        TextView header = main.findViewById(R.id.tv_refresh_text);
        assertEquals("正在刷新......", header.getText().toString());
        Host.pass(3000); // the header goes back a second after the list came
        assertEquals(3 + 1, count(list));
        assertEquals("", header.getText().toString());

        // Each upward drag loads the next page, giving 3 goods, then 6, then all 8. A further drag
        // adds nothing, and the list shows its all-loaded text.
        Host.drag(list, -200);
        Host.pass(1600);
        assertEquals(6 + 1, count(list));
        Host.drag(list, -200);
        Host.pass(1600);
        assertEquals(8 + 1, count(list));
        Host.drag(list, -200);
        Host.pass(1600);
        assertEquals(8 + 1, count(list));
        assertTrue(shows(list, "已经全部加载完毕"));
    }

    @Test
    public void aGoodWithoutAParticipantCountShowsNobodyYet() {
        // Without canyurenshu in the allshop reply, the first card's progress reads 0%.
        without("goods/allshop", "canyurenshu");
        Activity main = Host.launch();
        assertEquals("0%", ((TextView) homeList(main, 0).getChildAt(0).findViewById(R.id.tv_progressValue_home)).getText().toString());
    }

    @Test
    public void carouselOpensTheSlidesGoodAndTurnsOnAfterComingBack() throws Exception {
        Activity main = Host.launch();
        ViewPager pages = main.findViewById(R.id.id_vpLunbo);
        // Indicator 3 is visible and indicator 4 is gone, and the pager starts on page 0.
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_home_indicator3).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.iv_home_indicator4).getVisibility());
        assertEquals(0, pages.getCurrentItem());

        // Tapping page 0 opens its good, and after coming back the pager must turn again within
        // 5500 ms.
        Host.tap(pages);
        assertTrue(Host.top() instanceof TreasureDetail);
        assertTrue(shows(Host.top(), "智能手机 64G"));
        Host.back();
        int page = pages.getCurrentItem();
        Host.pass(5500);
        assertTrue(pages.getCurrentItem() > page);
    }

    @Test
    public void slideWithoutImageIsLeftOutWithItsGood() throws Exception {
        ((JsonObject) store("data").get(null)).getAsJsonArray("slides").get(0).getAsJsonObject().addProperty("img", "");
        // With the first slide's img emptied, that slide and its good drop out, so the third
        // indicator is gone and page 0 opens another good.
        Activity main = Host.launch();
        assertEquals(View.GONE, main.findViewById(R.id.iv_home_indicator3).getVisibility());

        Host.tap(main.findViewById(R.id.id_vpLunbo));
        assertTrue(shows(Host.top(), "东北大米 10kg"));
    }

    @Test
    public void winnerTickerShowsEachWinnerInTurn() throws Exception {
        Activity main = Host.launch();
        TextView ticker = main.findViewById(R.id.tv_winning_detail);
        CharSequence first = ticker.getText();
        // Waits up to 40 steps of 200 ms. The text object is compared by reference, so any new
        // text set on the ticker ends the loop.
        for (int i = 0; i < 40 && ticker.getText() == first; i++) {
            Host.pass(200); // the next one comes in after 5 s
        }
        String both = first + " / " + ticker.getText();
        // Both texts together must name both winners, and each text must end with a seconds count
        // and one of the two goods.
        assertTrue(both, both.contains("体验用户") && both.contains("幸运星"));
        assertTrue(both, both.matches(".*恭喜.*\\d+秒前获得(蓝牙耳机|智能手机 64G)"));

        // the home screen built again has one ticker turning: the destroyed one's has ended
        Host.reset();
        Host.launch();
        // Counts live threads whose class name ends in WinnerBroadCast$ToggleThread, and after
        // reset and relaunch exactly one must be alive.
        long turning = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().endsWith("WinnerBroadCast$ToggleThread") && t.isAlive()).count();
        assertEquals(1, turning);
    }

    @Test
    public void tickerTimeTextCountsBackInTheLargestUnit() {
        // q_end_time is in seconds since the epoch, so a message stamped now reads 0 or 1 seconds
        // ago.
        long now = System.currentTimeMillis() / 1000;
        List<HomeMessage> messages = new Gson().fromJson("[{\"title\":\"咖啡机\",\"q_end_time\":\"" + now
                + "\",\"q_user\":{\"username\":\"幸运星\"}}]", new TypeToken<List<HomeMessage>>() { }.getType());
        TextView text = new TextView(app);
        WinnerBroadCast ticker = new WinnerBroadCast(messages, new LinearLayout(app), text);
        assertTrue(text.getText().toString().matches(".*恭喜幸运星.[01]秒前获得咖啡机"));
        // Each offset takes the largest whole unit: 150 s gives 2 minutes, 3 h 10 s gives 3 hours,
        // 100000 s gives 1 day, 40 days gives 1 month, and 400 days gives 1 year.
        assertEquals("2分钟前获得", ticker.timeFormat(String.valueOf(now - 150)));
        assertEquals("3小时前获得", ticker.timeFormat(String.valueOf(now - 3 * 3600 - 10)));
        assertEquals("1天前获得", ticker.timeFormat(String.valueOf(now - 100000)));
        assertEquals("1月前获得", ticker.timeFormat(String.valueOf(now - 40 * 86400)));
        assertEquals("1年前获得", ticker.timeFormat(String.valueOf(now - 400 * 86400)));
    }

    @Test
    public void shortcutsOpenTheirScreensAfterLoginWhereAsked() throws Exception {
        Activity main = Host.launch();
        // Before login, sign, recharge and messages each lead to Login.
        for (int id : new int[] {R.id.sign_layout_homefragment, R.id.recharge_layout_homefragment, R.id.message_center_layout}) {
            click(main.findViewById(id));
            assertTrue(Host.top() instanceof Login);
            Host.back();
        }
        login();
        // After login, each of the seven shortcuts opens the screen at the same index in screens,
        // and back returns to the same Main.
        int[] ids = {R.id.guide_layout_homefragment, R.id.sign_layout_homefragment, R.id.top_search_layout,
                R.id.recharge_layout_homefragment, R.id.mall_layout_homefragment, R.id.show_layout_homefragment,
                R.id.message_center_layout};
        Class<?>[] screens = {Guide.class, Sign.class, Search.class, Recharge.class, Mall.class, OrderShow.class, Message.class};
        for (int i = 0; i < ids.length; i++) {
            click(main.findViewById(ids[i]));
            assertEquals(screens[i], Host.top().getClass());
            Host.back();
            assertEquals(main, Host.top());
        }
    }
}
