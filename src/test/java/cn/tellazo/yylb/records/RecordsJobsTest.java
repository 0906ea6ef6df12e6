/*
 * Walks the records jobs end to end, each from the screen the user starts from: participation and
 * prize records, shipping state and receipt, posting a share order with camera photos, the user's
 * own share orders, the share square's three tabs, a good's share orders, liking a share, and the
 * help centre. Tests reach screens through fromMe or Host.start and read views by id through text,
 * iconOf, rowOf and listOf. Steps the user would take elsewhere, such as shipping, receiving and
 * sharing, go straight to StubServer or RestApi, and share calls receive first so the prize is
 * received before it is shared. Results are checked both on screen and by reading the server back
 * through RestApi.
 */
package cn.tellazo.yylb.records;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import cn.tellazo.stub.Host;
import cn.tellazo.stub.StubServer;
import cn.tellazo.yylb.AppTestBase;
import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.responsebean.login.Customer;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.ui.main.activity.Guide;
import cn.tellazo.yylb.ui.main.activity.OrderShare;
import cn.tellazo.yylb.ui.main.activity.OrderShow;
import cn.tellazo.yylb.ui.main.activity.OrderShowDetail;
import cn.tellazo.yylb.ui.main.activity.TreasureDetail;
import cn.tellazo.yylb.ui.main.activity.TreasureRecord;
import cn.tellazo.yylb.ui.user.activity.Help;
import cn.tellazo.yylb.ui.user.activity.LogisticsStateActivity;
import cn.tellazo.yylb.ui.user.activity.MyOrderShow;
import cn.tellazo.yylb.ui.user.activity.PrizeRecord;
import cn.tellazo.yylb.ui.user.activity.ShowOrderSuccess;
import cn.tellazo.yylb.ui.user.activity.ToShowOrder;
import cn.tellazo.yylb.ui.user.activity.help.GoodsDistributionDetail;
import cn.tellazo.yylb.ui.user.activity.help.YgguaranteeDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One test a job of the records, share orders and help: each from the screen the user starts from,
 * against the stand-in server. The ready account has won period 102 (series 2); the second
 * account won period 101 (series 1) and shared it; two more users shared coffee machines earlier,
 * with more likes, one at length.
 */
public class RecordsJobsTest extends AppTestBase {

    /**
     * The texts of shares already on the server. FIRST_SHARE is the second account's, MOST_LIKED
     * tops the featured tab and LONGEST tops the recommended tab.
     */
    static final String FIRST_SHARE = "第一次参与就中了，手机已经收到，很满意！";
    static final String MOST_LIKED = "咖啡机收到了，好用。";
    static final String LONGEST = "本来只想试试手气，没想到真的中了咖啡机！包装完好，每天早上都用它煮咖啡，推荐大家参与。";

    @Test
    public void participationRecordsShowPendingAndRevealedPeriodsAndOpenTheGood() throws IOException {
        login();
        Activity records = fromMe(R.id.myLBrecord_layout);
        assertTrue(records instanceof TreasureRecord);
        TabLayout tabs = (TabLayout) records.findViewById(R.id.record_tab_layout);
        assertEquals("正在揭晓", tabs.getTabAt(0).getText());
        assertEquals("已揭晓", tabs.getTabAt(1).getText());
        // The pending tab holds 东北大米's period 1 and the revealed tab holds 蓝牙耳机.
        assertEquals("(第1期) 东北大米 10kg", text(records, R.id.tv_goods_title_ing));
        // The account's numbers for the pending period, joined by a comma with no spaces.
        assertEquals("10000001,10000002", text(records, R.id.tv_treasure_value_ing));
        assertEquals("(第1期) 蓝牙耳机", text(records, R.id.tv_goods_title_end));

        // rowOf climbs from the title to its list row, because the tap target is the row. The row
        // opens good 105.
        click(rowOf(records.findViewById(R.id.tv_goods_title_ing)));
        assertTrue(Host.top() instanceof TreasureDetail);
        assertEquals("105", Host.top().getIntent().getStringExtra("goodId"));

        // an answer without its record list closes the loading dialog all the same
        answer("goods/personalrecord", r -> Map.of("state", "0001", "result", Map.of()));
        // A fresh TreasureRecord is started so the new answer is the one it loads. The dialog
        // checked is the latest one created.
        Host.start(new Intent(app, TreasureRecord.class));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void prizeRecordOpensTheGoodAndTheShippingState() throws IOException {
        login();
        Activity prizes = fromMe(R.id.myWrecord_layout);
        assertTrue(prizes instanceof PrizeRecord);
        assertEquals("(第1期) 蓝牙耳机", text(prizes, R.id.tv_goods_title_myWrecord));
        // 去晒单 shows because nothing has been shared yet. Tapping the row opens good 102.
        assertEquals("去晒单", text(prizes, R.id.tv_showorder_myWrecord));

        click(prizes.findViewById(R.id.wrecord2detail));
        assertTrue(Host.top() instanceof TreasureDetail);
        assertEquals("102", Host.top().getIntent().getStringExtra("goodId"));
        Host.back();

        click(prizes.findViewById(R.id.tv_logistics_myWrecord));
        Activity logistics = Host.top();
        assertTrue(logistics instanceof LogisticsStateActivity);
        // Before shipping, the logistics page shows 商家暂未发货, and confirming receipt is refused with
        // a toast.
        assertEquals("商家暂未发货", text(logistics, R.id.tv_express_order));
        click(logistics.findViewById(R.id.tv_confirm_receive));
        assertEquals("商家为未发货！", toast());

        click(logistics.findViewById(R.id.tv_online_service));
        View call = ShadowDialog.getLatestDialog().findViewById(R.id.service_layout);
        // The call row is 280 dp wide, converted to pixels with the display density: at density 2
        // it must be 560.
        assertEquals(Math.round(280 * logistics.getResources().getDisplayMetrics().density), call.getWidth());
        click(call);
        // The last system request is the dial intent, whose data is the tel: uri.
        assertEquals("tel:4000-123-456", Host.systemRequests().get(Host.systemRequests().size() - 1).intent.getDataString());
    }

    @Test
    public void winnerConfirmsReceiptOnceShipped() throws IOException {
        Customer me = login();
        // Ships period 102 on the server before the records open, so the page shows the express
        // line.
        StubServer.ship("102");
        fromMe(R.id.myWrecord_layout);
        click(Host.top().findViewById(R.id.tv_logistics_myWrecord));
        Activity logistics = Host.top();
        String express = text(logistics, R.id.tv_express_order);
        // The order number is YY followed by digits, so the pattern accepts any generated number.
        assertTrue(express, express.matches("\\[同城快递\\]  订单号：YY\\d+"));
        // Once shipped, indicator 2 is highlighted and indicator 3 is not. Confirming receipt
        // highlights indicator 3, and the server's record then reads complete as Y.
        assertEquals(R.mipmap.ic_logistics_highlight2, iconOf(logistics, R.id.iv_indicator2_logistics));
        assertEquals(R.mipmap.ic_logistics_normal, iconOf(logistics, R.id.iv_indicator3_logistics));

        click(logistics.findViewById(R.id.tv_confirm_receive));
        assertEquals("收货成功！", toast());
        assertEquals(R.mipmap.ic_logistics_highlight2, iconOf(logistics, R.id.iv_indicator3_logistics));
        assertEquals("Y", RestApi.Factory.getInstance(1).logistics(me.getUid(), "102", me.getToken()).execute().body()
                .getResult().getRecord().getComplete());
    }

    @Test
    public void winnerPostsAShareOrderWithThreePhotos() throws IOException {
        Customer me = login();
        // Ships and confirms period 102 on the server, so the prize is received before the form
        // opens.
        receive(me);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity prizes = fromMe(R.id.myWrecord_layout);
        click(prizes.findViewById(R.id.tv_showorder_myWrecord));
        ToShowOrder form = (ToShowOrder) Host.top();
        GridView grid = (GridView) form.findViewById(R.id.write_showorder_gridview);
        // Each shot taps the grid's first cell, picks the photograph option in the latest dialog
        // and answers the camera request with a written photo.
        for (int shot = 0; shot < 3; shot++) {
            click(grid.getChildAt(0));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_photograph));
            takePhoto();
        }
        // The adapter counts exactly the three photos.
        assertEquals(3, grid.getAdapter().getCount());
        ((EditText) form.findViewById(R.id.et_write_showorder)).setText("耳机音质很好");
        click(form.findViewById(R.id.tv_publish_showorder));

        assertTrue(Host.top() instanceof ShowOrderSuccess);
        // Publishing finishes the form, so going back from the detail reaches the prize record,
        // not the form.
        assertTrue(form.isDestroyed());
        click(Host.top().findViewById(R.id.bt_look_show_order));
        Activity detail = Host.top();
        assertTrue(detail instanceof OrderShowDetail);
        assertEquals("耳机音质很好", text(detail, R.id.tv_comment_showdetail));
        assertEquals("体验用户", text(detail, R.id.tv_name_showdetail));
        String photos = RestApi.Factory.getInstance(1).myshow(me.getUid()).execute().body().getResult().getMyshaidan()
                .get(0).getSd_photolist();
        // The server keeps the photos as three upload/<digits>.jpg entries, each ended by a
        // semicolon.
        assertTrue(photos, photos.matches("(upload/\\d+\\.jpg;){3}"));

        Host.back();
        assertTrue(Host.top() instanceof PrizeRecord);
        // The prize row now reads 已晒单 and can no longer be tapped.
        assertEquals("已晒单", text(Host.top(), R.id.tv_showorder_myWrecord));
        assertFalse(Host.top().findViewById(R.id.tv_showorder_myWrecord).isClickable());
    }

    @Test
    public void myShareOrdersListThePostsAndOpenTheirDetail() throws IOException {
        // The second account, which shared period 101. Its single share shows as posted 刚刚.
        login("13900139000", "yylb5678");
        Activity mine = fromMe(R.id.myorder_layout);
        assertTrue(mine instanceof MyOrderShow);
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.recyclerview_myshoworder);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("幸运星", text(mine, R.id.nc_order));
        assertEquals("刚刚", text(mine, R.id.tv_order_time));

        click(list.getChildAt(0));
        Activity detail = Host.top();
        assertTrue(detail instanceof OrderShowDetail);
        assertEquals("幸运星", text(detail, R.id.tv_name_showdetail));
        assertEquals("刚刚", text(detail, R.id.tv_date_showdetail));
        assertEquals(FIRST_SHARE, text(detail, R.id.tv_comment_showdetail));
    }

    @Test
    public void shareSquareListsThreeOrdersRefreshesAndLoadsMore() throws IOException {
        // A new share by the ready account comes first on the newest tab, above FIRST_SHARE. The
        // recommended tab opens with LONGEST, and the featured tab opens with MOST_LIKED at 9
        // likes.
        share(login(), "新耳机，很满意");
        Activity main = Host.launch();
        click(main.findViewById(R.id.show_layout_homefragment));
        OrderShow square = (OrderShow) Host.top();
        TabLayout tabs = (TabLayout) square.findViewById(R.id.tablayout_order);
        assertEquals("推荐分享", tabs.getTabAt(0).getText());
        assertEquals("最新分享", tabs.getTabAt(1).getText());
        assertEquals("精华分享", tabs.getTabAt(2).getText());
        RecyclerView longest = listOf(square, 0);
        RecyclerView newest = listOf(square, 1);
        RecyclerView hot = listOf(square, 2);
        assertEquals("新耳机，很满意", text(newest.getChildAt(0), R.id.pl_order));
        assertEquals(FIRST_SHARE, text(newest.getChildAt(1), R.id.pl_order));
        assertEquals("刚刚", text(newest.getChildAt(0), R.id.tv_order_time));
        assertEquals(LONGEST, text(longest.getChildAt(0), R.id.pl_order));
        assertEquals("3小时前", text(longest.getChildAt(0), R.id.tv_order_time));
        assertEquals(MOST_LIKED, text(hot.getChildAt(0), R.id.pl_order));
        assertEquals("2天前", text(hot.getChildAt(0), R.id.tv_order_time));
        assertEquals("9", text(hot.getChildAt(0), R.id.tv_dianzan_number_showorder));

        // likes elsewhere move the longest share up the featured tab once it is pulled down
        RestApi.Factory.getInstance(0).zan("3").execute();
        RestApi.Factory.getInstance(0).zan("3").execute();
        tabs.getTabAt(2).select();
        Host.settle();
        // The featured tab is selected and settled before the pull, so the hot list is the one on
        // show.
        pullDown(hot);
        assertEquals(LONGEST, text(hot.getChildAt(0), R.id.pl_order));

        // Scrolling past the end asks for more, and 1600 passes so the load finishes. The footer
        // then reads 已经全部加载完毕, with 5 items counted in all.
        hot.scrollBy(0, 1000);
        Host.pass(1600);
        assertEquals("已经全部加载完毕", text(hot, R.id.foot_load_text));
        assertEquals(5, hot.getAdapter().getItemCount());
    }

    @Test
    public void goodListsItsShareOrders() throws IOException {
        share(login(), "新耳机，很满意");
        Host.launch();
        // Good 102 is started on top of the launched Main. Its share list holds only the new
        // share, by 体验用户.
        Activity good = Host.start(new Intent(app, TreasureDetail.class).putExtra("goodId", "102"));
        click(good.findViewById(R.id.showorder_share_layout));
        Activity shares = Host.top();
        assertTrue(shares instanceof OrderShare);
        RecyclerView list = (RecyclerView) shares.findViewById(R.id.recyclerview_ordershare);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("新耳机，很满意", text(shares, R.id.pl_order));
        assertEquals("体验用户", text(shares, R.id.nc_order));
    }

    @Test
    public void shareDetailShowsTheOrderAndTakesOneLike() throws IOException {
        Host.launch();
        Activity good = Host.start(new Intent(app, TreasureDetail.class).putExtra("goodId", "101"));
        click(good.findViewById(R.id.showorder_share_layout));
        click(((RecyclerView) Host.top().findViewById(R.id.recyclerview_ordershare)).getChildAt(0));
        Activity detail = Host.top();
        // Period 101's share by 幸运星 shows 智能手机 64G at 60 人次.
        assertTrue(detail instanceof OrderShowDetail);
        assertEquals("幸运星", text(detail, R.id.tv_name_showdetail));
        assertEquals("智能手机 64G", text(detail, R.id.tv_goods_showdetail));
        assertEquals("60 人次", text(detail, R.id.tv_this_play_showdetail));

        View like = detail.findViewById(R.id.dianzan_layout_showorder_detail);
        // One like sets 已赞, disables the button and raises the server's count to 3.
        click(like);
        assertEquals("已赞", text(detail, R.id.tv_zanstatus));
        assertFalse(like.isEnabled());
        assertEquals("3", RestApi.Factory.getInstance(1).GoodsShaidan("1").execute().body().getResult()
                .getGoodsshaidan().get(0).getSd_zhan());
    }

    @Test
    public void helpCentreLeadsToDeliveryGuaranteeAndTheGuide() {
        Activity help = fromMe(R.id.myhelp_layout);
        assertTrue(help instanceof Help);

        // Each readHelp call opens a list, checks its first title and opens the second entry,
        // whose web page must contain the quoted text. Two backs return to help.
        readHelp(help.findViewById(R.id.distribution_layout_help), R.id.recyclerview_goods_distribution, "配送方式");
        assertTrue(Host.top() instanceof GoodsDistributionDetail);
        assertTrue(page().contains("签收前请当面检查包装"));
        Host.back();
        Host.back();

        readHelp(help.findViewById(R.id.guarantee_layout_help), R.id.recyclerview_guarantee, "公平保障");
        assertTrue(Host.top() instanceof YgguaranteeDetail);
        assertTrue(page().contains("所有商品均为正品"));
        Host.back();
        Host.back();

        // The guide entry opens Guide directly, with no list in between.
        click(help.findViewById(R.id.guide_layout_help));
        assertTrue(Host.top() instanceof Guide);
    }

    // ---- the user's hands ----

    /** Starts the app, opens the me tab and taps one of its entries. */
    static Activity fromMe(int entry) {
        // Returns whatever activity the entry opened, so callers check its type.
        Activity main = Host.launch();
        click(main.findViewById(R.id.personal_center_layout));
        click(main.findViewById(entry));
        return Host.top();
    }

    /** Opens a help list, checks its first title and opens its second entry. */
    static void readHelp(View entry, int list, String firstTitle) {
        click(entry);
        RecyclerView titles = (RecyclerView) Host.top().findViewById(list);
        // The first title is read from row 0 but row 1 is opened, so the list must hold at least
        // two entries.
        assertEquals(firstTitle, text(titles.getChildAt(0), R.id.tv_distribution_guarantee));
        click(titles.getChildAt(1));
    }

    /** The phone's camera: writes a photo where the app asked and answers; the photo's path. */
    static String takePhoto() throws IOException {
        // The output Uri is taken from the first recorded system request, the camera intent's
        // EXTRA_OUTPUT. The JPEG is written there before RESULT_OK is answered, so the file exists
        // when the app handles the result.
        Uri out = Host.systemRequests().get(0).intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePhoto(new File(out.getPath()));
        Host.answerSystemRequest(Activity.RESULT_OK, null);
        return out.getPath();
    }

    static void writePhoto(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 64 by 48 blank ARGB bitmap compressed as JPEG at quality 90. try-with-resources
            // closes the stream before the photo is used.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** A finger drags the list down from its top and lets go. */
    static void pullDown(View list) {
        // Drags down by 350, then settles so the refresh finishes before rows are read.
        Host.drag(list, 350);
        Host.settle();
    }


    // ---- server set-up and reading ----

    /** The prize of period 102 ships and the winner confirms its receipt. */
    static void receive(Customer me) throws IOException {
        // Ships on the server, then confirms receipt as the winner with their uid and token.
        StubServer.ship("102");
        RestApi.Factory.getInstance(0).goodReceive(me.getUid(), "102", me.getToken()).execute();
    }

    /** The winner of period 102 shares it with three photos already on the server. */
    static void share(Customer me, String content) throws IOException {
        receive(me);
        // The uid is parsed to an int. The photo list is three goods/2.png paths, each ended by a
        // semicolon, the same form the server returns from myshow.
        RestApi.Factory.getInstance(1).commitOrder(Integer.parseInt(me.getUid()), 102, content,
                "goods/2.png;goods/2.png;goods/2.png;", me.getToken()).execute();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static int iconOf(Activity activity, int id) {
        // The resource id that the image's drawable was created from, read through its Robolectric
        // shadow.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The row of a list that holds this view. */
    static View rowOf(View view) {
        // Climbs parents until the next one is a RecyclerView, so the view must sit inside one.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    static RecyclerView listOf(OrderShow square, int tab) {
        // Fragments are taken by position in the activity's manager, so tab 0, 1 and 2 rely on the
        // tab pages being its first fragments, in that order.
        Fragment page = square.getSupportFragmentManager().getFragments().get(tab);
        return (RecyclerView) page.getView().findViewById(R.id.id_refresh_recyclerview);
    }

    /** The HTML that the current help detail shows. */
    static String page() {
        WebView web = (WebView) Host.top().findViewById(R.id.wv_distribution_detail);
        // The HTML is the data of the last loadDataWithBaseURL call on the WebView's shadow.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }
}
