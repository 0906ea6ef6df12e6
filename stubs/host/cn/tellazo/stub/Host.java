// The host's part under Robolectric, which stands for the phone here (tests and the start both run
// on it): what Android's activity manager and clock do and Robolectric leaves to its caller. It
// brings up each activity the app starts, ends the finished ones and hands their results back, and
// runs the main looper with its clock moving as real time until the app's requests are answered.
// Screens of the phone's own apps (camera, gallery, crop) are not on this host: their requests wait
// in systemRequests() until answered.
package cn.tellazo.stub;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

public final class Host {

    private static final List<Screen> stack = new ArrayList<>();
    private static final List<Screen> systemRequests = new ArrayList<>();
    private static final Canvas FRAME = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));

    /** An activity on the stack, or a request to one of the phone's own screens. */
    public static final class Screen {
        final ActivityController<? extends Activity> controller;
        public final Intent intent;
        final int requestCode;
        final Activity requester;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode, Activity requester) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
            this.requester = requester;
        }
    }

    private Host() {
    }

    /** Starts the app as the launcher does, from the manifest's launcher activity. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    public static Activity start(Intent intent) {
        open(intent, -1, null);
        settle();
        return top();
    }

    public static Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** The back key on the current screen. */
    public static void back() {
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** The windows on the screen (activities, dialogs, pop-ups), bottom first. */
    public static List<View> windows() {
        List<View> shown = new ArrayList<>();
        for (View root : ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews")) {
            if (root.isShown()) {
                shown.add(root);
            }
        }
        return shown;
    }

    /** A finger on the middle of the view, through whatever window holds it, then settle. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Requests to the phone's own screens (and its permission dialog), oldest first, still unanswered. */
    public static List<Screen> systemRequests() {
        return systemRequests;
    }

    /** Answers the newest request to one of the phone's own screens, the one on top. */
    public static void answerSystemRequest(int resultCode, Intent data) {
        Screen request = systemRequests.remove(systemRequests.size() - 1);
        if (request.requestCode >= 0 && request.requester != null) {
            shadowOf(request.requester).receiveResult(request.intent, resultCode, data);
        }
        settle();
    }

    /** Ends every screen, for a fresh start. */
    public static void reset() {
        while (!stack.isEmpty()) {
            Screen screen = stack.remove(stack.size() - 1);
            if (!screen.controller.get().isDestroyed()) {
                screen.controller.pause().stop().destroy();
            }
        }
        systemRequests.clear();
        drainStarts();
    }

    /**
     * Runs the main looper, its clock following real time, and the screens the app starts or
     * finishes, until no HTTP call of the app is running and the stand-in server has had no request
     * for a while (at most 20 s). Work the app delays on purpose (a 1.5 s load-more, a countdown)
     * needs pass() as well.
     */
    public static void settle() {
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() < start + 20000) {
            boolean moved = step();
            // a request sent by the last action may not have reached the server yet
            if (!moved && StubServer.quietFor(300) && !httpCallRunning() && System.currentTimeMillis() >= start + 300) {
                return;
            }
        }
    }

    /**
     * True while OkHttp has a call: a dispatcher thread carries the call's URL in its name while it
     * runs it, and one that is out of its idle wait (getTask) is starting or ending one.
     */
    private static boolean httpCallRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            String name = thread.getKey().getName();
            if (name.startsWith("OkHttp http")
                    || name.equals("OkHttp Dispatcher") && !Arrays.toString(thread.getValue()).contains("getTask")) {
                return true;
            }
        }
        return false;
    }

    /** Lets the given time go by, on the app's clock and the real one alike, then settles. */
    public static void pass(long millis) {
        long end = SystemClock.uptimeMillis() + millis, realEnd = System.currentTimeMillis() + millis;
        while (SystemClock.uptimeMillis() < end || System.currentTimeMillis() < realEnd) {
            step();
        }
        settle();
    }

    /** 50 ms of the app's clock and of real time, with a frame drawn, as the phone draws them. */
    private static boolean step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // views that move by a Scroller move on only when they are drawn
        for (View window : windows()) {
            window.draw(FRAME);
        }
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return navigate();
    }

    /** Moves the screens; true if anything moved. */
    private static boolean navigate() {
        boolean moved = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            Activity activity = screen.controller.get();
            if (activity.isFinishing() || activity.isDestroyed()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                if (!activity.isDestroyed()) {
                    screen.controller.pause().stop().destroy();
                }
                if (screen.requestCode >= 0 && !screen.requester.isDestroyed()) {
                    ShadowActivity finished = shadowOf(activity);
                    shadowOf(screen.requester).receiveResult(screen.intent, finished.getResultCode(), finished.getResultIntent());
                }
                if (wasTop && !stack.isEmpty()) {
                    show(stack.get(stack.size() - 1).controller.restart().resume(), View.VISIBLE);
                }
                moved = true;
            }
        }
        ShadowActivity.IntentForResult next;
        while ((next = nextStart()) != null) {
            open(next.intent, next.requestCode, top());
            moved = true;
        }
        return moved;
    }

    private static ShadowActivity.IntentForResult nextStart() {
        Activity top = top();
        if (top != null) {
            ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            if (next != null) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return next;
        }
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : new ShadowActivity.IntentForResult(intent, -1, null);
    }

    private static void drainStarts() {
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // forget starts that no screen is left to take
        }
    }

    /** A stopped activity's window is hidden, as the phone hides it, and shown again when it comes back. */
    private static void show(ActivityController<? extends Activity> controller, int visibility) {
        controller.get().getWindow().getDecorView().setVisibility(visibility);
    }

    @SuppressWarnings("unchecked")
    private static void open(Intent intent, int requestCode, Activity requester) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            component = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        }
        Class<? extends Activity> type = null;
        try {
            if (component != null) {
                type = (Class<? extends Activity>) Class.forName(component.getClassName());
            }
        } catch (ClassNotFoundException e) {
            type = null;
        }
        if (type == null) {
            systemRequests.add(new Screen(null, intent, requestCode, requester));
            return;
        }
        if (!stack.isEmpty()) {
            show(stack.get(stack.size() - 1).controller.pause().stop(), View.INVISIBLE);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(new Screen(controller, intent, requestCode, requester));
        controller.setup();
    }
}
