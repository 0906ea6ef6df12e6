/*
 * Shows an HTML text passed in the launching Intent in a WebView under a title bar. onCreate
 * builds the screen, binds the title field through ButterKnife, reads the "content" and "title"
 * extras, then loads the content into the WebView; a click on the back layout finishes the
 * activity.
 */
package cn.tellazo.yylb.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.tellazo.yylb.R;

/**
 * 使用指南详情
 */

public class GuideDetail extends Activity implements View.OnClickListener {
    private String content, title;

    @Bind(R.id.tv_appbartitle)
    TextView tv_appbartitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_goods_distribution_detail);

        // Runs after setContentView so tv_appbartitle can be found in the inflated layout.
        ButterKnife.bind(this);

        findViewById(R.id.back_layout_distribution_detail).setOnClickListener(this);
        gWebView = (WebView) findViewById(R.id.wv_distribution_detail);

        WebSettings webSettings = gWebView.getSettings();

        //进行设置
        webSettings.setJavaScriptEnabled(true);

        Intent intent = getIntent();

        content = intent.getStringExtra("content");
        title = intent.getStringExtra("title");

        tv_appbartitle.setText(title);

        // String.valueOf turns a missing extra into the text "null", keeping the log message
        // non-null.
        Log.e("content",String.valueOf(content));

        showDistributionDetail();

    }

    private WebView gWebView;

    private void showDistributionDetail() {


        // Loaded as it is, in UTF-8: loadData would read it as a URL, cut at "#" and decode "%".
        gWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);


    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout_distribution_detail:
                finish();
                break;


            default:
                break;
        }
    }
}
