// The host's part under Robolectric, which stands for the phone here: the phone's camera is
// Robolectric's own (ShadowCamera); this keeps the one that shows its preview, so that a picture held
// up to it reaches the app as that camera's preview frames do. Robolectric applies it to
// android.hardware.Camera through src/test/resources/robolectric.properties.
package cn.tellazo.stub;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.util.Arrays;

@Implements(Camera.class)
public class PhoneCamera extends ShadowCamera {

    private static PhoneCamera previewing;

    @Implementation
    @Override
    protected void startPreview() {
        super.startPreview();
        previewing = this;
    }

    @Implementation
    @Override
    protected void stopPreview() {
        super.stopPreview();
        if (previewing == this) {
            previewing = null;
        }
    }

    /** True while a camera shows its preview. */
    public static boolean on() {
        return previewing != null;
    }

    /**
     * Holds the picture up to the camera that shows its preview: the picture fills as much of the
     * frame as it fits, on white, and the frame goes to the preview callback in the camera's preview
     * size and format (NV21, grey). False with no camera on, or no picture in the file.
     */
    public static boolean hold(File picture) {
        Bitmap image = BitmapFactory.decodeFile(picture.getPath());
        if (previewing == null || image == null) {
            return false;
        }
        Camera.Size size = previewing.getParameters().getPreviewSize();
        float scale = Math.min((float) size.width / image.getWidth(), (float) size.height / image.getHeight());
        Bitmap scaled = Bitmap.createScaledBitmap(image, Math.round(image.getWidth() * scale), Math.round(image.getHeight() * scale), true);
        Bitmap frame = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(scaled, (size.width - scaled.getWidth()) / 2f, (size.height - scaled.getHeight()) / 2f, null);
        int[] pixels = new int[size.width * size.height];
        frame.getPixels(pixels, 0, size.width, 0, 0, size.width, size.height);
        byte[] nv21 = new byte[pixels.length * 3 / 2];
        Arrays.fill(nv21, pixels.length, nv21.length, (byte) 128);
        for (int i = 0; i < pixels.length; i++) {
            nv21[i] = (byte) ((Color.red(pixels[i]) * 77 + Color.green(pixels[i]) * 150 + Color.blue(pixels[i]) * 29) >> 8);
        }
        previewing.invokePreviewCallback(nv21);
        return true;
    }
}
