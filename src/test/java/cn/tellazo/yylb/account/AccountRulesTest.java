/*
 * Robolectric tests that drive the app's account screens through their views and check the toasts,
 * texts, dialogs and screens that come back. The screens covered are login, registration, the
 * saved session, addresses, commission, profile, avatar, sign-in points and the login gate. Each
 * test starts an activity with Host, types into and taps views by id with helpers from
 * AccountTestBase, and reads the outcome from ShadowToast, ShadowDialog, Host.top() or the stub
 * server through RestApi. Some tests call answer before a tap to replace a server route's reply,
 * so that a failure path runs. Steps within a test depend on the state left by the steps before
 * them.
 */
package cn.tellazo.yylb.account;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.function.Function;

import cn.tellazo.stub.Host;
import cn.tellazo.stub.StubServer;
import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.appcomponent.MyApplication;
import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.common.responsebean.login.Customer;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.scancode.CommonScanActivity;
import cn.tellazo.yylb.ui.main.activity.Sign;
import cn.tellazo.yylb.ui.user.activity.AccoutDetail;
import cn.tellazo.yylb.ui.user.activity.Setting;
import cn.tellazo.yylb.ui.user.activity.UserInfo;
import cn.tellazo.yylb.ui.user.activity.commision.CommissionManage;
import cn.tellazo.yylb.ui.user.activity.commision.Manage;
import cn.tellazo.yylb.ui.user.activity.loginreg.Login;
import cn.tellazo.yylb.ui.user.activity.loginreg.Register;
import cn.tellazo.yylb.ui.user.activity.setting.ChangePassword;
import cn.tellazo.yylb.ui.user.activity.setting.data.AddAddress;
import cn.tellazo.yylb.ui.user.activity.setting.data.AddressChange;
import cn.tellazo.yylb.ui.user.activity.setting.data.SetAddress;
import cn.tellazo.yylb.ui.user.activity.setting.data.SetEmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules, branches and error paths that the account jobs rest on.
 */
public class AccountRulesTest extends AccountTestBase {

    @Test
    public void loginFormRefusesEmptyOrMalformedAccountsAndWrongPasswords() throws Exception {
        // Kept so the end of the test can check that no case closed the login screen.
        Activity login = Host.start(new Intent(app, Login.class));
        // Each row holds an account, a password and the toast expected. The rows cover an empty
        // account, an empty password, a ten-digit number, a mail address with no dot after the @,
        // and the right account with a wrong password.
        String[][] cases = {{"", PASSWORD, "请填写账号"}, {MOBILE, "", "请填写密码"}, {"1380013800", PASSWORD, "无效手机号"},
            {"demo@example", PASSWORD, "邮箱格式错误"}, {MOBILE, "wrong99", "账号不存在或者帐号密码错误！"}};
        for (String[] c : cases) {
            type(R.id.et_account_login, c[0]);
            type(R.id.et_password_login, c[1]);
            tap(R.id.bt_login);
            // The account is the assertion message, so a failure names its row.
            assertEquals(c[0], c[2], toast());
        }
        // No case may log in: the screen stays open and UserManager still holds no user.
        assertFalse(login.isFinishing());
        assertNull(UserManager.getUser());
    }

    @Test
    public void aServerOutOfReachIsSaidAndLeavesNoDialogOpen() throws Exception {
        networkGone();
        Host.start(new Intent(app, Login.class));
        type(R.id.et_account_login, MOBILE);
        type(R.id.et_password_login, PASSWORD);
        tap(R.id.bt_login);
        assertEquals("网络故障，稍后再试~", toast());
        // Clears the recorded toasts, so the next check cannot pass on the login toast left from
        // before.
        ShadowToast.reset();
        // The second way in on the login screen must also report the outage and then close the
        // dialog it opened while waiting.
        tap(R.id.qq_layout_login);
        assertEquals("网络故障，稍后再试~", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ShadowToast.reset();
        // Moves to registration through the new-user link, so the code request is checked under
        // the same outage.
        tap(R.id.tv_new_user);
        type(R.id.et_phone_number, "13700137000");
        tap(R.id.tv_getcode);
        assertEquals("网络故障，稍后再试~", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sessionIsKeptForThisVersionOnlyAndClearedOnReset() throws Exception {
        login();
        // The saved session lives in the private preferences file named here, next to the version
        // that wrote it.
        SharedPreferences saved = app.getSharedPreferences("mUser.info", Context.MODE_PRIVATE);
        assertEquals("1.0", saved.getString("version", ""));
        // Drops only the user held in memory; while the stored version matches, getUser is
        // expected to rebuild the user from the preferences.
        UserManager.setUser(null);
        assertEquals(MOBILE, UserManager.getUser().getMobile());
        // a session saved by another version of the app is dropped
        saved.edit().putString("version", "0.9").commit();
        // With the stored version changed, the rebuild is refused and nothing is returned.
        UserManager.setUser(null);
        assertNull(UserManager.getUser());
        // The default "x" is never returned here, so uid and token are still in the file but hold
        // empty strings rather than being removed.
        assertEquals("", saved.getString("uid", "x"));
        assertEquals("", saved.getString("token", "x"));
    }

    @Test
    public void registerChecksTheCodeTheInviteCodeAndThePassword() throws Exception {
        Host.start(new Intent(app, Register.class));
        type(R.id.et_phone_number, MOBILE);
        tap(R.id.tv_getcode);
        // A number the stub server already knows is refused before any code is sent.
        assertEquals("该手机号已注册", toast());
        type(R.id.et_phone_number, "13700137000");
        tap(R.id.tv_getcode);
        // Types a code that cannot match the one sent. If the server sent 000000 the test types
        // 111111; otherwise it types 000000.
        type(R.id.et_code, "000000".equals(StubServer.smsCode("13700137000")) ? "111111" : "000000");
        tap(R.id.bt_nextstep_register);
        assertEquals("验证码错误", toast());
        type(R.id.et_code, StubServer.smsCode("13700137000"));
        tap(R.id.bt_nextstep_register);
        // The invite code is checked as it is typed, and the result shows in the tip text without
        // any tap.
        type(R.id.et_invite_code, "NONE99");
        assertEquals("邀请码不存在", text(R.id.tv_tip));
        // Too short a password is marked on the field itself with setError, not with a toast.
        type(R.id.et_setpassword_register, "abc");
        type(R.id.et_password2_register, "abc");
        tap(R.id.bt_finish_register);
        assertNotNull(((EditText) Host.top().findViewById(R.id.et_setpassword_register)).getError());
        type(R.id.et_setpassword_register, "abc123");
        type(R.id.et_password2_register, "abc124");
        tap(R.id.bt_finish_register);
        assertEquals("密码两次输入不一致!", toast());
        type(R.id.et_password2_register, "abc123");
        tap(R.id.bt_finish_register);
        // The unknown invite code is refused again at the final step, and registration stays open.
        assertEquals("此邀请码不存在", toast());
        assertTrue(Host.top() instanceof Register);
    }

    @Test
    public void scanningACodeWithoutAnInviteIsRefused() throws Exception {
        // The camera permission is granted first so that the scan screen can open.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Host.start(new Intent(app, Register.class));
        smsStep("13700137000");
        tap(R.id.iv_scan);
        assertTrue(Host.top() instanceof CommonScanActivity);
        // A scanned link that carries no invite sends the user back to registration with a toast,
        // and the invite field stays empty.
        showToCamera(Host.top(), "http://app.example/goods/1");
        assertTrue(Host.top() instanceof Register);
        assertEquals("二维码无效", toast());
        assertEquals("", text(R.id.et_invite_code));
    }

    @Test
    public void defaultTagFollowsTheAddressesOnReusedRows() throws Exception {
        Customer me = login();
        RestApi api = RestApi.Factory.getInstance(1);
        // The last argument marks the default address: the first address added is "Y", the second
        // "N". Both go straight to the stub server, so the list screen loads them.
        api.addAddress(me.getUid(), "北京市", "北京市", "东城区", "长安街 1 号", "100000", "张三", MOBILE, "Y").execute();
        api.addAddress(me.getUid(), "上海市", "上海市", "黄浦区", "南京路 2 号", "200000", "李四", MOBILE, "N").execute();
        Host.start(new Intent(app, SetAddress.class));
        assertEquals("[默认]", ((TextView) row(R.id.recyclerview_address_data, 0).findViewById(R.id.tv_isdefault_addreass)).getText());
        assertEquals("", ((TextView) row(R.id.recyclerview_address_data, 1).findViewById(R.id.tv_isdefault_addreass)).getText());
        // Edit mode is needed before a delete icon can be clicked.
        tap(R.id.tv_edit_address);
        // After the first row is deleted, the second address moves into row 0. The "[默认]" tag
        // drawn for the old row 0 must not stay on it.
        click(row(R.id.recyclerview_address_data, 0).findViewById(R.id.iv_delete));
        TextView left = (TextView) row(R.id.recyclerview_address_data, 0).findViewById(R.id.tv_user_name_address);
        assertEquals("李四", left.getText());
        assertEquals("", ((TextView) row(R.id.recyclerview_address_data, 0).findViewById(R.id.tv_isdefault_addreass)).getText());
        // a new default on the server takes the flag from the old one
        api.addAddress(me.getUid(), "广东省", "广州市", "天河区", "体育路 3 号", "510000", "王五", MOBILE, "Y").execute();
        // After a second "Y" address is added, the first address on the server must read "N".
        assertEquals("N", api.loadAddress(me.getUid(), me.getToken()).execute().body().getResult().getAddress().get(0).getDefault());
    }

    @Test
    public void twoDeletionsBeforeTheFirstAnswerRemoveJustTheirRows() throws Exception {
        Customer me = login();
        RestApi api = RestApi.Factory.getInstance(1);
        api.addAddress(me.getUid(), "北京市", "北京市", "东城区", "长安街 1 号", "100000", "张三", MOBILE, "Y").execute();
        api.addAddress(me.getUid(), "上海市", "上海市", "黄浦区", "南京路 2 号", "200000", "李四", MOBILE, "N").execute();
        api.addAddress(me.getUid(), "广东省", "广州市", "天河区", "体育路 3 号", "510000", "王五", MOBILE, "N").execute();
        Host.start(new Intent(app, SetAddress.class));
        tap(R.id.tv_edit_address);
        // performClick is used directly and nothing runs between the two clicks. Both deletes are
        // therefore sent before either reply arrives, and row 1 is still the second address.
        row(R.id.recyclerview_address_data, 0).findViewById(R.id.iv_delete).performClick();
        row(R.id.recyclerview_address_data, 1).findViewById(R.id.iv_delete).performClick();
        // Lets both replies arrive. Only the third of the three addresses may remain, on the
        // server and as the single row on screen.
        Host.settle();
        assertEquals("王五", api.loadAddress(me.getUid(), me.getToken()).execute().body().getResult().getAddress().get(0).getShouhuoren());
        assertEquals("王五", ((TextView) row(R.id.recyclerview_address_data, 0).findViewById(R.id.tv_user_name_address)).getText());
        assertNull(row(R.id.recyclerview_address_data, 1));
    }

    @Test
    public void addressFormsKeepTheirInputAndAskForWhatIsMissing() throws Exception {
        login();
        Host.start(new Intent(app, AddAddress.class));
        tap(R.id.tv_choice_address);
        pick(R.id.lv_choice_address, 0);
        // Going back from the city list returns to the province list, not out of the chooser.
        Host.back();
        assertEquals("选择省份", text(R.id.tv_title_choice_address));
        // Leaving the chooser part way keeps no region in the form, so the region field stays
        // empty.
        Host.back();
        assertTrue(Host.top() instanceof AddAddress);
        assertEquals("", text(R.id.tv_choice_address));
        type(R.id.ed_add_street_address, "长安街 1 号");
        // A street alone is not enough: name, phone, postcode and region are still empty.
        tap(R.id.bt_add_address_ok);
        assertEquals("请补全信息", toast());
        // a submission the server does not take can be sent again
        type(R.id.ed_name_add_address, "张三");
        type(R.id.ed_phone_add_address, MOBILE);
        type(R.id.ed_zip_add_address, "100000");
        tap(R.id.tv_choice_address);
        // The three picks choose a province, then a city, then a district, which fills the region.
        pick(R.id.lv_choice_address, 0);
        pick(R.id.lv_choice_address, 0);
        pick(R.id.lv_choice_address, 0);
        answer("modifyuser/addaddress", null);    // the server answers 404
        tap(R.id.bt_add_address_ok);
        // After the failed submission the button must be clickable again so the form can be
        // resent.
        assertTrue(Host.top().findViewById(R.id.bt_add_address_ok).isClickable());

        MyApplication.setSelectedAdress(null);    // none held, as after a restart on this screen
        // Every field but the region is filled here, so the form must still ask for the missing
        // part.
        Host.start(new Intent(app, AddressChange.class));
        type(R.id.ed_name_change_address, "张三");
        type(R.id.ed_phone_change_address, MOBILE);
        type(R.id.ed_zip_change_address, "100000");
        type(R.id.ed_street_address, "长安街 1 号");
        ShadowToast.reset();
        tap(R.id.bt_change_address_ok);
        assertEquals("请补全信息", toast());
    }

    @Test
    public void inviteCodeShowsOnceTheUserLogsInFromTheCommissionScreen() throws Exception {
        // Started with nobody logged in, so the scan-code row leads to the login screen.
        Activity manage = Host.start(new Intent(app, Manage.class));
        tap(R.id.rl_scan_code);
        type(R.id.et_account_login, MOBILE);
        type(R.id.et_password_login, PASSWORD);
        tap(R.id.bt_login);
        // Once login succeeds, the login screen closes and the same commission screen comes back
        // to the top, now showing the invite code.
        assertSame(manage, Host.top());
        assertEquals("DEMO01", text(R.id.tv_invitecode));
    }

    @Test
    public void accountDetailAsksAgainForAPageThatDidNotCome() throws Exception {
        Customer me = login();
        RestApi api = RestApi.Factory.getInstance(1);
        for (int i = 0; i < 12; i++) {    // more than a page of top-ups and of purchases
            api.getCommissionExchange(me.getUid(), me.getToken(), "coin", "1").execute();
            // Twelve of each kind, so each tab's list needs a second page.
            api.BuyCommodity(me.getUid(), "{\"shopid\":\"107\",\"shopnumber\":\"1\"}", me.getToken(), "0").execute();
        }
        FragmentActivity detail = (FragmentActivity) Host.start(new Intent(app, AccoutDetail.class));
        String[] types = {"topup", "consumption"};
        for (int tab = 0; tab < 2; tab++) {
            // The number of entries of this tab as the server reports it, which the list should
            // reach once every page has loaded.
            int all = api.userDetail(me.getUid(), types[tab], "100", "0", me.getToken()).execute().body().getResult()
                    .getDetail().size();
            RecyclerView list = (RecyclerView) detail.getSupportFragmentManager().getFragments().get(tab).getView()
                    .findViewById(R.id.account_page_recyclerview);
            assertEquals(10 + 1, list.getAdapter().getItemCount());    // a page and the footer
            // The page route now answers with only a state field, so the next page request fails.
            Function<Object, Map<String, Object>> details = answer("customerserver/userdetail",
                    r -> Collections.<String, Object>singletonMap("state", "0011"));
            list.scrollBy(0, 3000);
            // Scrolling to the end asks for the next page. After the failed answer the footer's
            // loading text must be hidden, not left spinning.
            Host.pass(1600);
            assertFalse(list.findViewById(R.id.foot_load_text).isShown());
            // Gives answer back the function it returned above, so later page requests are
            // answered as before.
            answer("customerserver/userdetail", details);
            list.scrollBy(0, -3000);
            // Scrolling away and back asks for the page again. For a tab holding 12 entries, the
            // list then counts 12 entries plus the footer, 13.
            list.scrollBy(0, 3000);
            Host.pass(1600);
            assertEquals(types[tab], all + 1, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void commissionAmountsAreCheckedBeforeTheyAreSent() throws Exception {
        login();
        Activity main = openMe();
        click(main.findViewById(R.id.mymanage_layout));
        tap(R.id.tv_manage_commission);
        tap(R.id.tv_cash_exchange);
        // Picks a fixed option, then overwrites the amount with 107.7. That is more than the
        // 107.65 of commission available, so the exchange is refused on the spot.
        tapInDialog(R.id.tv_exchange30);
        EditText amount = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_exchange);
        amount.requestFocus();
        amount.setText("107.7");
        tapInDialog(R.id.bt_exchange_now);
        assertEquals(app.getString(R.string.exchangeNotEnough), toast());
        assertTrue(Host.top() instanceof CommissionManage);
        tap(R.id.tv_cash_commission);
        type(R.id.et_account_holder_cash, "张三");
        type(R.id.et_bank_cash, "工商银行");
        type(R.id.et_bank_subbranch_cash, "长安街支行");
        type(R.id.et_phone_cash, "13800138000");
        type(R.id.et_apply_money_cash, "100");
        tap(R.id.bt_add_recharge_ok);
        // Every field is filled except the card number, so the form is still incomplete.
        assertEquals("请将资料补充完成（提现金额需满100元）", toast()); // no card number
        type(R.id.et_bank_account_cash, "6222000011112222");
        // The checks go in this order. 99 is under the 100 minimum; 108 is over the 107.65
        // available; 105 passes both of these but is not a multiple of 100.
        String[][] cases = {{"99", "请将资料补充完成（提现金额需满100元）"}, {"108", "不可超过提现佣金"}, {"105", "提现佣金必须是100的整数倍！"}};
        for (String[] c : cases) {
            type(R.id.et_apply_money_cash, c[0]);
            tap(R.id.bt_add_recharge_ok);
            assertEquals(c[0], c[1], toast());
        }
        // None of the refused requests changed the commission available.
        assertEquals("107.65", text(R.id.tv_can_cash_commission));
    }

    @Test
    public void feedbackNeedsTextAndALogin() throws Exception {
        // Nobody is logged in, so a feedback with text still cannot be sent.
        Host.start(new Intent(app, Setting.class));
        tap(R.id.feedback_layout_setting);
        tap(R.id.bt_submit_feedback);
        assertEquals("输入不能为空", toast());
        type(R.id.ed_feedback, "希望多上新品");
        tap(R.id.bt_submit_feedback);
        assertEquals("提交失败", toast());
    }

    @Test
    public void profileFormsRefuseEmptyOrMalformedInputAndSayAChangeThatFailed() throws Exception {
        login();
        // With this route failing, both the name change and the email change must report the
        // failure.
        answer("modifyuser/setuserinfo", null);    // the server answers 404
        Host.start(new Intent(app, UserInfo.class));
        tap(R.id.setname_layout_data);
        type(R.id.ed_new_name, "");
        tap(R.id.tv_save_name);
        assertEquals("输入不能为空", toast());
        type(R.id.ed_new_name, "幸运儿");
        tap(R.id.tv_save_name);
        assertEquals("修改失败", toast());
        Host.back();
        Host.start(new Intent(app, SetEmail.class));
        // An address with nothing after the @ is refused before any request.
        type(R.id.ed_new_email, "lucky@");
        tap(R.id.tv_save_email);
        assertEquals("邮箱格式错误！", toast());
        type(R.id.ed_new_email, "lucky@example.com");
        tap(R.id.tv_save_email);
        assertEquals("修改失败", toast());
        Host.start(new Intent(app, ChangePassword.class));
        type(R.id.ed_old_passwrod_setting, PASSWORD);
        // Five characters is under the six-to-twenty rule, so the request is refused at once.
        type(R.id.ed_new_passwrod_setting, "12345");
        tap(R.id.bt_change_passwrod);
        assertEquals("修改失败，密码由6-20位数字、字母组成", toast());
        type(R.id.ed_old_passwrod_setting, "wrong99");
        // A valid new password is still refused when the old one is wrong.
        type(R.id.ed_new_passwrod_setting, "yylb4321");
        tap(R.id.bt_change_passwrod);
        assertEquals("旧密码不正确，请重新输入", toast());
    }

    @Test
    public void avatarFromTheGalleryGoesToTheCropAndACancelledCropOrAFailedUploadChangesNothing() throws Exception {
        login();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Writes a real 480×480 JPEG under external storage so the gallery answer points at a file
        // that exists.
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/me.jpg");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Host.start(new Intent(app, UserInfo.class));
        tap(R.id.sethead_layout_data);
        tapInDialog(R.id.tv_album);
        // The first request handed to the system is the gallery pick.
        assertEquals(Intent.ACTION_PICK, Host.systemRequests().get(0).intent.getAction());
        Host.answerSystemRequest(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = Host.systemRequests().get(0).intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop request is given a file with content, not an empty one.
        assertTrue(new File(crop.getData().getPath()).length() > 0);
        // Cancelling the crop leaves the avatar as it was and leaves no dialog open.
        Host.answerSystemRequest(Activity.RESULT_CANCELED, null);
        assertEquals("avatar/default.png", UserManager.getUser().getImg());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        answer("upload/upload", null);    // the server answers 404
        tap(R.id.sethead_layout_data);
        tapInDialog(R.id.tv_album);
        Host.answerSystemRequest(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The crop returns its picture as a bitmap in the "data" extra, and that picture is then
        // uploaded to the failing route.
        Host.answerSystemRequest(Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888)));
        whileADialogShows();
        assertEquals("上传失败", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A failed upload leaves the user's avatar path unchanged.
        assertEquals("avatar/default.png", UserManager.getUser().getImg());
    }

    @Test
    public void signedTodayStaysSignedAndPointsBelowTheRateAreNotExchanged() throws Exception {
        // Signs in as a second account, set apart from the one the other tests use.
        login("13900139000", "yylb5678");
        Host.start(new Intent(app, Sign.class));
        tap(R.id.bt_sign);
        Host.back();
        Host.start(new Intent(app, Sign.class));
        // After signing, opening the screen again shows the button disabled, labelled as signed,
        // and today's points as 5.
        assertFalse(Host.top().findViewById(R.id.bt_sign).isEnabled());
        assertEquals(app.getString(R.string.Signed), text(R.id.bt_sign));
        assertEquals("5", text(R.id.tv_today_point));
        tap(R.id.tv_exchange);
        tapInDialog(R.id.tv_exchange1);
        tapInDialog(R.id.bt_exchange_now);
        // The points held are below the exchange rate, so the first option is refused and the
        // screen stays open.
        assertEquals(app.getString(R.string.pointNotEnough100), toast());
        assertTrue(Host.top() instanceof Sign);
    }

    @Test
    public void entriesThatNeedAnAccountLeadToLogin() throws Exception {
        Activity main = openMe();
        int[] rows = {R.id.myAccount_detail_layout, R.id.mymanage_layout, R.id.myinterest__layout, R.id.bt_recharge};
        // Each of these entries on the main screen must lead to login; Host.back returns to the
        // main screen before the next entry is tried.
        for (int row : rows) {
            click(main.findViewById(row));
            assertTrue(Host.top() instanceof Login);
            Host.back();
        }
        // Settings opens without an account, but changing the password needs one.
        click(main.findViewById(R.id.setting_me_layout));
        tap(R.id.change_password_layout_setting);
        assertTrue(Host.top() instanceof Login);
    }
}
