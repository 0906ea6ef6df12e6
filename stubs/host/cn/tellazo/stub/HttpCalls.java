// The host's part under Robolectric, which stands for the phone here: it keeps each OkHttp
// dispatcher that the app's clients make, so that the Host knows for certain whether one of the
// app's calls is on its way (from its enqueue until its answer has been handed to the main thread).
// Robolectric applies it to okhttp3.Dispatcher through src/test/resources/robolectric.properties.
package cn.tellazo.stub;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import okhttp3.Dispatcher;

@Implements(value = Dispatcher.class, isInAndroidSdk = false)
public class HttpCalls {

    private static final Set<Dispatcher> dispatchers = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    @RealObject
    private Dispatcher real;

    @Implementation
    protected void __constructor__() {
        Shadow.invokeConstructor(Dispatcher.class, real);
        dispatchers.add(real);
    }

    /** True while a call of the app's is queued or running. */
    static boolean running() {
        synchronized (dispatchers) {
            for (Dispatcher dispatcher : dispatchers) {
                if (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
