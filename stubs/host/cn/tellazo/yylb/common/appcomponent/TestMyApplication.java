// The host's part under Robolectric, which stands for the phone here (tests and the start both
// run on it). Robolectric picks this class for MyApplication by its "Test" prefix. It does what
// the phone does and Robolectric does not:
// - the VM names itself as Android's, so Retrofit delivers callbacks on the main thread;
// - Robolectric hands a null binder to bindService, so this serves CountDownService's real binder
//   to the bind in MyApplication.
package cn.tellazo.yylb.common.appcomponent;

import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import cn.tellazo.yylb.common.custom.other.CountDownService;

import static org.robolectric.Shadows.shadowOf;

public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        System.setProperty("java.vm.name", "Dalvik");
        ServiceController<CountDownService> service = Robolectric.buildService(CountDownService.class);
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, CountDownService.class),
                service.get().onBind(new Intent(this, CountDownService.class)));
        super.onCreate();
        service.create();
    }
}
