/*
 * Activity that fills its whole screen with a WebView and loads the game_url from
 * AppConfigManager's config.
 */
package com.android.chase.web;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import app.user.manager.AppConfigManager;

/**
 * 马甲页: 用 WebView 打开配置里的 game_url
 */
public class GameActivity extends AppCompatActivity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // Turns on JavaScript for the loaded page.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(AppConfigManager.getInstance().getConfig().getGame_url());
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy so the WebView releases its resources while the
        // activity is still being torn down.
        webView.destroy();
        super.onDestroy();
    }
}
