/*
 * Robolectric tests for screens reached from the home tab: the guide list and its detail page, the
 * message list behind login, the version check run after launch, and the sign-in screen under
 * stripped or failing replies. Each test launches through Host and reads views through shows() or
 * TextView text. It changes the stub server either with answer() or by editing the JSON kept in
 * the store's data field. Edits to that JSON are followed by Host.reset() and a new launch, so the
 * app fetches the changed version.
 */
package cn.tellazo.yylb.home;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import cn.tellazo.stub.Host;
import cn.tellazo.yylb.R;
import cn.tellazo.yylb.ui.main.activity.Guide;
import cn.tellazo.yylb.ui.main.activity.GuideDetail;
import cn.tellazo.yylb.ui.main.activity.Message;
import cn.tellazo.yylb.ui.main.activity.Sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens the home tab leads to on its own: the newbie guide, the official messages, and the
 * version check after the first load.
 */
public class HomeScreensTest extends HomeTestBase {

    @Test
    public void newbieGuideListsItsTopicsAndOpensOne() {
        click(Host.launch().findViewById(R.id.guide_layout_homefragment));
        assertTrue(Host.top() instanceof Guide);
        RecyclerView list = Host.top().findViewById(R.id.recyclerview_guide);
        // The stub serves three guide topics, and the second one's title and page text are checked
        // below.
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(shows(list, "什么是一元夺宝"));

        click(list.getChildAt(1));
        assertTrue(Host.top() instanceof GuideDetail);
        assertEquals("如何参与", ((TextView) Host.top().findViewById(R.id.tv_appbartitle)).getText().toString());
        WebView page = Host.top().findViewById(R.id.wv_distribution_detail);
        // The page is loaded as HTML data with a base URL, so the shadow's last
        // loadDataWithBaseURL call holds the text.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("注册登录"));
        Host.back();
        assertTrue(Host.top() instanceof Guide);
    }

    @Test
    public void officialMessagesOpenAfterLogin() throws Exception {
        Activity main = Host.launch();
        // Login happens while Main is already up, and the message shortcut must still open the
        // list instead of Login.
        login();
        click(main.findViewById(R.id.message_center_layout));
        assertTrue(Host.top() instanceof Message);
        RecyclerView list = Host.top().findViewById(R.id.recyclerview_message);
        assertEquals(2, list.getAdapter().getItemCount());

        click(list.getChildAt(0));
        assertEquals("欢迎使用一元夺宝", ((TextView) Host.top().findViewById(R.id.tv_appbartitle)).getText().toString());
        Host.back();
        // back_layout_message closes the list and must return to the same Main instance launched
        // first.
        click(Host.top().findViewById(R.id.back_layout_message));
        assertEquals(main, Host.top());
    }

    @Test
    public void newerVersionOnTheServerOffersTheDownload() throws Exception {
        // the user allowed what the app asked for at its first start
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        Host.launch();
        // After 3500 ms the check has run, and with the server on the app's own version no update
        // dialog shows.
        Host.pass(3500);
        assertFalse(updateOffered("是否要更新到最新版本")); // the server has this app's own version

        // Setting versionName in the served JSON to 1.1 and relaunching from a reset Host makes
        // the check offer the update.
        JsonObject version = ((JsonObject) store("data").get(null)).getAsJsonObject("version");
        version.addProperty("versionName", "1.1");
        Host.reset();
        Host.launch();
        Host.pass(3500);
        assertTrue(updateOffered("是否要更新到最新版本"));
        // Accepting queues one DownloadManager request. Its id is read from the downloadmanager
        // preferences, and its URI must be the package address.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("https://app-server.example/yylbAPP/APPPackage/Android/yylb.apk",
                shadowOf(shadowOf(downloads).getRequest(app.getSharedPreferences("downloadmanager", 0).getLong("downloadid", -1)))
                        .getUri().toString());

        version.addProperty("isForced", true); // a forced update leaves no way but the download
        Host.reset();
        Activity main = Host.launch();
        Host.pass(3500);
        // With isForced set, the message changes, accepting queues a second download, and Main is
        // finishing.
        assertTrue(updateOffered("发现新版本！"));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(2, shadowOf(downloads).getRequestCount());
        assertTrue(main.isFinishing());
    }

    /** Sign-in stays usable when the server answers without a sign day, or with an HTTP error code. */
    @Test
    public void signInOutlivesAnswersWithoutADayOrABody() throws Exception {
        login();
        // signDay comes back as an empty string, yet the points still show and the loading dialog
        // is closed.
        answer("sign/getsignstatus", r -> Map.of("state", "0001", "signPoints", "500", "signDay", ""));
        Activity sign = Host.start(new Intent(app, Sign.class));
        assertEquals("500", ((TextView) sign.findViewById(R.id.tv_total_point)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Every sign call then fails. Opening the screen, signing and exchanging through the
        // dialog must leave no loading dialog showing.
        for (String call : new String[] {"getsignstatus", "sign", "exchange"}) {
            answer("sign/" + call, null);    // the server answers 404
        }
        sign = Host.start(new Intent(app, Sign.class));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(sign.findViewById(R.id.bt_sign));
        click(sign.findViewById(R.id.tv_exchange));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_exchange1));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_exchange_now));
        // With getsignpoints failing too, tapping exchange keeps Sign on top.
        answer("sign/getsignpoints", null);
        click(sign.findViewById(R.id.tv_exchange));
        assertEquals(sign, Host.top());
    }

    /**
     * True only when a latest alert dialog exists, is showing and holds exactly the given message.
     * The null check covers launches that built no dialog.
     */
    private static boolean updateOffered(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() && text.equals(shadowOf(dialog).getMessage().toString());
    }
}
