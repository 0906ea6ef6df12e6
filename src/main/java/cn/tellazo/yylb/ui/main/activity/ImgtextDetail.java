/*
 * Fetches the picture-and-text description of one goods item and shows it in a WebView. onCreate
 * sets up the WebView for fit-to-width, zoomable pages, then showImgText reads the "goodId" extra
 * and, if StringCheck accepts it, requests the detail through RestApi. The asynchronous response
 * either loads the returned HTML into the WebView or shows a toast chosen by the response state; a
 * click on the back layout finishes the activity.
 */
package cn.tellazo.yylb.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.tellazo.yylb.R;
import cn.tellazo.yylb.common.responsebean.imgtext_detail.Content;
import cn.tellazo.yylb.common.responsebean.imgtext_detail.ImgTextDetail;
import cn.tellazo.yylb.domain.service.RestApi;
import cn.tellazo.yylb.utils.StringCheck;
import cn.tellazo.yylb.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 图文详情
 */

public class ImgtextDetail extends Activity implements View.OnClickListener {
    private RestApi mRestApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imgtext_detail);
        findViewById(R.id.back_layout_imgtext_detail).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.wv_imgtext_detail);
        
        webView.setVerticalScrollbarOverlay(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport with overview mode lays the page out at its own width and starts zoomed
        // out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        showImgText();
        
    }

    private WebView webView;
    
    private void showImgText() {
        mRestApi = RestApi.Factory.getInstance(RestApi.Factory.GSON_CONVERTER);
        // Stays null when there is no Intent, so the check below sends that case to the toast.
        String goodId = null;
        Intent intent = getIntent();
        if (intent != null) {
            goodId = intent.getStringExtra("goodId");
        }
        if (!StringCheck.isValid(goodId)) {
            ToastUtil.toToast("暂时无法查询该商品");
        } else {
            Call<ImgTextDetail> call = mRestApi.imgtextdetail(goodId);
            // enqueue returns at once; Retrofit on Android delivers the callback on the main
            // thread, which lets it touch the WebView.
            call.enqueue(new Callback<ImgTextDetail>() {
                @Override
                public void onResponse(Call<ImgTextDetail> call, Response<ImgTextDetail>
                        response) {
                    ImgTextDetail bean = response.body();
                    // A null body, as when the server answers with an error status, leaves the
                    // page blank.
                    if (bean != null) {
                        // State codes: "0001" loads the content, "0002" to "0004" each show their
                        // own toast, and any other code is ignored; for example "0003" toasts that
                        // the item does not exist.
                        if (bean.getState().equals("0001")) {
                            Content mContent = bean.getResult().getContent();
                            // A success state with no content object shows nothing.
                            if (mContent != null) {
                                String content = mContent.getContent();
                                // Loaded as it is, in UTF-8: loadData would read it as a URL, cut at "#" and decode "%".
                                webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                                
                            }
                        } else if (bean.getState().equals("0002")) {
                            ToastUtil.toToast("暂时无法查询该商品");
                        } else if (bean.getState().equals("0003")) {
                            ToastUtil.toToast("该商品不存在");
                        } else if (bean.getState().equals("0004")) {
                            ToastUtil.toToast("暂无图文详情");
                        }
                        
                    }
                    
                }
                
                @Override
                public void onFailure(Call<ImgTextDetail> call, Throwable throwable) {
                
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout_imgtext_detail:
                finish();
                break;
            default:
                break;
        }
    }
}
