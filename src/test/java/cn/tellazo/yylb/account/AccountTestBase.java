package cn.tellazo.yylb.account;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import cn.tellazo.stub.Host;
import cn.tellazo.stub.StubServer;
import cn.tellazo.yylb.AppTestBase;
import cn.tellazo.yylb.R;
import cn.tellazo.yylb.ui.user.activity.loginreg.Login;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a user does on the account screens: type, tap, pick from a list, show a code to the camera.
 */
public abstract class AccountTestBase extends AppTestBase {

    /** Starts the app and opens the Me tab. */
    protected static Activity openMe() {
        Activity main = Host.launch();
        click(main.findViewById(R.id.personal_center_layout));
        return main;
    }

    /** Logs in on the Login screen as a user does. */
    protected static void loginAs(String account, String password) {
        Host.start(new Intent(RuntimeEnvironment.getApplication(), Login.class));
        type(R.id.et_account_login, account);
        type(R.id.et_password_login, password);
        tap(R.id.bt_login);
    }

    protected static void type(int id, String text) {
        ((EditText) Host.top().findViewById(id)).setText(text);
        Host.settle();
    }

    protected static void tap(int id) {
        click(Host.top().findViewById(id));
    }

    protected static String text(int id) {
        return ((TextView) Host.top().findViewById(id)).getText().toString();
    }

    protected static void tapInDialog(int id) {
        click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    /** Waits as a user does while a progress dialog is up (at most 60 s). */
    protected static void whileADialogShows() {
        long end = System.currentTimeMillis() + 60000;
        while (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && System.currentTimeMillis() < end) {
            Host.pass(200);
        }
    }

    protected static void pick(int listId, int position) {
        shadowOf((ListView) Host.top().findViewById(listId)).performItemClick(position);
        Host.settle();
    }

    /** The row at this position, laid out as on a screen. */
    protected static View row(int recyclerViewId, int position) {
        RecyclerView list = (RecyclerView) Host.top().findViewById(recyclerViewId);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Step one of Register or FindPassword: the number, the SMS code read on the phone, next. */
    protected static void smsStep(String mobile) {
        type(R.id.et_phone_number, mobile);
        tap(R.id.tv_getcode);
        type(R.id.et_code, StubServer.smsCode(mobile));
        tap(R.id.bt_nextstep_register);
    }

    /** Holds a QR code with this text before the scanner's camera: the camera hands on the frame. */
    protected static void showToCamera(Activity scanner, String text) throws Exception {
        Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(scanner, "scanManager"), "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 0xff);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                frame[y * size.width + x] = code.get(x, y) ? 0 : (byte) 0xff;
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        Host.settle();
    }

}
