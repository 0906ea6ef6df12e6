/*
 * Drives each account and Me-tab job end to end through the Host screens and the StubServer, then
 * checks views, toasts and what the server reports afterwards. AppTestBase resets the server data
 * and app state before each test, so fixed figures such as the balance of 968 or the commission of
 * 107.65 depend on that reset data. Some tests log in through the screens and others call login()
 * directly to skip them. Server-side checks use RestApi calls made outside the app, so they
 * confirm what the server stored, not only what a screen showed.
 */
package cn.tellazo.yylb.account;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import cn.tellazo.stub.Host;
import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.custom.picker.PickerActivity;
import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.common.responsebean.login.Customer;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.scancode.CommonScanActivity;
import cn.tellazo.yylb.scancode.CreateCodeActivity;
import cn.tellazo.yylb.ui.main.activity.Sign;
import cn.tellazo.yylb.ui.main.activity.pay.ExchangeResult;
import cn.tellazo.yylb.ui.user.activity.AccoutDetail;
import cn.tellazo.yylb.ui.user.activity.Setting;
import cn.tellazo.yylb.ui.user.activity.UserInfo;
import cn.tellazo.yylb.ui.user.activity.commision.CommissionCash;
import cn.tellazo.yylb.ui.user.activity.commision.CommissionManage;
import cn.tellazo.yylb.ui.user.activity.commision.Manage;
import cn.tellazo.yylb.ui.user.activity.loginreg.Login;
import cn.tellazo.yylb.ui.user.activity.loginreg.Register;
import cn.tellazo.yylb.ui.user.activity.setting.About;
import cn.tellazo.yylb.ui.user.activity.setting.data.SetAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One test a job of the Me tab and the account, run as a user runs it against the stand-in server.
 */
public class AccountJobsTest extends AccountTestBase {

    /**
     * The main activity stays alive under the other screens, so Me-tab values can be read again
     * after returning to it.
     */
    private static String meText(Activity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void meTabShowsTheAccountAfterLoginAndOpensItsRows() throws Exception {
        Activity main = openMe();
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_layout_me).getVisibility());
        click(main.findViewById(R.id.login_layout_me));
        type(R.id.et_account_login, MOBILE);
        type(R.id.et_password_login, PASSWORD);
        tap(R.id.bt_login);
        // Logging in closes the login screen and returns to the same main activity instance rather
        // than opening a new one.
        assertSame(main, Host.top());
        assertEquals(View.VISIBLE, main.findViewById(R.id.nc_layout).getVisibility());
        assertEquals("体验用户", meText(main, R.id.tv_nc_me));
        assertEquals("968", meText(main, R.id.tv_balance_me));
        // The two arrays are parallel: the row at index i must open screens[i]. Each screen is
        // closed again so the next row is clicked on the main screen.
        int[] rows = {R.id.setting_me_layout, R.id.myAccount_detail_layout, R.id.mymanage_layout, R.id.iv_head_me};
        Class<?>[] screens = {Setting.class, AccoutDetail.class, Manage.class, UserInfo.class};
        for (int i = 0; i < rows.length; i++) {
            click(main.findViewById(rows[i]));
            assertEquals(screens[i], Host.top().getClass());
            Host.back();
            assertSame(main, Host.top());
        }
    }

    @Test
    public void loginByEmailKeepsTheSession() throws Exception {
        // An e-mail address goes where the mobile number is typed, yet the saved session must
        // belong to the mobile account checked below.
        loginAs("demo@example.com", PASSWORD);
        assertEquals("登录成功!", toast());
        assertNull(Host.top());
        UserManager.setUser(null); // as after a restart: read back from the saved preferences
        Customer user = UserManager.getUser();
        assertEquals("13800138000", user.getMobile());
        // isThird is stored as the text "false" after a password login, while the QQ test expects
        // "true".
        assertEquals("false", user.getIsThird());
        assertTrue(user.getToken().length() > 0);
    }

    @Test
    public void qqLoginSignsInThroughTheServer() throws Exception {
        Activity main = openMe();
        click(main.findViewById(R.id.login_layout_me));
        // Nothing is typed: the QQ button alone must end with a third-party user whose QQ-prefixed
        // name shows on the Me tab.
        tap(R.id.qq_layout_login);
        assertSame(main, Host.top());
        Customer user = UserManager.getUser();
        assertEquals("true", user.getIsThird());
        assertTrue(user.getUsername().startsWith("QQ"));
        assertEquals(user.getUsername(), meText(main, R.id.tv_nc_me));
    }

    @Test
    public void registerWithSmsCodeAndInviteCodeThenLogIn() throws Exception {
        Host.start(new Intent(app, Login.class));
        tap(R.id.tv_new_user);
        // Uses a number other than the two accounts named in these tests, so registering it can
        // succeed.
        smsStep("13700137000");
        type(R.id.et_invite_code, "DEMO01");
        // The invite code is checked as soon as it is typed, before any button is pressed.
        assertEquals("验证通过", text(R.id.tv_tip));
        type(R.id.et_setpassword_register, "abc123");
        type(R.id.et_password2_register, "abc123");
        tap(R.id.bt_finish_register);
        assertEquals("注册成功", toast());
        // Lets the app's delayed step run, after which the Login screen is on top again.
        Host.pass(700);
        assertTrue(Host.top() instanceof Login);
        type(R.id.et_account_login, "13700137000");
        type(R.id.et_password_login, "abc123");
        tap(R.id.bt_login);
        assertEquals("登录成功!", toast());
    }

    @Test
    public void scanningAnInviteQrCodeFillsTheRegisterForm() throws Exception {
        // Granting the camera up front lets the scan screen open without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Host.start(new Intent(app, Register.class));
        smsStep("13700137000");
        tap(R.id.iv_scan);
        assertTrue(Host.top() instanceof CommonScanActivity);
        // The scanner is fed a code carrying this link, and the invite_code parameter must reach
        // the register form.
        showToCamera(Host.top(), "http://app.example/appapi/index.php/home/barcode/index?invite_code=DEMO01");
        assertTrue(Host.top() instanceof Register);
        assertEquals("DEMO01", text(R.id.et_invite_code));
        assertEquals("验证通过", text(R.id.tv_tip));
    }

    @Test
    public void resetPasswordWithSmsCode() throws Exception {
        Host.start(new Intent(app, Login.class));
        tap(R.id.tv_find_password);
        // The ready account's password changes only for this test, because the next test's reset
        // restores the server data.
        smsStep(MOBILE);
        type(R.id.et_setpassword_register, "newpass1");
        type(R.id.et_password2_register, "newpass1");
        tap(R.id.bt_finish_register);
        assertEquals("重置密码成功", toast());
        // Unlike registration, no Host.pass is needed here, because Login is already on top when
        // the toast is checked.
        assertTrue(Host.top() instanceof Login);
        type(R.id.et_account_login, MOBILE);
        type(R.id.et_password_login, "newpass1");
        tap(R.id.bt_login);
        assertEquals("登录成功!", toast());
    }

    @Test
    public void thirdPartyAccountBindsAMobile() throws Exception {
        Activity main = openMe();
        click(main.findViewById(R.id.login_layout_me));
        tap(R.id.qq_layout_login);
        click(main.findViewById(R.id.iv_head_me));
        // A QQ account starts without a mobile number, so the profile offers binding one.
        assertEquals("未绑定手机", text(R.id.tv_phone_data));
        tap(R.id.setphone_layout_data);
        // The register-form ids are reused here, and only the title tells that this form binds.
        assertEquals("绑定", text(R.id.tv_top_register_findpw));
        smsStep("13700137001");
        type(R.id.et_setpassword_register, "bind123");
        type(R.id.et_password2_register, "bind123");
        tap(R.id.bt_finish_register);
        assertEquals("绑定成功", toast());
        Host.pass(700);
        assertTrue(Host.top() instanceof UserInfo);
        assertEquals("13700137001", text(R.id.tv_phone_data));
        // The bound number and the new password must now work for a login made directly against
        // the server.
        assertEquals("0001", RestApi.Factory.getInstance(1).login("13700137001", "bind123", null).execute().body().getState());
    }

    @Test
    public void avatarFromTheCameraIsCroppedUploadedAndSaved() throws Exception {
        Customer me = login();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host.start(new Intent(app, UserInfo.class));
        tap(R.id.sethead_layout_data);
        tapInDialog(R.id.tv_photograph);
        // The first pending system request is the camera intent. Its EXTRA_OUTPUT file is where
        // the app reads the photo from, so the test writes a 640x480 JPEG there itself.
        Intent camera = Host.systemRequests().get(0).intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answering the camera request makes the crop request the new first request, and it must
        // point at the same file.
        Host.answerSystemRequest(Activity.RESULT_OK, null);
        Intent crop = Host.systemRequests().get(0).intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(photo), crop.getData());
        // The crop result comes back as a 240x240 "data" bitmap, matching the return-data extra
        // that startPhotoZoom sets.
        Host.answerSystemRequest(Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888)));
        whileADialogShows(); // the upload runs on a thread of its own under "正在提交..."
        assertEquals("修改成功！！", toast());
        String img = UserManager.getUser().getImg();
        // The uploaded path starts with upload/, and the server's own user record must hold the
        // same path.
        assertTrue(img, img.startsWith("upload/"));
        assertEquals(img, RestApi.Factory.getInstance(1).getuserdata(me.getUid(), me.getToken()).execute().body()
                .getResult().getUser().getImg());
    }

    @Test
    public void changeTheNameOnTheProfile() throws Exception {
        Customer me = login();
        Host.start(new Intent(app, UserInfo.class));
        tap(R.id.setname_layout_data);
        type(R.id.ed_new_name, "幸运儿");
        tap(R.id.tv_save_name);
        assertEquals("昵称修改成功", toast());
        // Waits out the app's delay after the toast before the profile text is read.
        Host.pass(700);
        assertEquals("幸运儿", text(R.id.tv_name_data));
        assertEquals("幸运儿", RestApi.Factory.getInstance(1).getuserdata(me.getUid(), me.getToken()).execute().body()
                .getResult().getUser().getUsername());
    }

    @Test
    public void changeTheEmailOnTheProfile() throws Exception {
        loginAs("13900139000", "yylb5678"); // the second account has no e-mail yet
        Host.start(new Intent(app, UserInfo.class));
        assertTrue(Host.top().findViewById(R.id.setemail_layout_data).isClickable());
        tap(R.id.setemail_layout_data);
        type(R.id.ed_new_email, "lucky@example.com");
        tap(R.id.tv_save_email);
        assertEquals("邮箱修改成功", toast());
        Host.pass(700);
        assertEquals("lucky@example.com", text(R.id.tv_email_data));
        // Logging in by the new address proves that the server stored it, not just the screen.
        loginAs("lucky@example.com", "yylb5678");
        assertEquals("登录成功!", toast());
    }

    @Test
    public void logoutFromTheProfileClearsTheSessionAndTheMeTab() throws Exception {
        Customer me = login();
        Activity main = openMe();
        click(main.findViewById(R.id.setting_me_layout));
        tap(R.id.edit_data_layout_setting);
        tap(R.id.bt_quit_login);
        // Logging out from the profile returns straight to the main screen, past both the profile
        // and the settings screens.
        assertSame(main, Host.top());
        assertNull(UserManager.getUser());
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_layout_me).getVisibility());
        // The loop only proves that at least one broadcast with action "clear" was sent at some
        // point in the test.
        boolean cleared = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            cleared |= "clear".equals(sent.getAction());
        }
        assertTrue(cleared);
        // The old uid and token are checked on the server directly after logout, and the reply
        // text must contain 0002.
        assertTrue(RestApi.Factory.getInstance(0).checkTokn(me.getUid(), me.getToken()).execute().body().contains("0002"));
    }

    @Test
    public void addressesAreAddedEditedAndDeleted() throws Exception {
        login();
        Host.start(new Intent(app, UserInfo.class));
        tap(R.id.setaddress_layout_data);
        // The ready account starts with no address, so the list opens empty with this toast.
        assertEquals("暂无收货地址", toast());
        tap(R.id.add_address_layout);
        type(R.id.ed_name_add_address, "张三");
        type(R.id.ed_phone_add_address, "13800138000");
        type(R.id.ed_zip_add_address, "100000");
        type(R.id.ed_add_street_address, "长安街 1 号");
        tap(R.id.tv_choice_address);
        // The first pick sets the title that is read into province, and two more picks at index 0
        // complete the choice. The resulting address text must begin with that province.
        pick(R.id.lv_choice_address, 0);
        String province = text(R.id.tv_title_choice_address);
        pick(R.id.lv_choice_address, 0);
        pick(R.id.lv_choice_address, 0);
        assertTrue(text(R.id.tv_choice_address).startsWith(province));
        tap(R.id.check_setdefault_address);
        tap(R.id.bt_add_address_ok);
        assertEquals("添加成功", toast());
        assertTrue(Host.top() instanceof SetAddress);
        // The new address is the only row, and it carries the default mark because the box was
        // ticked.
        View row = row(R.id.recyclerview_address_data, 0);
        assertEquals("张三", ((TextView) row.findViewById(R.id.tv_user_name_address)).getText().toString());
        assertEquals("[默认]", ((TextView) row.findViewById(R.id.tv_isdefault_addreass)).getText().toString());

        // The edit toggle is tapped before each row icon is used, both for editing and for
        // deleting.
        tap(R.id.tv_edit_address);
        click(row(R.id.recyclerview_address_data, 0).findViewById(R.id.iv_edit));
        type(R.id.ed_street_address, "长安街 2 号");
        tap(R.id.bt_change_address_ok);
        assertEquals("修改地址成功", toast());
        assertTrue(((TextView) row(R.id.recyclerview_address_data, 0).findViewById(R.id.tv_address)).getText().toString()
                .endsWith("长安街 2 号"));

        tap(R.id.tv_edit_address);
        click(row(R.id.recyclerview_address_data, 0).findViewById(R.id.iv_delete));
        // Deleting the only address must leave the adapter empty.
        assertEquals(0, ((RecyclerView) Host.top().findViewById(R.id.recyclerview_address_data)).getAdapter().getItemCount());
    }

    @Test
    public void settingsClearTheCacheAndShowAbout() throws Exception {
        // A 2048-byte file in the external cache's myCache folder gives the settings screen a
        // known size to show.
        File cache = new File(app.getExternalCacheDir(), "myCache");
        cache.mkdirs();
        File cached = new File(cache, "image.0");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        Host.start(new Intent(app, Setting.class));
        // Formatter makes the expected text follow the device's own size formatting instead of a
        // fixed string.
        assertEquals(Formatter.formatFileSize(app, 2048), text(R.id.tv_cache));
        assertEquals("v1.0", text(R.id.tv_version));
        tap(R.id.clear_cache_layout_setting);
        // Clearing must delete the file itself, and the label then shows a size of zero.
        assertTrue(!cached.exists());
        assertEquals(Formatter.formatFileSize(app, 0), text(R.id.tv_cache));
        tap(R.id.about_us_layout_setting);
        assertTrue(Host.top() instanceof About);
    }

    @Test
    public void settingsCheckTheVersionAndDownloadANewerOne() throws Exception {
        Host.start(new Intent(app, Setting.class));
        tap(R.id.version_update_layout_setting);
        Host.pass(1000);
        assertEquals("已是最新版本", toast());
        // the app installed here is older than the server's
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        // Storage is granted so the download can be queued without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host.start(new Intent(app, Setting.class));
        tap(R.id.version_update_layout_setting);
        // Confirming the update dialog queues a DownloadManager request, and the first request
        // must carry the server's package link.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("https://app-server.example/yylbAPP/APPPackage/Android/yylb.apk",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void changeThePasswordFromSettings() throws Exception {
        login();
        Host.start(new Intent(app, Setting.class));
        tap(R.id.change_password_layout_setting);
        type(R.id.ed_old_passwrod_setting, PASSWORD);
        type(R.id.ed_new_passwrod_setting, "yylb4321");
        tap(R.id.bt_change_passwrod);
        assertEquals("修改成功", toast());
        // The wait here is longer than the 700 ms used elsewhere, and it is followed by a check
        // that Setting is back on top.
        Host.pass(1500);
        assertTrue(Host.top() instanceof Setting);
        assertEquals("0001", RestApi.Factory.getInstance(1).login(MOBILE, "yylb4321", null).execute().body().getState());
    }

    @Test
    public void feedbackIsSentFromSettings() throws Exception {
        login();
        Host.start(new Intent(app, Setting.class));
        tap(R.id.feedback_layout_setting);
        type(R.id.ed_feedback, "希望多上新品");
        tap(R.id.bt_submit_feedback);
        assertEquals("提交成功！！", toast());
        // Waits for the feedback screen to give way to Setting again.
        Host.pass(700);
        assertTrue(Host.top() instanceof Setting);
    }

    @Test
    public void makeAWishFromTheMeTab() throws Exception {
        login();
        Activity main = openMe();
        click(main.findViewById(R.id.myinterest__layout));
        type(R.id.et_write_interest, "想要一台咖啡机");
        tap(R.id.bt_push_wish);
        assertEquals("提交成功！！", toast());
        // After the wait, the wish screen is gone and the main activity is on top.
        Host.pass(700);
        assertSame(main, Host.top());
    }

    @Test
    public void accountDetailShowsRechargesAndSpending() throws Exception {
        login();
        Activity main = openMe();
        click(main.findViewById(R.id.myAccount_detail_layout));
        FragmentActivity detail = (FragmentActivity) Host.top();
        // Both fragments use the same recycler id, so each list is found through its own fragment:
        // index 0 for top-ups and index 1 for spending.
        RecyclerView topups = (RecyclerView) detail.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.account_page_recyclerview);
        RecyclerView spending = (RecyclerView) detail.getSupportFragmentManager().getFragments().get(1).getView()
                .findViewById(R.id.account_page_recyclerview);
        // Lower bounds instead of exact counts let records be added to the server data without
        // breaking this test.
        assertTrue(topups.getAdapter().getItemCount() >= 1);
        assertTrue(spending.getAdapter().getItemCount() >= 2);
    }

    @Test
    public void commissionOverviewAndExchangeToTheBalance() throws Exception {
        login();
        Activity main = openMe();
        click(main.findViewById(R.id.mymanage_layout));
        assertEquals("DEMO01", text(R.id.tv_invitecode));
        // These figures hang together: 5.0% of the 2153.00 spent by 3 friends is 107.65.
        assertEquals("107.65元", text(R.id.tv_balance));
        assertEquals("3", text(R.id.tv_all_friend1));
        assertEquals("2153.00", text(R.id.tv_spend1));
        assertEquals("5.0%", text(R.id.tv_rebate_rule1));
        assertEquals("107.65", text(R.id.tv_rebate_commission1));
        tap(R.id.tv_manage_commission);
        assertTrue(Host.top() instanceof CommissionManage);
        tap(R.id.tv_cash_exchange);
        // The 5 yuan option moves 5 from commission to balance, so 107.65 becomes 102.65 below and
        // the Me tab's 968 becomes 973.
        tapInDialog(R.id.tv_exchange5);
        tapInDialog(R.id.bt_exchange_now);
        assertTrue(Host.top() instanceof ExchangeResult);
        assertTrue(text(R.id.tv_exchange_result).contains("5元"));
        tap(R.id.bt_exchange_finish);
        assertEquals("102.65", text(R.id.tv_commission_balance_manage));
        // The two backs leave CommissionManage and then Manage, returning to the main screen
        // without reopening it.
        Host.back();
        Host.back();
        assertSame(main, Host.top());
        assertEquals("973", meText(main, R.id.tv_balance_me));
    }

    @Test
    public void commissionWithdrawnToABankAccount() throws Exception {
        login();
        Activity main = openMe();
        click(main.findViewById(R.id.mymanage_layout));
        tap(R.id.tv_manage_commission);
        tap(R.id.tv_cash_commission);
        assertTrue(Host.top() instanceof CommissionCash);
        assertEquals("107.65", text(R.id.tv_can_cash_commission));
        type(R.id.et_account_holder_cash, "张三");
        type(R.id.et_bank_cash, "工商银行");
        type(R.id.et_bank_subbranch_cash, "长安街支行");
        type(R.id.et_bank_account_cash, "6222000011112222");
        type(R.id.et_phone_cash, "13800138000");
        type(R.id.et_apply_money_cash, "100");
        tap(R.id.bt_add_recharge_ok);
        // The latest toast is passed as the failure message, so a refused application shows its
        // reason.
        assertTrue(toast(), Host.top() instanceof ExchangeResult);
        assertTrue(text(R.id.tv_exchange_result).contains("100元"));
        tap(R.id.bt_exchange_finish);
        // The 100 applied for leaves the withdrawable 107.65 at 7.65, and 100.00 now shows as
        // under audit.
        assertEquals("7.65", text(R.id.tv_can_cash_commission));
        assertEquals("100.00", text(R.id.tv_audit_cash_commission));
    }

    @Test
    public void inviteQrCodeCarriesTheInviteCode() throws Exception {
        login();
        Activity main = openMe();
        click(main.findViewById(R.id.mymanage_layout));
        tap(R.id.rl_scan_code);
        assertTrue(Host.top() instanceof CreateCodeActivity);
        // The pixels of the displayed image are decoded with ZXing, so the check covers the drawn
        // code, not only the text given to the encoder.
        Bitmap code = ((BitmapDrawable) ((ImageView) Host.top().findViewById(R.id.iv_2_code)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // Only the ending is checked, so the host part of the link may differ.
        assertTrue(text, text.endsWith("?invite_code=DEMO01"));
    }

    @Test
    public void dailySignInAndPointsExchangedToTheBalance() throws Exception {
        login();
        Activity main = Host.launch();
        click(main.findViewById(R.id.sign_layout_homefragment));
        assertTrue(Host.top() instanceof Sign);
        // Signing adds today's 5 points, which takes the total to 505 and disables the sign
        // button.
        assertEquals("5", text(R.id.tv_today_point));
        tap(R.id.bt_sign);
        assertEquals(app.getString(R.string.signSuccess), toast());
        assertEquals("505", text(R.id.tv_total_point));
        assertTrue(!Host.top().findViewById(R.id.bt_sign).isEnabled());
        tap(R.id.tv_exchange);
        // The first exchange option adds 1 to the balance, which moves the Me tab from 968 to 969.
        tapInDialog(R.id.tv_exchange1);
        tapInDialog(R.id.bt_exchange_now);
        assertTrue(Host.top() instanceof ExchangeResult);
        tap(R.id.bt_exchange_finish);
        // Host.launch opened the home tab, so the Me tab is reached through the main screen's own
        // tab button.
        click(main.findViewById(R.id.personal_center_layout));
        assertEquals("969", meText(main, R.id.tv_balance_me));
    }

    @Test
    public void pickerChoosesImagesOfTheDeviceByFolder() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // Three images in two folders: two in DCIM/Camera and one in Pictures/Screenshots.
        String[] paths = {"DCIM/Camera/a.jpg", "DCIM/Camera/b.jpg", "Pictures/Screenshots/c.png"};
        for (String path : paths) {
            File file = new File(root, path);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        Activity picker = Host.start(new Intent(app, PickerActivity.class).putExtra("picLength", 1));
        whileADialogShows(); // the picker reads the media store on a thread of its own under "正在加载"
        GridView grid = (GridView) picker.findViewById(R.id.id_gridview);
        // The grid first shows a folder holding two of the three images.
        assertEquals(2, grid.getAdapter().getCount());
        click(grid.getAdapter().getView(0, null, grid));
        ListView folders = (ListView) picker.findViewById(R.id.right_folder_listview);
        assertEquals(2, folders.getAdapter().getCount());
        // The second folder row switches the grid to Screenshots, whose first cell is then chosen.
        click(folders.getAdapter().getView(1, null, folders));
        assertEquals("Screenshots", text(R.id.picker_dir_name));
        click(grid.getAdapter().getView(0, null, grid));
        assertEquals("完成(3/3)", text(R.id.bt_finish_picker));
        tap(R.id.bt_finish_picker);
        String[] chosen = shadowOf(picker).getResultIntent().getStringArrayExtra("imgpaths");
        // Two paths come back, and the image chosen second is the last one.
        assertEquals(2, chosen.length);
        assertTrue(chosen[1].endsWith("Screenshots/c.png"));
    }
}
