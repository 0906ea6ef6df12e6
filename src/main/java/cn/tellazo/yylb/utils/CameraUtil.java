package cn.tellazo.yylb.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The camera and the crop screen, with their results coming back under request codes 4 and 3,
 * and the shrinking of a photo file before upload.
 */
public class CameraUtil {

    public static final int REQUEST_CROP = 3;
    public static final int REQUEST_TAKE_PHOTO = 4;

    private final Activity mActivity;

    public CameraUtil(Activity activity) {
        mActivity = activity;
    }

    /**
     * The camera writes its photo to path.
     */
    public void takephoto(String path) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        mActivity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /**
     * Crops the image to a square of width x height, handed back as the "data" bitmap.
     */
    public void startPhotoZoom(Uri uri, int width, int height) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("return-data", true);
        mActivity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Scales the image file down to fit width x height and writes it back as JPEG.
     */
    public void zipPhoto(String path, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        try (FileOutputStream out = new FileOutputStream(path)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            LogUtil.d(e.getMessage());
        }
    }
}
