/*
 * Loads the configured game URL into a full-screen H5WebView and lets the back key step through
 * page history before leaving.
 */
package com.prilevex.routine.game.activity;

import android.os.Bundle;
import android.webkit.WebViewClient;

import com.prilevex.routine.base.BaseActivity;
import com.prilevex.routine.h5.H5WebView;

import app.kit.core.data.config.AppStrings;

/** The game page the app config names, full screen. */
public class FullGameActivity extends BaseActivity {
    public H5WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, where BaseActivity adds the fullscreen flag.
        setStatusBarEnabled(false);
        super.onCreate(savedInstanceState);
        webView = new H5WebView(this, null);
        // A plain WebViewClient keeps link loads inside this view.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(AppStrings.getInstance().getStringConfig().getGame_url());
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
