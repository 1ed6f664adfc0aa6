/*
 * Shows a web page whose address comes from the intent's "url" extra, with an optional "title"
 * extra, inside a pull-to-refresh container. Page progress drives the refresh spinner, and the
 * page title replaces the bar title. Back steps through the page history before closing the
 * screen. Any download the page starts is handed to an external browser, and the screen closes.
 * Each handled intent also loads a banner ad, when configured, and requests an interstitial.
 * onDestroy releases the banner and the web view.
 */
package com.prilevex.routine.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ad.manager.AdConfigManager;
import ad.manager.InterstitialManager;

import com.creditworthiness.enormous.papercutting.R;
import com.prilevex.routine.base.BaseActivity;
import com.prilevex.routine.h5.H5WebView;
import com.prilevex.routine.pangolin.data.PostConfig;
import com.prilevex.routine.pangolin.view.ExpressAdView;
import com.prilevex.routine.widget.TitleView;

/**
 * WebView
 */
public class H5Activity extends BaseActivity {
    /**
     * Assigned in initViews and set back to null in onDestroy. The listeners and lifecycle methods
     * check it before use.
     */
    public H5WebView webView;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Holds the last address passed to loadUrl by loadIntent.
     */
    public String url;
    public TitleView titleBar;
    public ExpressAdView adBanner;

    @Override
    public void initViews() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleListener(new TitleView.OnBackListener() {
            @Override
            public void onBack() {
                onBackPressed();
            }
        });

        swipeRefresh = findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Pulling down reloads the current page. The spinner is then driven by
            // onProgressChanged.
            @Override
            public void onRefresh() {
                if (webView != null) {
                    webView.reload();
                }
            }
        });

        webView = findViewById(R.id.web_view);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                openInBrowser(url);
                finish();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (swipeRefresh != null) {
                    // The spinner stays on while progress is below 100 and stops at 100. For
                    // example, 60 keeps it spinning.
                    if (newProgress < 100) {
                        swipeRefresh.setRefreshing(true);
                    } else {
                        swipeRefresh.setRefreshing(false);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (titleBar != null) {
                    titleBar.setTitle(title);
                }
                super.onReceivedTitle(view, title);
            }
        });
        // Both overloads defer to the default, so no address is intercepted here.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    /**
     * The BROWSABLE category limits the target to activities that accept browsable links. If no
     * app can handle the intent, startActivity throws ActivityNotFoundException.
     */
    public void openInBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadIntent calls webView.loadUrl, so webView must already be assigned by initViews at
        // this point.
        setContentView(R.layout.activity_tencent);
        loadIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adBanner != null) {
            adBanner.release();
            adBanner = null;
        }
        if (webView != null) {
            // Loading about:blank stops the current page before the view is destroyed.
            webView.loadUrl("about:blank");
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is taken, and it goes through onBackPressed so that it
        // walks the page history. Repeated events fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // pauseTimers pauses timers for every WebView in the process, not just this one.
            // onResume resumes them.
            webView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resumeTimers();
        }
    }

    @Override
    public void onBackPressed() {
        // While the page has history, back goes one page back. It closes the screen only when
        // there is no history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    public final void loadIntent(Intent intent) {
        // An empty url closes the screen before the title, page or ads are touched. The title
        // extra may be null.
        String url = intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        String title = intent.getStringExtra("title");
        if (titleBar != null) {
            titleBar.setTitle(title);
        }

        this.url = url;
        webView.loadUrl(url);

        // The banner is set up again on every handled intent. onDestroy releases only the last one
        // assigned.
        PostConfig bannerConfig = AdConfigManager.getInstance().getBannerConfig();
        if (bannerConfig != null) {
            adBanner = findViewById(R.id.banner);
            adBanner.setAdSource(bannerConfig.getAd_source());
            adBanner.setAdType(bannerConfig.getAd_type());
            adBanner.setAdPost(bannerConfig.getAd_code());
            adBanner.loadAd();
        }
        InterstitialManager.getInstance().showWithDelay(0L, false);
    }
}
