package com.obrevex.h5.base_api;

import android.webkit.WebView;

/**
 * The game's WebView, registered by the activity that shows it.
 */
public class H5SpeedStandardApi {
    /**
     * One view for the process: a later setWebView replaces it, and getWebView is null until the
     * first.
     */
    private static WebView mWebView;

    public static WebView getWebView() {
        return mWebView;
    }

    public static void setWebView(WebView webView) {
        mWebView = webView;
    }
}
