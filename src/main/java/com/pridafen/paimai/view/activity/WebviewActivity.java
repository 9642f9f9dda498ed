package com.pridafen.paimai.view.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pridafen.paimai.R;
import com.pridafen.paimai.view.base.BaseActivity;

/**
 * Shows the H5 page "url" under a title bar reading "title".
 */
public class WebviewActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_webview);
        ((TextView) findViewById(R.id.title_text)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.title_left_icon).setOnClickListener(view -> finish());
        mWebView = (WebView) findViewById(R.id.webview);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside this page rather than in another app.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }
}
