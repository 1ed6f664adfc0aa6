package com.prilevex.routine.h5;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/** The web pages' WebView, with JavaScript and DOM storage on. */
public class H5WebView extends WebView {
    public H5WebView(Context context, AttributeSet attrs) {
        // attrs may be null when the view is built in code, as FullGameActivity does.
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // DOM storage lets pages use localStorage and sessionStorage.
        settings.setDomStorageEnabled(true);
    }
}
