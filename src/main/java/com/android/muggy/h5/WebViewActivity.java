/*
 * Builds a full-screen WebView in code with JavaScript and DOM storage enabled, then loads
 * whatever getUrl returns. Subclasses change the page by overriding getUrl.
 */
package com.android.muggy.h5;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.android.muggy.base.BaseActivity;

/**
 * 网页：打开 extra "url"
 */
public class WebViewActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getUrl());
    }

    public String getUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    public void initViews() {
    }
}
