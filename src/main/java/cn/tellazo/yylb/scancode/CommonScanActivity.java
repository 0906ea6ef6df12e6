/*
 * The screen wires a SurfaceView preview to a ScanManager: onResume opens the camera and starts
 * decoding, onPause releases it, and surfaceCreated hands the surface over for display. The first
 * decoded QR text ends the activity with a result code; a camera error shows a toast and finishes
 * without setting one.
 */
package cn.tellazo.yylb.scancode;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.scancode.zxing.ScanListener;
import cn.tellazo.yylb.scancode.zxing.ScanManager;
import cn.tellazo.yylb.utils.StringCheck;
import cn.tellazo.yylb.utils.ToastUtil;

import com.google.zxing.Result;

/**
 * 扫描邀请二维码. The code holds the invite URL made by CreateCodeActivity; its invite_code is
 * returned with resultCode 1 under "scan_code". Any other code returns resultCode 2.
 */
public class CommonScanActivity extends Activity implements ScanListener, SurfaceHolder.Callback {

    private ScanManager scanManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_scan);
        findViewById(R.id.back_layout_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
        surfaceView.getHolder().addCallback(this);
        // Created here, but the camera opens only in onResume, so each resume reopens it after
        // onPause released it.
        scanManager = new ScanManager(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        scanManager.start();
    }

    @Override
    protected void onPause() {
        scanManager.stop();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Attaches the surface to the open camera; ScanManager ignores the call while no camera is
        // open.
        scanManager.setPreviewDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void scanResult(Result rawResult, Bundle bundle) {
        Uri uri = Uri.parse(rawResult.getText());
        String code = uri.isHierarchical() ? uri.getQueryParameter("invite_code") : null;
        if (StringCheck.isValid(code)) {
            setResult(1, new Intent().putExtra("scan_code", code));
        } else {
            setResult(2);
        }
        finish();
    }

    @Override
    public void scanError(Exception e) {
        // Finishing without setResult leaves the caller with the default canceled result.
        ToastUtil.toToast("无法打开相机");
        finish();
    }
}
