// The start: the stand-in server and the app, run under Robolectric (its host here, standing for
// the phone), from the manifest's launcher. It does only the host's part: it shows the current
// screen as text (each visible text, not one that views drawn over it hide, a web page's text, and
// [id] before each view that can be tapped or typed into; a download handed to the phone, as its
// notification would) and writes it as target/screen.png (each window where the phone places it),
// and takes a user's input from standard input, one line each:
//   tap <id or text>      tap a view by its id, or by a text it shows (where it shows; an open
//                         dialog takes the touch over what is under it)
//   drag <id or text> <dy>  put a finger on a view and move it by dy pixels (down if positive, as to
//                         pull a list down; up if negative, to scroll on or load more)
//   type <id> <text>      type text into a field
//   back                  the back key, to the window on top (also answers a pending request to the
//                         phone's own screens)
//   picture <file>        on the phone's camera or gallery screen, take or pick this picture file
//   crop                  on the phone's crop screen, keep its middle area as it offers it
//   hold <file>           hold this picture file up to the camera while it shows its preview
//   wait <seconds>        let time go by (a countdown)
//   quit
// An id or text that several views show takes "#n" for the n-th of them: tap 去晒单 #2.
// The phone's camera folder (DCIM/Camera) holds a few plain photos.
// The screen is shown again after each line, once the app's requests have been answered.
package cn.tellazo.stub;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

public class Start {

    public static void main(String[] args) {
        System.exit(new JUnitCore().run(Session.class).wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public static class Session {

        private int toasts, downloads;

        @BeforeClass
        public static void serverUp() {
            // before the application asks for the server's time
            StubServer.start();
        }

        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            // the user allows what the app asks for at its first start
            shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), 4096).requestedPermissions);
            takePhotos();
            Host.launch();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            show();
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.equals("quit")) {
                    break;
                }
                try {
                    act(line);
                } catch (RuntimeException | IOException e) {
                    System.out.println("(the app failed: " + e + ")");
                    e.printStackTrace(System.out);
                }
                if (Host.top() == null) {
                    System.out.println("(the app has ended)");
                    break;
                }
                show();
            }
        }

        private void act(String line) throws IOException {
            String[] words = line.split(" ", 3);
            switch (words[0]) {
                case "tap":
                    View view = find(line.substring(4).trim());
                    if (view == null) {
                        System.out.println("(nothing to tap: " + line + ")");
                        return;
                    }
                    Host.tap(view);
                    break;
                case "drag":
                    int last = line.lastIndexOf(' ');
                    View on = last > 4 ? find(line.substring(5, last).trim()) : null;
                    if (on == null || !line.substring(last + 1).matches("-?\\d+")) {
                        System.out.println("(nothing to drag: " + line + ")");
                        return;
                    }
                    Host.drag(on, Integer.parseInt(line.substring(last + 1)));
                    break;
                case "type":
                    View field = words.length == 3 ? find(words[1]) : null;
                    if (!(field instanceof EditText)) {
                        System.out.println("(no field " + (words.length > 1 ? words[1] : "") + ")");
                        return;
                    }
                    field.requestFocus();
                    ((EditText) field).setText(words[2]);
                    break;
                case "back":
                    if (!Host.systemRequests().isEmpty()) {
                        Host.answerSystemRequest(Activity.RESULT_CANCELED, null);
                    } else {
                        Host.back();
                    }
                    // settled, and no more time goes by: a second back can follow at once, as a user
                    // presses it twice to leave
                    return;
                case "picture":
                case "crop":
                    File picture = words[0].equals("picture") ? new File(line.substring(7).trim()) : null;
                    if (Host.systemRequests().isEmpty() || !Host.answerWithPicture(picture)) {
                        System.out.println("(no such phone's screen or picture: " + line + ")");
                        return;
                    }
                    break;
                case "hold":
                    File held = new File(line.substring(4).trim());
                    if (!PhoneCamera.hold(held)) {
                        System.out.println("(no camera on, or no picture file: " + line + ")");
                        return;
                    }
                    break;
                case "wait":
                    Host.pass((long) (Double.parseDouble(words[1]) * 1000));
                    break;
                default:
                    System.out.println("(tap <id or text> | drag <id or text> <dy> | type <id> <text> | back | picture <file> | crop"
                            + " | hold <file> | wait <seconds> | quit)");
                    return;
            }
            Host.settle();
            Host.pass(1500);
        }

        /** The visible view with this id name, or else the one showing this text; "key #n" takes the n-th. */
        private View find(String key) {
            Matcher nth = Pattern.compile("(.*?) *#(\\d+)").matcher(key);
            int n = nth.matches() ? Integer.parseInt(nth.group(2)) : 1;
            key = nth.matches() ? nth.group(1) : key;
            List<View> byId = new ArrayList<>(), byText = new ArrayList<>();
            for (View view : visible()) {
                if (key.equals(idName(view))) {
                    byId.add(view);
                }
                if (view instanceof TextView && key.equals(((TextView) view).getText().toString().trim())) {
                    byText.add(view);
                }
            }
            List<View> found = byId.isEmpty() ? byText : byId;
            return n >= 1 && n <= found.size() ? found.get(n - 1) : null;
        }

        private void show() throws IOException {
            Activity top = Host.top();
            StringBuilder screen = new StringBuilder("== " + top.getClass().getSimpleName() + " ==\n");
            for (View view : visible()) {
                String id = idName(view);
                String text = view instanceof TextView ? ((TextView) view).getText().toString().trim().replace('\n', ' ')
                        : view instanceof WebView ? pageText((WebView) view) : "";
                // a view in a tappable one that has no id (a grid's cell) is tapped by its own id
                boolean input = view instanceof EditText || view.isClickable() || (view.getParent() instanceof View
                        && ((View) view.getParent()).isClickable() && idName((View) view.getParent()) == null);
                if (input && id != null) {
                    screen.append('[').append(id).append("] ");
                }
                if (!text.isEmpty() || view instanceof EditText) {
                    screen.append(view instanceof EditText && text.isEmpty() ? "(" + ((EditText) view).getHint() + ")" : text);
                }
                if ((input && id != null) || !text.isEmpty() || view instanceof EditText) {
                    screen.append('\n');
                }
            }
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                screen.append("(toast) ").append(ShadowToast.getTextOfLatestToast()).append('\n');
            }
            // the phone's notification of a download the app handed to it
            ShadowDownloadManager downloader = shadowOf((DownloadManager) top.getSystemService(Context.DOWNLOAD_SERVICE));
            for (long id = 0, seen = 0; seen < downloader.getRequestCount(); id++) {
                DownloadManager.Request download = downloader.getRequest(id);
                if (download != null && ++seen > downloads) {
                    downloads++;
                    screen.append("(download) ").append(shadowOf(download).getUri()).append(" to ")
                            .append(shadowOf(download).getDestination()).append('\n');
                }
            }
            for (Host.Screen request : Host.systemRequests()) {
                screen.append("(the app asks for the phone's own screen ").append(request.intent.getAction())
                        .append(": picture <file> on the camera or gallery, crop, or back answers it)\n");
            }
            if (PhoneCamera.on()) {
                screen.append("(the camera shows its preview: hold <file> holds a picture up to it)\n");
            }
            System.out.print(screen);
            writePng(top);
        }

        private static List<View> visible() {
            List<View> views = new ArrayList<>();
            for (View root : Host.windows()) {
                collect(root, views);
            }
            return views;
        }

        private static void collect(View view, List<View> views) {
            // a web view is not laid out on this host: its page is shown as text
            Rect shown = new Rect();
            if (!view.isShown() || !(view instanceof WebView || (view.getGlobalVisibleRect(shown) && !covered(view, shown)))) {
                return;
            }
            views.add(view);
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    collect(((ViewGroup) view).getChildAt(i), views);
                }
            }
        }

        /** Whether opaque views drawn after the view in its window (a list slid over a header) hide all of it. */
        private static boolean covered(View view, Rect shown) {
            Region left = new Region(shown);
            for (View v = view; v.getParent() instanceof ViewGroup; v = (View) v.getParent()) {
                ViewGroup parent = (ViewGroup) v.getParent();
                for (int i = parent.indexOfChild(v) + 1; i < parent.getChildCount(); i++) {
                    hide(parent.getChildAt(i), left);
                }
            }
            return left.isEmpty();
        }

        private static void hide(View over, Region left) {
            Rect shown = new Rect();
            if (over.getVisibility() != View.VISIBLE || !over.getGlobalVisibleRect(shown) || !Rect.intersects(shown, left.getBounds())) {
                return;
            }
            if (over.isOpaque()) {
                left.op(shown, Region.Op.DIFFERENCE);
            } else if (over instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) over).getChildCount(); i++) {
                    hide(((ViewGroup) over).getChildAt(i), left);
                }
            }
        }

        /** What the app loaded into a web view, as its text. */
        private static String pageText(WebView page) {
            ShadowWebView.LoadData data = shadowOf(page).getLastLoadData();
            ShadowWebView.LoadDataWithBaseURL withBase = shadowOf(page).getLastLoadDataWithBaseURL();
            String html = data != null ? data.data : withBase != null ? withBase.data : shadowOf(page).getLastLoadedUrl();
            return html == null ? "" : Html.fromHtml(html).toString().trim().replace('\n', ' ');
        }

        private static String idName(View view) {
            if (view.getId() == View.NO_ID || view.getId() < 0x7f000000) {
                return null;
            }
            try {
                return view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                return null;
            }
        }

        /** A few plain photos, one colour each, in the phone's camera folder, as a phone holds them. */
        private static void takePhotos() throws IOException {
            File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
            camera.mkdirs();
            int[] colours = {Color.rgb(66, 133, 244), Color.rgb(251, 140, 0), Color.rgb(67, 160, 71), Color.rgb(233, 30, 99)};
            for (int i = 0; i < colours.length; i++) {
                Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
                photo.eraseColor(colours[i]);
                try (FileOutputStream out = new FileOutputStream(new File(camera, "IMG_000" + (i + 1) + ".jpg"))) {
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
            // the first decoding sets up Robolectric's native graphics, which aborts the JVM when that
            // is done on one of the app's own threads (the picker's loader): do it on the main thread
            BitmapFactory.decodeFile(new File(camera, "IMG_0001.jpg").getPath());
        }

        private static void writePng(Activity top) throws IOException {
            View decor = top.getWindow().getDecorView();
            if (decor.getWidth() == 0) {
                return;
            }
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            for (View root : Host.windows()) {
                Rect at = Host.placed(root);
                canvas.save();
                canvas.translate(at.left, at.top);
                root.draw(canvas);
                canvas.restore();
            }
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
