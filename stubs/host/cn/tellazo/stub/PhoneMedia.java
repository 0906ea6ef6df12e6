// The host's part under Robolectric, which stands for the phone here: the phone's media store, which
// Robolectric does not have. Android asks it to scan a camera request's output file (with the app's
// target SDK, that file stays a file, created empty), and the app's image picker asks it for the
// images on the device: the image files of the external storage that hold a picture. Pictures
// decodes the picture an image uri points at, where Robolectric's MediaStore hands back a blank one;
// Robolectric applies it through src/test/resources/robolectric.properties.
package cn.tellazo.stub;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class PhoneMedia extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String path, Bundle extras) {
        Bundle scanned = new Bundle();
        scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        return scanned;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor images = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
        addImages(Environment.getExternalStorageDirectory(), images);
        return images;
    }

    private static void addImages(File folder, MatrixCursor images) {
        File[] files = folder.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isDirectory()) {
                addImages(file, images);
            } else if (file.getName().matches("(?i).*\\.(jpe?g|png)") && file.length() > 0) {
                images.addRow(new Object[] {file.getPath()});
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Implements(MediaStore.Images.Media.class)
    public static class Pictures {

        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }
}
