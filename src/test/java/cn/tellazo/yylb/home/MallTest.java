/*
 * Drives the mall screen, reached from the home screen's mall entry, through its category list,
 * order tabs, paging, pull-to-refresh and cart button, and checks what the views show. Each test
 * calls openMall first, which stores the opened activity in the mall field that list(), pullDown()
 * and the assertions read. list() looks up whichever BWTabFragment is not hidden, so it is called
 * again after every tab or category change instead of being kept. Row counts are written as goods
 * plus one because count() includes the footer row. answered() lets a test switch category or tab
 * after a reply has arrived but before the app handles it.
 */
package cn.tellazo.yylb.home;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.function.Function;

import cn.tellazo.stub.Host;
import cn.tellazo.stub.HttpCalls;
import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.responsebean.load_all.Popular;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.ui.main.activity.Mall;
import cn.tellazo.yylb.ui.main.activity.TreasureDetail;
import cn.tellazo.yylb.ui.main.fragment.Main_ShoppingCart;
import cn.tellazo.yylb.ui.main.fragment.bw_mall.BWTabFragment;
import cn.tellazo.yylb.ui.user.activity.loginreg.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The mall (商城) from the home tab: categories, the five orders, paging, refresh and the cart.
 */
public class MallTest extends HomeTestBase {

    /**
     * The Mall activity that openMall opened. It is null until then, so every helper that reads it
     * needs openMall to have run first.
     */
    private Activity mall;

    /**
     * Launches the app, taps the home screen's mall entry and keeps the top activity. The test
     * fails at once if the tap opened anything other than Mall.
     */
    private void openMall() {
        click(Host.launch().findViewById(R.id.mall_layout_homefragment));
        mall = Host.top();
        assertTrue(mall instanceof Mall);
    }

    /** The goods list of the order tab on show. */
    private RecyclerView list() {
        // The order tabs are sibling BWTabFragments in the activity's fragment manager. Only one
        // is not hidden, so the first unhidden one is the tab on show.
        for (Fragment tab : ((FragmentActivity) mall).getSupportFragmentManager().getFragments()) {
            if (tab instanceof BWTabFragment && !tab.isHidden()) {
                return tab.getView().findViewById(R.id.id_refresh_recyclerview);
            }
        }
        // Reached when no unhidden BWTabFragment is attached. Callers then dereference null and
        // fail.
        return null;
    }

    /** Pulls the list down: the spinner asks the mall once its animation has ended. */
    private SwipeRefreshLayout pullDown() {
        // Drags the list down by 300 and checks that the spinner has started. It then lets 500
        // pass so the spinner's follow-up runs, and callers read isRefreshing to see whether the
        // answer stopped it.
        SwipeRefreshLayout swipe = mall.findViewById(R.id.swipe_bw_layout);
        Host.drag(list(), 300);
        assertTrue(swipe.isRefreshing());
        Host.pass(500);
        return swipe;
    }

    @Test
    public void goodsByCategoryInFiveOrdersOpenTheirDetail() {
        openMall();
        ListView categories = mall.findViewById(R.id.left_listview_lbmall);
        // There are five categories, with 全部商品 in the first row.
        assertEquals(5, categories.getCount());
        assertTrue(shows(categories.getChildAt(0), "全部商品"));
        // Eight goods plus the footer row that count() includes.
        assertEquals(8 + 1, count(list()));

        // Tapping the third row, 家用电器, reloads the list with that category's two goods.
        click(categories.getChildAt(2));
        assertTrue(shows(categories.getChildAt(2), "家用电器"));
        assertEquals(2 + 1, count(list()));
        TabLayout orders = mall.findViewById(R.id.tablayout_lbmall_);
        assertEquals("价格↓", orders.getTabAt(4).getText());
        orders.getTabAt(4).select();
        // settle runs before list() is read again, because the tab on show has changed and a list
        // fetched earlier would belong to the wrong fragment.
        Host.settle();
        assertTrue(shows(list().getChildAt(0), "咖啡机"));
        // Tab 4 (价格↓) puts 咖啡机 first and tab 3 puts 电饭煲 first, so the two tabs order the same two
        // goods differently.
        orders.getTabAt(3).select();
        Host.settle();
        assertTrue(shows(list().getChildAt(0), "电饭煲"));

        // The tap target is the picture inside the row, not the row itself. The detail it opens
        // must show the same 电饭煲 title.
        click(list().getChildAt(0).findViewById(R.id.iv_goods_pic_lbmall));
        assertTrue(Host.top() instanceof TreasureDetail);
        assertTrue(shows(Host.top(), "电饭煲"));
    }

    @Test
    public void theChosenCategoryKeepsTheHighlightAsTheListScrolls() throws Exception {
        // Adds twenty categories, 分类5 to 分类24, to the stored categories before the mall opens. The
        // left list is then long enough to scroll the chosen row out of view and back.
        JsonArray more = ((JsonObject) store("data").get(null)).getAsJsonArray("categories");
        for (int i = 5; i < 25; i++) {
            JsonObject category = new JsonObject();
            category.addProperty("cateid", String.valueOf(i));
            category.addProperty("name", "分类" + i);
            more.add(category);
        }
        openMall();
        ListView categories = mall.findViewById(R.id.left_listview_lbmall);
        click(categories.getChildAt(1));
        // Scrolling up by 500 moves 手机数码 off screen. The check then proves that no recycled row
        // kept the grey background.
        Host.drag(categories, -500);
        Host.settle();
        assertHighlightOn(categories, "手机数码");
        // Dragging back by 1500, more than was scrolled, returns the list to its top. There 手机数码
        // is the second row again and must be the only grey one.
        Host.drag(categories, 1500);
        Host.settle();
        assertTrue(shows(categories.getChildAt(1), "手机数码"));
        assertHighlightOn(categories, "手机数码");
    }

    /** Of the rows on show, only the one of this category is grey. */
    private static void assertHighlightOn(ListView categories, String name) {
        // Each row on show must be grey exactly when it shows the name, so a grey row for another
        // category fails as much as a plain row for this one. Every row's background must be a
        // ColorDrawable, or the cast fails.
        for (int i = 0; i < categories.getChildCount(); i++) {
            View row = categories.getChildAt(i);
            int grey = Color.parseColor("#EEEEEE");
            assertEquals(shows(row, name), ((ColorDrawable) row.getBackground()).getColor() == grey);
        }
    }

    @Test
    public void aGoodWithoutAParticipantCountShowsNobodyYet() {
        // Removes canyurenshu from the goods/shoplist answer. The first card's progress must then
        // read 0%.
        without("goods/shoplist", "canyurenshu");
        openMall();
        assertEquals("0%", ((TextView) list().getChildAt(0).findViewById(R.id.tv_progressvalue_lbmall)).getText().toString());
    }

    @Test
    public void loadMoreAppendsPagesUntilNoMoreAndPullDownStartsAgain() throws Exception {
        // Pages of three, so the eight goods of 全部商品 take three pages: 3 + 3 + 2 = 8.
        store("pageSize").setInt(null, 3);
        openMall();
        assertEquals(3 + 1, count(list()));
        // Three upward drags load the remaining pages. Afterwards the footer reads 已经全部加载完毕 and
        // the count is 8 + 1.
        for (int i = 0; i < 3; i++) {
            Host.drag(list(), -200);
            Host.settle();
        }
        assertEquals(8 + 1, count(list()));
        assertTrue(shows(list(), "已经全部加载完毕"));

        // The pull needs the list back at its top, or the drag would only scroll.
        Host.drag(list(), 600); // back to the top of the list
        Host.settle();
        // A refresh resets the list to its first page of three and stops the spinner.
        SwipeRefreshLayout swipe = pullDown();
        assertFalse(swipe.isRefreshing());
        assertEquals(3 + 1, count(list()));

        // With the network gone, the refresh still stops the spinner and shows the 网络故障 toast.
        networkGone();
        pullDown();
        assertFalse(swipe.isRefreshing());
        assertEquals("网络故障，稍后再试~", toast());
    }

    /** An answer handled after the user chose again goes to the category and tab it was asked for. */
    @Test
    public void lateAnswersGoToTheCategoryAndTabTheyWereAskedFor() throws Exception {
        store("pageSize").setInt(null, 3);
        openMall();
        ListView categories = mall.findViewById(R.id.left_listview_lbmall);
        // performClick starts the 手机数码 request without settling. answered() then waits for its
        // reply, and the click on 家用电器 is made before that reply is handled, yet the list must end
        // on 家用电器's goods.
        categories.getChildAt(1).performClick();    // 手机数码, and before its answer is handled
        answered();
        click(categories.getChildAt(2));    // 家用电器
        assertTrue(shows(list(), "电饭煲"));

        click(categories.getChildAt(0));
        RecyclerView popular = list();
        // popular is the list of 全部商品's first tab. The tab switch happens after its second page
        // has arrived but before that page is handled, and the page must still land in popular.
        popular.scrollBy(0, 10000);    // loads more, and before its answer is handled
        answered();
        ((TabLayout) mall.findViewById(R.id.tablayout_lbmall_)).getTabAt(1).select();
        Host.settle();
        // The answer read straight from the server is compared with adapter position 3, which
        // follows the first page's three rows.
        Popular fourth = RestApi.Factory.getInstance(1).loadData(null, "1", "0").execute().body()
                .getResult().getPopular().get(0);    // the first of the second page
        RecyclerView.Adapter<RecyclerView.ViewHolder> goods = popular.getAdapter();
        // Position 3 is bound by hand, because popular now belongs to a tab that is not on show
        // and may have no laid-out child there.
        RecyclerView.ViewHolder row = goods.createViewHolder(popular, goods.getItemViewType(3));
        goods.bindViewHolder(row, 3);
        // The title row reads (第qishu期), a space, then the title.
        assertEquals("(第" + fourth.getQishu() + "期) " + fourth.getTitle(),
                ((TextView) row.itemView.findViewById(R.id.tv_goods_title_lbmall)).getText().toString());
    }

    @Test
    public void afterAFailedFirstLoadEachCategoryPickedShowsItsGoods() {
        // The answer is replaced by null for the first load only. The saved function is put back
        // before any category is picked, so each pick must load normally after the failed start.
        Function<Object, Map<String, Object>> goods = answer("goods/shoplist", null);    // the server answers 404
        openMall();
        answer("goods/shoplist", goods);
        ListView categories = mall.findViewById(R.id.left_listview_lbmall);
        click(categories.getChildAt(2));    // 家用电器
        assertEquals(2 + 1, count(list()));
        click(categories.getChildAt(0));    // 全部商品
        assertEquals(8 + 1, count(list()));
    }

    /** Waits until the app's calls are answered, their answers not yet handled on the main thread. */
    private static void answered() throws InterruptedException {
        // Polls HttpCalls.running through reflection every 20, and returns as soon as no call is
        // running.
        while (ReflectionHelpers.<Boolean>callStaticMethod(HttpCalls.class, "running")) {
            Thread.sleep(20);
        }
    }

    @Test
    public void addToCartAfterLoginAndTheCartButtonOpensTheCartTab() throws Exception {
        openMall();
        // Tapping the cart before login opens Login. The test goes back and logs in before adding
        // anything.
        click(mall.findViewById(R.id.iv_cart_bwmall));
        assertTrue(Host.top() instanceof Login);
        Host.back();
        login();

        View card = list().getChildAt(0);
        String title = ((TextView) card.findViewById(R.id.tv_goods_title_lbmall)).getText().toString();
        // The first card's cart icon adds that good: it toasts 加入成功 and sets the badge to 1.
        click(card.findViewById(R.id.iv_cart_lbmall));
        assertEquals("加入成功", toast());
        assertEquals("1", ((TextView) mall.findViewById(R.id.home_top_badgeview)).getText().toString());

        // The cart button brings back the main activity. There, among the fragments in
        // id_fragment_container, only Main_ShoppingCart may be unhidden.
        click(mall.findViewById(R.id.iv_cart_bwmall));
        FragmentActivity main = (FragmentActivity) Host.top();
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab.getId() == R.id.id_fragment_container) {
                assertEquals(tab instanceof Main_ShoppingCart, !tab.isHidden());
            }
        }
        // Titles read (第N期) then the title, so the text after the first ") " is the bare title the
        // cart shows. For "(第1期) 蓝牙耳机", indexOf gives 4, plus 2 is 6, which leaves 蓝牙耳机.
        assertTrue(shows(main, title.substring(title.indexOf(") ") + 2)));
    }
}
