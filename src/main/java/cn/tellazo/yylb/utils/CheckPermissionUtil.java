/*
 * Four public entry points each pass a fixed request code and permission list to one private
 * check. That check asks the system only for the permissions not yet granted, and the activity's
 * onRequestPermissionsResult then gets the answer under that code. When every listed permission is
 * already held, nothing is requested and no callback follows, so a caller must not wait for one in
 * that case.
 */
package cn.tellazo.yylb.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions not yet granted. The answer comes back to the activity's
 * onRequestPermissionsResult with these request codes.
 */
public class CheckPermissionUtil {

    public static final int REQUEST_ALL = 0;
    public static final int REQUEST_STORAGE = 1;
    public static final int REQUEST_CAMERA_AND_STORAGE = 2;
    public static final int REQUEST_CAMERA = 3;

    public static void verifyAllPermissions(Activity activity) {
        verify(activity, REQUEST_ALL, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    public static void verifyStoragePermissions(Activity activity) {
        verify(activity, REQUEST_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void verifyCameraPermissions(Activity activity) {
        verify(activity, REQUEST_CAMERA, Manifest.permission.CAMERA);
    }

    public static void verifyCameraAndStoragePermissions(Activity activity) {
        verify(activity, REQUEST_CAMERA_AND_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    /**
     * Filters the list down to the ungranted permissions. For example, with storage already
     * granted, verifyAllPermissions asks only for phone state and camera, still under code 0.
     */
    private static void verify(Activity activity, int requestCode, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
        }
    }
}
