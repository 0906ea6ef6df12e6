// The host's part under Robolectric, which stands for the phone here (tests and the start both
// run on it). Robolectric picks this class for MyApplication by its "Test" prefix. It does what
// the phone does and Robolectric does not:
// - the VM names itself as Android's, so Retrofit delivers callbacks on the main thread;
// - each test starts a new application in the same class loader, where a phone starts a new
//   process: Glide's one-time setup from the last one is dropped;
// - Robolectric hands a null binder to bindService, so this serves CountDownService's real binder
//   to the bind in MyApplication;
// - a phone ends the last process, and its clock thread, before a new one starts: this ends the
//   last application's CountDownService clock thread and clears MyApplication's clock;
// - the phone has its external storage mounted and a media store (PhoneMedia).
package cn.tellazo.yylb.common.appcomponent;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import com.bumptech.glide.Glide;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import cn.tellazo.stub.PhoneMedia;
import cn.tellazo.yylb.common.custom.other.CountDownService;

import static org.robolectric.Shadows.shadowOf;

public class TestMyApplication extends MyApplication {

    private static CountDownService last;

    @Override
    public void onCreate() {
        Thread clock = last == null ? null : ReflectionHelpers.<Thread>getField(last, "mThread");
        if (clock != null) {
            clock.interrupt();
        }
        ReflectionHelpers.setStaticField(MyApplication.class, "runTime", 0L);
        System.setProperty("java.vm.name", "Dalvik");
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        ServiceController<CountDownService> service = Robolectric.buildService(CountDownService.class);
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, CountDownService.class),
                service.get().onBind(new Intent(this, CountDownService.class)));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY);
        super.onCreate();
        last = service.create().get();
    }
}
