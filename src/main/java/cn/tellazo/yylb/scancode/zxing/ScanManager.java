package cn.tellazo.yylb.scancode.zxing;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * Opens the camera and decodes its preview frames with zxing, one frame at a time: a frame with no
 * readable QR code asks for the next one. The decoded result, or the camera's failure, goes to the
 * ScanListener.
 */
public class ScanManager implements Camera.PreviewCallback {
    private ScanListener mListener;
    private QRCodeReader mReader = new QRCodeReader();
    private Camera mCamera;

    public ScanManager(ScanListener listener) {
        this.mListener = listener;
    }

    public void start() {
        try {
            mCamera = Camera.open();
            if (mCamera == null) {
                throw new IOException("没有可用的相机");
            }
            mCamera.setOneShotPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            mListener.scanError(e);
        }
    }

    /**
     * The preview starts drawing once the surface exists.
     */
    public void setPreviewDisplay(SurfaceHolder holder) {
        if (mCamera != null) {
            try {
                mCamera.setPreviewDisplay(holder);
            } catch (IOException e) {
                mListener.scanError(e);
            }
        }
    }

    public void stop() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * The frame is NV21: its first width x height bytes are the luminance that zxing reads.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            mListener.scanResult(result, new Bundle());
        } catch (ReaderException e) {
            // 这一帧没有识别出二维码,继续取下一帧
            camera.setOneShotPreviewCallback(this);
        } finally {
            mReader.reset();
        }
    }
}
