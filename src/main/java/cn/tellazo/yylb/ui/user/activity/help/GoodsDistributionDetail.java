/*
 * Displays an HTML string passed in the Intent extra "content" inside a WebView with JavaScript
 * enabled; the back layout finishes the activity.
 */
package cn.tellazo.yylb.ui.user.activity.help;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import cn.tellazo.yylb.R;

public class GoodsDistributionDetail extends Activity implements View.OnClickListener {
    private WebView gWebView;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_distribution_detail);
        findViewById(R.id.back_layout_distribution_detail).setOnClickListener(this);
        gWebView = (WebView) findViewById(R.id.wv_distribution_detail);
        gWebView.getSettings().setJavaScriptEnabled(true);
        // A missing extra gives null. String.valueOf on the next line then logs the text "null"
        // instead of throwing.
        content = getIntent().getStringExtra("content");
        Log.e("content", String.valueOf(content));
        showDistributionDetail();
    }

    private void showDistributionDetail() {
        // Loaded as it is, in UTF-8: loadData would read it as a URL, cut at "#" and decode "%".
        gWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }

    @Override
    public void onClick(View view) {
        // Only the back layout has this listener.
        switch (view.getId()){
            case R.id.back_layout_distribution_detail:
                finish();
                break;
        }
    }
}
