package com.valnonor.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * An outside channel's pay page on the "url" extra. Back gives RESULT_BACK, which reopens the pay
 * screen; the page's report of completion (valnonor.sendMessage(isok)) gives RESULT_OK.
 */
public class JZWebPayActivity extends Activity {
    public static final int RESULT_BACK = -200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void sendMessage(boolean isok) {
                runOnUiThread(() -> {
                    setResult(RESULT_OK);
                    finish();
                });
            }
        }, "valnonor");
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_BACK);
        finish();
    }
}
