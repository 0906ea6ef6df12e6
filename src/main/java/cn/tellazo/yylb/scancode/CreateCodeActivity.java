/*
 * Shows a QR code for an invite link built from the "invitecode" intent extra and draws the user's
 * avatar over its centre. onCreate encodes the link and shows it at once, then asks getHeadBitmap
 * for a 60×60 portrait through a callback. The portrait is downloaded from the user's image URL on
 * a worker thread, or the app logo is used when the URL fails StringCheck or the download throws.
 * The callback can therefore run on the main thread (logo path) or on the worker thread. The
 * fields portrait, headbitmap and mMatrix are shared between these steps rather than passed as
 * arguments.
 */
package cn.tellazo.yylb.scancode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.manager.UserManager;
import cn.tellazo.yylb.common.responsebean.loadmanager.LoadManager;
import cn.tellazo.yylb.scancode.zxing.encode.EncodingHandler;
import cn.tellazo.yylb.utils.StringCheck;

import com.google.zxing.WriterException;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

/*生成二维码[可设置logo] */
public class CreateCodeActivity extends Activity {

    private ImageView iv2Code;
    /**
     * Download state for the avatar; imgurl, conn and is are written only inside the worker thread
     * started by getHeadBitmap.
     */
    private URL imgurl;
    private HttpURLConnection conn;
    private InputStream is;
    private Matrix mMatrix;
    private Bitmap portrait;
    private Bitmap headbitmap;
    private String imgstring;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_code);


        iv2Code = (ImageView) findViewById(R.id.iv_2_code);
        findViewById(R.id.address_manage_back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // A missing extra is concatenated as the text "null". If encoding throws, bitmap is null
        // and the callback below skips the overlay.
        final Bitmap bitmap = create2Code("http://app.example/appapi/index.php/home/barcode/index?invite_code=" + getIntent().getStringExtra("invitecode"));

        // The callback may fire before this call returns (logo path) or later from the worker
        // thread.
        getHeadBitmap(60, new HeadBitmapCallBack() {
            @Override
            public void getbitmap(Bitmap headBitmap) {
                if (bitmap != null && headBitmap != null) {
                    createQRCodeBitmapWithPortrait(bitmap, headBitmap);
                }

            }
        });


    }

    /**
     * Passes size argument 400 to EncodingHandler and shows the result in iv2Code only on success;
     * on either exception the stack trace is printed and null is returned.
     */
    private Bitmap create2Code(String str) {
        Bitmap bitmap = null;
        try {
            bitmap = EncodingHandler.create2Code(str, 400);
            iv2Code.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bitmap;

    }

    /**
     * Scales the portrait to exactly size×size pixels without keeping its aspect ratio. For
     * example, a 120×80 image with size=60 is scaled by 0.5 and 0.75.
     */
    private void getHeadBitmap(final int size, final HeadBitmapCallBack headBitmapCallBack) {
        // Any value containing "http" anywhere is used as the full URL; otherwise it is treated as
        // a path under LoadManager.BaseImgUrl.
        if (UserManager.getUser().getImg().contains("http")) {
            imgstring = UserManager.getUser().getImg();
        } else {
            imgstring = LoadManager.BaseImgUrl + UserManager.getUser().getImg();

        }
        // setScale replaces any earlier scale rather than composing with it, so each path sets the
        // full scale before createBitmap.
        mMatrix = new Matrix();
        // An invalid URL scales the bundled logo and delivers it on the caller's thread, returning
        // before any thread is started.
        if (!StringCheck.isValid(imgstring)) {
            portrait = BitmapFactory.decodeResource(this.getResources(), R.mipmap.logo);

            float scaleWight = size / (float) portrait.getWidth();
            float scaleHeight = size / (float) portrait.getHeight();
            mMatrix.setScale(scaleWight, scaleHeight);
            headbitmap = Bitmap.createBitmap(portrait, 0, 0, portrait.getWidth(), portrait.getHeight(), mMatrix, true);
            headBitmapCallBack.getbitmap(headbitmap);
            return;
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        imgurl = new URL(imgstring);
                        conn = (HttpURLConnection) imgurl.openConnection();
                        conn.setDoInput(true);
                        conn.connect();
                        is = conn.getInputStream();
                        // decodeStream returns null for data it cannot decode; the getWidth call
                        // below then throws and control goes to the logo fallback in the catch
                        // block.
                        portrait = BitmapFactory.decodeStream(is);

                        float scaleWight = size / (float) portrait.getWidth();
                        float scaleHeight = size / (float) portrait.getHeight();
                        mMatrix.setScale(scaleWight, scaleHeight);
                        is.close();

                        headbitmap = Bitmap.createBitmap(portrait, 0, 0, portrait.getWidth(), portrait.getHeight(), mMatrix, true);
                        headBitmapCallBack.getbitmap(headbitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                        portrait = BitmapFactory.decodeResource(CreateCodeActivity.this.getResources(), R.mipmap.logo);

                        float scaleWight = size / (float) portrait.getWidth();
                        float scaleHeight = size / (float) portrait.getHeight();
                        mMatrix.setScale(scaleWight, scaleHeight);
                        headbitmap = Bitmap.createBitmap(portrait, 0, 0, portrait.getWidth(), portrait.getHeight(), mMatrix, true);
                        headBitmapCallBack.getbitmap(headbitmap);
                    }
                }
            }).start();
        }

    }

    /**
     * 在二维码bitmap上加入bitmap *
     */
    private void createQRCodeBitmapWithPortrait(Bitmap qr, Bitmap portrait) {
        // 头像最终所占宽高
        int portrait_W = portrait.getWidth();
        int portrait_H = portrait.getHeight();
        // 头像所在位置
        int left = (qr.getWidth() - portrait_W) / 2;
        int top = (qr.getHeight() - portrait_H) / 2;
        int right = left + portrait_W;
        int bottom = top + portrait_H;
        Rect rect1 = new Rect(left, top, right, bottom);

        // The canvas draws straight into qr, the bitmap iv2Code already displays, so no new
        // setImageBitmap is needed.
        Canvas canvas = new Canvas(qr);
        // The source rect covers the whole portrait and matches the destination size, so the
        // portrait is drawn unscaled.
        Rect rect2 = new Rect(0, 0, portrait_W, portrait_H);
        canvas.drawBitmap(portrait, rect2, rect1, null);
        // postInvalidate, unlike invalidate, may be called from the worker thread that runs the
        // download callback.
        iv2Code.postInvalidate();
    }

    /**
     * Receives the scaled avatar; implementations may be called on a background thread.
     */
    private interface HeadBitmapCallBack {
        /**
         * bitmap 回调
         */
        void getbitmap(Bitmap bitmap);
    }
}
