/*
 * Opens the search activity from the home screen's search bar and keeps the activity in search and
 * its RecyclerView in list. That one list shows results after a search and the history after going
 * back from them. search() types the keywords and taps the search button, so openSearch must run
 * first. The tests cover a result that opens its detail and is added to the cart (checked by
 * reading the server's cart), a result without canyurenshu, and the history's order, duplicates
 * and clearing.
 */
package cn.tellazo.yylb.home;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;

import cn.tellazo.stub.Host;
import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.responsebean.shopcart.CartBean;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.ui.main.activity.Main;
import cn.tellazo.yylb.ui.main.activity.Search;
import cn.tellazo.yylb.ui.main.activity.TreasureDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Search from the home tab: results that open the detail and go into the cart, and the history.
 */
public class SearchTest extends HomeTestBase {

    private Activity search;
    /**
     * Set by openSearch. The same view holds results and, after going back from them, the history.
     */
    private RecyclerView list;

    private void openSearch() {
        click(Host.launch().findViewById(R.id.top_search_layout));
        search = Host.top();
        assertTrue(search instanceof Search);
        list = search.findViewById(R.id.recyclerview_search);
    }

    private void search(String keywords) {
        ((EditText) search.findViewById(R.id.et_search)).setText(keywords);
        click(search.findViewById(R.id.tv_search));
    }

    @Test
    public void searchFindsGoodsThatOpenTheirDetailAndGoIntoTheCart() throws Exception {
        // Logs in first so that adding to the cart succeeds. The uid is used afterwards to read
        // the server's cart.
        String uid = login().getUid();
        openSearch();
        search("手机");
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(shows(list, "智能手机 64G"));

        click(list.getChildAt(0));
        assertTrue(Host.top() instanceof TreasureDetail);
        assertTrue(shows(Host.top(), "智能手机 64G"));
        Host.back();

        // The cart icon inside the row adds the good without opening the detail.
        click(list.getChildAt(0).findViewById(R.id.iv_shopCar));
        assertEquals("加入成功", toast());
        CartBean cart = RestApi.Factory.getInstance(1).selectShoppingCart(uid).execute().body();
        assertEquals("智能手机 64G", cart.getResult().getShoppingCart().getGoodslist().get(0).getS_title());

        // The first back leaves the results for the history, where 手机 is now listed. The second
        // back leaves search for Main.
        Host.back();
        assertTrue(shows(list, "手机"));
        Host.back();
        assertTrue(Host.top() instanceof Main);
    }

    @Test
    public void aResultWithoutAParticipantCountShowsNobodyYet() {
        openSearch();
        // without is applied after opening but before searching, so only the search answer lacks
        // canyurenshu.
        without("goods/fuzzysearch", "canyurenshu");
        search("手机");
        assertTrue(shows(list.getChildAt(0), "0%"));
    }

    @Test
    public void historyKeepsTheNewestFirstOnceEachAndClears() {
        openSearch();
        // An empty search is refused with a toast. 冰箱 finds nothing but is still recorded.
        search("");
        assertEquals("请输入搜索内容", toast());
        search("冰箱");
        assertEquals("没有找到相关商品", toast());
        search("耳机");
        search("手机");
        // Repeating 耳机 neither adds a row nor moves it. The history under row 0 therefore reads
        // 手机, 耳机, 冰箱: newest first, with each keyword at the place of its first search.
        search("耳机");
        Host.back();
        assertEquals(1 + 3, list.getAdapter().getItemCount());
        assertTrue(shows(list.getChildAt(1), "手机"));
        assertTrue(shows(list.getChildAt(2), "耳机"));
        assertTrue(shows(list.getChildAt(3), "冰箱"));

        // Tapping the 耳机 entry searches it again and shows 蓝牙耳机; back returns to the history.
        click(list.getChildAt(2).findViewById(R.id.tv_historyrecord));
        assertTrue(shows(list, "蓝牙耳机"));
        Host.back();
        // Row 0 holds the clear button, and clearing leaves only that row. Reopening search from
        // the home screen shows the same single row, so the clearing outlives this activity.
        click(list.getChildAt(0).findViewById(R.id.tv_clear_historyRecord));
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(shows(list, "耳机"));
        Host.back();
        click(Host.top().findViewById(R.id.top_search_layout));
        assertEquals(1, ((RecyclerView) Host.top().findViewById(R.id.recyclerview_search)).getAdapter().getItemCount());
    }
}
