// The host's part under Robolectric, which stands for the phone here (tests and the start both run
// on it): what Android's activity manager and clock do and Robolectric leaves to its caller. It
// brings up each activity the app starts, ends the finished ones and hands their results back, and
// runs the main looper with its clock moving as real time until the app's requests are answered.
// Screens of the phone's own apps (camera, gallery, crop) are not on this host: their requests wait
// in systemRequests() until answered, by answerWithPicture() as the user answers them there.
package cn.tellazo.stub;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public final class Host {

    private static final List<Screen> stack = new ArrayList<>();
    private static final List<Screen> systemRequests = new ArrayList<>();
    // the frame views are drawn on, as large as the screen, made anew for each application: Robolectric
    // drops its native graphics objects between tests
    private static Canvas frame;
    private static Application frameOf;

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

    /** The back key, to the window on top (a dialog or pop-up over its activity). */
    public static void back() {
        List<View> windows = windows();
        View window = windows.get(windows.size() - 1);
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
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

    /**
     * A finger on the view where it shows, then settle. The window that takes the touch there gets
     * it: a dialog on top takes it, so a view under it is not reached.
     */
    public static void tap(View view) {
        float[] at = onScreen(view, spot(view));
        View window = touched(at);
        long t = SystemClock.uptimeMillis();
        touch(window, t, t, MotionEvent.ACTION_DOWN, at[0], at[1]);
        touch(window, t, t + 50, MotionEvent.ACTION_UP, at[0], at[1]);
        settle();
    }

    /** Where the phone places a window on its screen: a dialog as its gravity says, a pop-up at its x and y. */
    public static Rect placed(View window) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        DisplayMetrics screen = window.getResources().getDisplayMetrics();
        Rect at = new Rect();
        Gravity.apply(params.gravity, window.getWidth(), window.getHeight(), new Rect(0, 0, screen.widthPixels, screen.heightPixels),
                params.x, params.y, at);
        return at;
    }

    private static float[] onScreen(View view, float[] at) {
        Rect window = placed(view.getRootView());
        return new float[] {at[0] + window.left, at[1] + window.top};
    }

    /** The window that takes a touch at this point of the screen: the topmost there, or a modal one (a dialog) over it. */
    private static View touched(float[] at) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i > 0; i--) {
            int flags = ((WindowManager.LayoutParams) windows.get(i).getLayoutParams()).flags;
            boolean modal = (flags & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)) == 0;
            if ((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0
                    && (modal || placed(windows.get(i)).contains((int) at[0], (int) at[1]))) {
                return windows.get(i);
            }
        }
        return windows.get(0);
    }

    /** A finger's event at (x, y) of the screen, to the window, in its own coordinates. */
    private static void touch(View window, long down, long t, int action, float x, float y) {
        Rect at = placed(window);
        MotionEvent event = MotionEvent.obtain(down, t, action, x, y, 0);
        event.offsetLocation(-at.left, -at.top);
        window.dispatchTouchEvent(event);
    }

    /**
     * A finger put near the top of the view where it shows (at its top edge when pulling down)
     * and moved by dy (down when positive) in 160 ms, then lifted; the caller settles.
     */
    public static void drag(View on, float dy) {
        Rect shown = new Rect();
        on.getGlobalVisibleRect(shown);
        float[] at = onScreen(on, new float[] {shown.exactCenterX(), shown.top + (dy < 0 ? 40 : 5)});
        View window = touched(at);
        long t = SystemClock.uptimeMillis();
        touch(window, t, t, MotionEvent.ACTION_DOWN, at[0], at[1]);
        for (int i = 1; i <= 10; i++) {
            touch(window, t, t + i * 16, MotionEvent.ACTION_MOVE, at[0], at[1] + dy * i / 10);
        }
        touch(window, t, t + 200, MotionEvent.ACTION_UP, at[0], at[1] + dy);
    }

    /**
     * A point of the window where a finger reaches the view (or the clickable view that holds
     * it): its middle, or else another point of the part that shows, not under another window
     * part that takes touches (a bottom bar over a list).
     */
    private static float[] spot(View view) {
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        float[] parts = {0.5f, 0.25f, 0.75f, 0.1f, 0.9f};
        for (float fy : parts) {
            for (float fx : parts) {
                float x = shown.left + shown.width() * fx, y = shown.top + shown.height() * fy;
                View hit = reached(view.getRootView(), x, y);
                if (hit != null && (within(hit, view) || within(view, hit))) {
                    return new float[] {x, y};
                }
            }
        }
        return new float[] {shown.exactCenterX(), shown.exactCenterY()};
    }

    private static boolean within(View view, View group) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == group) {
                return true;
            }
        }
        return false;
    }

    /** The view that takes a touch at (x, y) of the window: the topmost clickable one there. */
    private static View reached(View view, float x, float y) {
        Rect shown = new Rect();
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(shown) || !shown.contains((int) x, (int) y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View hit = reached(((ViewGroup) view).getChildAt(i), x, y);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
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

    /**
     * Answers the newest request to the phone's camera, gallery or crop screen as the user does
     * there: the camera takes this picture and writes it as a JPEG to the file the app gave, the
     * gallery hands back the picture's uri, the crop screen (no picture) crops the picture it was
     * given to the asked aspect around its middle and hands it back at the asked size as "data".
     * False if the screen on top is none of these, or the file holds no picture.
     */
    public static boolean answerWithPicture(File picture) throws IOException {
        Intent request = systemRequests.get(systemRequests.size() - 1).intent, data = new Intent();
        String action = String.valueOf(request.getAction());
        Bitmap image = picture == null ? null : BitmapFactory.decodeFile(picture.getPath());
        if (picture != null && image == null) {
            return false;
        }
        if (action.equals(MediaStore.ACTION_IMAGE_CAPTURE) && picture != null) {
            Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (FileOutputStream out = new FileOutputStream(output.getPath())) {
                image.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            data = null;
        } else if ((action.equals(Intent.ACTION_PICK) || action.equals(Intent.ACTION_GET_CONTENT)) && picture != null) {
            data.setData(Uri.fromFile(picture.getAbsoluteFile()));
        } else if (action.equals("com.android.camera.action.CROP") && picture == null) {
            Bitmap given = BitmapFactory.decodeFile(request.getData().getPath());
            int aspectX = request.getIntExtra("aspectX", given.getWidth()), aspectY = request.getIntExtra("aspectY", given.getHeight());
            int width = Math.min(given.getWidth(), given.getHeight() * aspectX / aspectY), height = width * aspectY / aspectX;
            Bitmap cropped = Bitmap.createBitmap(given, (given.getWidth() - width) / 2, (given.getHeight() - height) / 2, width, height);
            data.putExtra("data", Bitmap.createScaledBitmap(cropped, request.getIntExtra("outputX", width),
                    request.getIntExtra("outputY", height), true));
        } else {
            return false;
        }
        answerSystemRequest(Activity.RESULT_OK, data);
        return true;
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
     * finishes, until no HTTP call of the app is on its way, its answer handled, and the stand-in
     * server has had no request for a while (at most 20 s). Work the app delays on purpose (a 1.5 s
     * load-more, a countdown) needs pass() as well.
     */
    public static void settle() {
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() < start + 20000) {
            // an answer is handed to the main thread before its call ends: the step after a call
            // has ended runs it, and a call it makes is on its way at once
            boolean called = HttpCalls.running();
            boolean moved = step();
            if (!moved && !called && !HttpCalls.running()
                    && StubServer.quietFor(300) && System.currentTimeMillis() >= start + 300) {
                return;
            }
        }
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
        // views that move by a Scroller move on only when they are drawn, on a frame as large as the screen
        Application app = RuntimeEnvironment.getApplication();
        if (frameOf != app) {
            DisplayMetrics screen = app.getResources().getDisplayMetrics();
            frame = new Canvas(Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888));
            frameOf = app;
        }
        for (View window : windows()) {
            // a view animation moves on, and ends, by the time of the frame it is drawn in
            ReflectionHelpers.setField(ReflectionHelpers.getField(window, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            window.draw(frame);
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
