// The host's part under Robolectric, which stands for the phone here (tests and the start both
// run on it). Robolectric picks this class for MyApplication by its "Test" prefix. It does what
// the phone does and Robolectric does not:
// - the VM names itself as Android's, so Retrofit delivers callbacks on the main thread;
// - each test starts a new application in the same class loader, where a phone starts a new
//   process: Glide's one-time setup from the last one is dropped;
// - Robolectric hands a null binder to bindService, so this serves CountDownService's real binder
//   to the bind in MyApplication;
// - a phone ends the last process, and every thread it ran, before a new one starts: this ends
//   the threads still running the last application's code (its clock, the home tab's polling,
//   the carousels) and clears MyApplication's clock;
// - the phone has its external storage mounted and a media store (PhoneMedia);
// - its windows are in touch mode, as once the user has touched the screen;
// - a view animation runs as the frames draw it (Host), and tells the view when it ends.
package cn.tellazo.yylb.common.appcomponent;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import com.bumptech.glide.Glide;

import java.util.Arrays;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWindowManagerGlobal;
import org.robolectric.util.ReflectionHelpers;

import cn.tellazo.stub.PhoneMedia;
import cn.tellazo.yylb.common.custom.other.CountDownService;

import static org.robolectric.Shadows.shadowOf;

public class TestMyApplication extends MyApplication {

    @Override
    @SuppressWarnings("deprecation")
    public void onCreate() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() != Thread.currentThread() && Arrays.toString(thread.getValue()).contains("cn.tellazo.yylb.")) {
                thread.getKey().stop();
            }
        }
        ReflectionHelpers.setStaticField(MyApplication.class, "runTime", 0L);
        System.setProperty("java.vm.name", "Dalvik");
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        ServiceController<CountDownService> service = Robolectric.buildService(CountDownService.class);
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, CountDownService.class),
                service.get().onBind(new Intent(this, CountDownService.class)));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ReflectionHelpers.callStaticMethod(ShadowWindowManagerGlobal.class, "setInTouchMode",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY);
        ShadowView.setUseRealViewAnimations(true);
        super.onCreate();
        service.create();
    }
}
