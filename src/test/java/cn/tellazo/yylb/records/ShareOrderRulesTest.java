/*
 * Drives the share-order screens on Host as the customer that each test logs in first: it starts
 * activities, taps views, reads toasts and checks what the server has recorded. The helper shoot
 * adds a photo through the grid's add tile, and delete removes one through its confirm dialog.
 * filledForm builds on shoot to give a form ready to publish, and sharedPhotos reads the newest
 * share order back through RestApi. The tests rely on how the server treats shop ids 101 and 102,
 * and on helpers from RecordsJobsTest such as receive and takePhoto.
 */
package cn.tellazo.yylb.records;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;

import cn.tellazo.stub.Host;
import cn.tellazo.stub.StubServer;
import cn.tellazo.yylb.AppTestBase;
import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.appcomponent.MyApplication;
import cn.tellazo.yylb.common.responsebean.login.Customer;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.ui.main.activity.OrderShare;
import cn.tellazo.yylb.ui.main.activity.OrderShow;
import cn.tellazo.yylb.ui.main.activity.OrderShowDetail;
import cn.tellazo.yylb.ui.user.activity.MyOrderShow;
import cn.tellazo.yylb.ui.user.activity.PrizeRecord;
import cn.tellazo.yylb.ui.user.activity.ShowOrderSuccess;
import cn.tellazo.yylb.ui.user.activity.ToShowOrder;

import static cn.tellazo.yylb.records.RecordsJobsTest.listOf;
import static cn.tellazo.yylb.records.RecordsJobsTest.pullDown;
import static cn.tellazo.yylb.records.RecordsJobsTest.receive;
import static cn.tellazo.yylb.records.RecordsJobsTest.takePhoto;
import static cn.tellazo.yylb.records.RecordsJobsTest.writePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules that posting a share order rests on: the gate before the form, the photo grid, the
 * publish checks and retry, and what the screens say when a share order or the network is missing.
 */
public class ShareOrderRulesTest extends AppTestBase {

    /**
     * The customer that login() returned; its uid is what sharedPhotos asks the server about, and
     * it is what receive is given.
     */
    private Customer me;

    /**
     * Runs before each test, so every test starts logged in with a fresh customer reference.
     */
    @Before
    public void winner() throws IOException {
        me = login();
    }

    /**
     * Walks the gate through three states: not shipped, shipped but not received, and received.
     */
    @Test
    public void shareGateOpensTheFormOnlyForAReceivedPrize() throws IOException {
        Activity prizes = Host.start(new Intent(app, PrizeRecord.class));
        View toShare = prizes.findViewById(R.id.tv_showorder_myWrecord);
        click(toShare);
        assertEquals("晒单前，请确认收货", toast());

        // Shipping shop 102 alone is not enough, because the tap below still gets the same refusal
        // and stays on PrizeRecord.
        StubServer.ship("102");
        // Clears the earlier toast, so the assertion that follows must come from a second refusal.
        ShadowToast.reset();
        click(toShare);
        assertEquals("晒单前，请确认收货", toast());
        assertTrue(Host.top() instanceof PrizeRecord);

        // Only once the prize is received does the tap open ToShowOrder, and it records 102 as the
        // selected shop.
        receive(me);
        click(toShare);
        assertTrue(Host.top() instanceof ToShowOrder);
        assertEquals("102", MyApplication.getSelectedShopId());
    }

    @Test
    public void photoGridAsksForTheCameraThenAddsAndDeletesPhotos() throws IOException {
        MyApplication.setSelectedShopId("102");
        ToShowOrder form = (ToShowOrder) Host.start(new Intent(app, ToShowOrder.class));
        GridView grid = (GridView) form.findViewById(R.id.write_showorder_gridview);
        // An empty form holds just one tile, the add tile.
        assertEquals(1, grid.getAdapter().getCount());

        // the first shot asks for the camera; the camera opens once the user allows it
        click(grid.getChildAt(0));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_photograph));
        // Choosing the camera first brings one system request, the permission dialog, rather than
        // the camera itself.
        assertEquals(1, Host.systemRequests().size());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Granting first and then answering with RESULT_OK lets the camera open, and takePhoto
        // answers the camera's own request.
        Host.answerSystemRequest(Activity.RESULT_OK, null);
        String first = takePhoto();
        String second = shoot(grid);
        String third = shoot(grid);
        // Three different paths, so each shot is written to a file of its own.
        assertEquals(3, new java.util.HashSet<>(java.util.Arrays.asList(first, second, third)).size());
        // With three photos the add tile is gone, so item 0 is a photo and not "MORE".
        assertEquals(3, grid.getAdapter().getCount());
        assertFalse(grid.getAdapter().getItem(0).equals("MORE"));

        // The grid goes from [first, second, third] to [MORE, second, third]: the file is deleted
        // and the add tile comes back in front, so the count stays at 3.
        delete(grid, 0);
        assertFalse(new File(first).exists());
        assertEquals("MORE", grid.getAdapter().getItem(0));
        assertEquals(3, grid.getAdapter().getCount());
        // Two photos and no text give the photo-count toast, so the photo check comes before the
        // text check.
        click(form.findViewById(R.id.tv_publish_showorder));
        assertEquals("请选择3张上传图片", toast());

        // refilled, the grid deletes its first photo again without reaching before the list
        shoot(grid);
        // Trace: [MORE, second, third] plus a shot gives [second, third, new], so position 0 is
        // now second, while third keeps its file.
        delete(grid, 0);
        assertFalse(new File(second).exists());
        assertTrue(new File(third).exists());
        assertEquals("MORE", grid.getAdapter().getItem(0));

        shoot(grid);
        // Three photos but an empty text box give the toast asking for the text.
        click(form.findViewById(R.id.tv_publish_showorder));
        assertEquals("请输入晒单文本内容", toast());
    }

    @Test
    public void albumAddsCopiesOfThePickedPhotosUpToThreeAndBackDropsThem() throws IOException {
        // Three pictures in the camera folder are the album's first folder, which the picker
        // shows.
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        folder.mkdirs();
        for (String name : new String[] {"a.jpg", "b.jpg", "c.jpg"}) {
            writePhoto(new File(folder, name));
        }
        for (String other : new String[] {"Pictures/images", "Download/images"}) {    // two folders of one kind
            File images = new File(Environment.getExternalStorageDirectory(), other);
            images.mkdirs();
            writePhoto(new File(images, "d.jpg"));
        }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ToShowOrder form = (ToShowOrder) Host.start(new Intent(app, ToShowOrder.class));
        GridView grid = (GridView) form.findViewById(R.id.write_showorder_gridview);
        // One photo is shot first, so the grid has room for only two picks.
        String shot = shoot(grid);

        click(grid.getChildAt(0));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_album));
        Activity picker = Host.top();
        GridView album = (GridView) picker.findViewById(R.id.id_gridview);
        assertEquals(3, album.getAdapter().getCount());
        // Camera, both images folders and the storage's own, where the shot went
        assertEquals(4, ((ListView) picker.findViewById(R.id.right_folder_listview)).getAdapter().getCount());
        // Three tiles are tapped, but with the shot already in the grid the counter reads 3 of 3,
        // and only two copies turn up below.
        click(album.getChildAt(0));
        click(album.getChildAt(1));
        click(album.getChildAt(2));
        Button finish = (Button) picker.findViewById(R.id.bt_finish_picker);
        assertEquals("完成(3/3)", finish.getText().toString());
        click(finish);

        assertTrue(Host.top() == form);
        assertEquals(3, grid.getAdapter().getCount());
        assertFalse(grid.getAdapter().getItem(0).equals("MORE"));
        // Picked photos are copied to the storage root under names of digits, an underscore and
        // one digit, so the originals in DCIM/Camera are never the grid's files.
        File[] copies = Environment.getExternalStorageDirectory()
                .listFiles((dir, name) -> name.matches("\\d+_\\d\\.jpg"));
        assertEquals(2, copies.length);

        // Backing out destroys the form and deletes both copies and the shot, while the three
        // originals stay in their folder.
        click(form.findViewById(R.id.back_layout_write_showorder));
        assertTrue(form.isDestroyed());
        assertFalse(copies[0].exists() || copies[1].exists() || new File(shot).exists());
        assertEquals(3, folder.list().length);
    }

    @Test
    public void failedCommitClosesTheDialogAndPublishingAgainSendsIt() throws IOException {
        // With shop 101 the publish fails: the toast says the upload failed, the progress dialog
        // closes and the form stays on top.
        ToShowOrder form = filledForm("101");
        click(form.findViewById(R.id.tv_publish_showorder));
        assertEquals("上传失败", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Host.top() == form);

        // Publishing the same form again, now as shop 102, goes through to ShowOrderSuccess with
        // three upload paths, each ending in a semicolon.
        MyApplication.setSelectedShopId("102");
        click(form.findViewById(R.id.tv_publish_showorder));
        assertTrue(Host.top() instanceof ShowOrderSuccess);
        String photos = sharedPhotos();
        assertTrue(photos, photos.matches("(upload/\\d+\\.jpg;){3}"));
    }

    @Test
    public void aPhotoChangedAfterAFailedUploadIsTheOneSent() throws IOException {
        ToShowOrder form = filledForm("102");
        GridView grid = (GridView) form.findViewById(R.id.write_showorder_gridview);
        AtomicBoolean failed = new AtomicBoolean();
        // upload keeps what answer returned for a null handler, and the new handler passes every
        // call after the first to it.
        Function<Object, Map<String, Object>> upload = answer("upload/upload", null);
        // failed starts false, so the first getAndSet returns false and that call gets state 0005;
        // every later call sees true and goes to upload.
        answer("upload/upload", r -> failed.getAndSet(true) ? upload.apply(r)    // the first upload fails
                : Collections.<String, Object>singletonMap("state", "0005"));
        click(form.findViewById(R.id.tv_publish_showorder));
        assertEquals("上传失败", toast());

        int uploaded = 0;    // the copy of a photo that went up is gone
        // The loop scans from position 0 for the first photo whose file no longer exists.
        while (new File((String) grid.getAdapter().getItem(uploaded)).exists()) {
            uploaded++;
        }
        // Replaces the photo that went up with a fresh shot, so the retry has to send it.
        delete(grid, uploaded);
        shoot(grid);
        click(form.findViewById(R.id.tv_publish_showorder));
        assertTrue(Host.top() instanceof ShowOrderSuccess);
        String photos = sharedPhotos();
        assertTrue(photos, photos.contains("upload/4.jpg;"));    // the new photo, the fourth to go up
    }

    @Test
    public void missingShareOrdersAndPrizesAreSaidAndCloseTheirDialogs() {
        // With no share orders, MyOrderShow toasts that there are none, shows its empty layout and
        // closes its loading dialog.
        Activity mine = Host.start(new Intent(app, MyOrderShow.class));
        assertEquals("暂无晒单记录", toast());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.null_showorder_layout).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // OrderShare for goods 3 has nothing to show, so it shows its empty layout.
        Activity good = Host.start(new Intent(app, OrderShare.class).putExtra("sid", "3"));
        assertEquals(View.VISIBLE, good.findViewById(R.id.null_showorder_layout).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Asking for share order 99 gives the toast that it does not exist.
        Host.start(new Intent(app, OrderShowDetail.class).putExtra("sd_id", "99"));
        assertEquals("晒单不存在", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        answer("goods/personalwinrecord", r -> Collections.<String, Object>singletonMap("state", "0001"));    // no result
        Host.start(new Intent(app, PrizeRecord.class));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Without a network, PrizeRecord and OrderShowDetail each show their own failure toast,
        // and each still closes its dialog.
        networkGone();
        Host.start(new Intent(app, PrizeRecord.class));
        assertEquals("网络故障，稍后再试~", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Host.start(new Intent(app, OrderShowDetail.class).putExtra("sd_id", "1"));
        assertEquals("无法连接服务器", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aShareSquarePulledDownWithoutANetworkSpringsBack() {
        // Opens the share square from the home screen's tile; listOf takes its first list.
        click(Host.launch().findViewById(R.id.show_layout_homefragment));
        RecyclerView recommended = listOf((OrderShow) Host.top(), 0);
        networkGone();
        pullDown(recommended);
        // Pulled without a network, the list's parent is scrolled above 0 while the pull shows.
        assertTrue(((View) recommended.getParent()).getScrollY() < 0);
        // The spring-back is delayed work that settle does not wait for, so two seconds are passed
        // first.
        Host.pass(2000);
        assertEquals(0, ((View) recommended.getParent()).getScrollY());
    }

    /** The form that shares the prize of this period, once received, with three photos and a text. */
    private ToShowOrder filledForm(String shopId) throws IOException {
        receive(me);
        // Granting up front means shoot's first tap goes straight to the camera, with no
        // permission request left waiting.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyApplication.setSelectedShopId(shopId);
        ToShowOrder form = (ToShowOrder) Host.start(new Intent(app, ToShowOrder.class));
        GridView grid = (GridView) form.findViewById(R.id.write_showorder_gridview);
        shoot(grid);
        shoot(grid);
        shoot(grid);
        ((EditText) form.findViewById(R.id.et_write_showorder)).setText("耳机音质很好");
        return form;
    }

    /** The photos of the latest share order of the winner, as the server lists them. */
    private String sharedPhotos() throws IOException {
        // execute() makes the call on this thread, so the newest share order is read only after
        // the publish has been stored.
        return RestApi.Factory.getInstance(1).myshow(me.getUid()).execute().body().getResult().getMyshaidan()
                .get(0).getSd_photolist();
    }

    /** Taps the add tile and takes a photo with the camera; the photo's path. */
    private static String shoot(GridView grid) throws IOException {
        // Position 0 is the add tile only while the grid holds fewer than three photos, as the
        // tests above check.
        click(grid.getChildAt(0));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_photograph));
        return takePhoto();
    }

    /** Taps the photo at this place of the grid and confirms its deletion. */
    private static void delete(GridView grid, int position) {
        click(grid.getChildAt(position));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The neutral button is the one that confirms the deletion.
        ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Settles so that what the confirm posted has run before the caller reads the grid or the
        // files.
        Host.settle();
    }
}
