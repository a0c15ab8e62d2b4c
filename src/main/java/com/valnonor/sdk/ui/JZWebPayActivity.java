package com.valnonor.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.valnonor.sdk.util.AppUtils;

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
        setContentView(webView);
        AppUtils.loadPlatformPage(webView, getIntent().getStringExtra("url"), isok -> {
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_BACK);
        finish();
    }
}
