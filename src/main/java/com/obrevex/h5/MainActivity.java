/*
 * Shows the H5 game in a full-screen WebView, adds the floating speed icon and signs in through
 * the SDK. The page is built in place: an iframe with id game loads the GAME_URL meta-data, and
 * that url is also the base. Every request the page makes passes through WebViewHook. The WebView
 * is registered with H5SpeedStandardApi before anything loads. Sign-in and account switching form
 * a loop: each successful sign-in sets the logout listener, and a switch signs in again.
 */
package com.obrevex.h5;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.speed.panel.FloatingIcon;
import app.webhook.WebViewHook;

import com.obrevex.commonlib.utils.MetaDataUtils;
import com.obrevex.h5.base_api.H5SpeedStandardApi;
import com.valnonor.sdk.ValnonorSDKManager;
import com.valnonor.sdk.floatwindow.FloatWindowManager;
import com.valnonor.sdk.domain.OnInstanceLinstener;
import com.valnonor.sdk.domain.OnLogoutListener;
import com.valnonor.sdk.domain.UserInfo;

/**
 * 启动页：游戏页面（iframe id 为 game）与加速悬浮球
 */
public class MainActivity extends Activity {

    static {
        System.loadLibrary("speed");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        H5SpeedStandardApi.setWebView(webView);
        WebViewHook.configureWebSettings();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The WebView calls this on a worker thread, not the main thread, for each
                // resource that the page and its iframe load.
                return WebViewHook.interceptRequest(view, request);
            }
        });
        String gameUrl = MetaDataUtils.getStringValue(this, "GAME_URL");
        webView.loadDataWithBaseURL(gameUrl,
                "<html><body style=\"margin:0\"><iframe id=\"game\" src=\"" + gameUrl
                        + "\" style=\"border:0;width:100%;height:100vh\"></iframe></body></html>",
                "text/html", "utf-8", null);

        new FloatingIcon(this);

        // Only the first call starts consent or sign-in, and later calls reuse the one SDK
        // instance.
        ValnonorSDKManager.getInstance(this, signInListener);
    }

    /**
     * 登录结果；每次登录成功后交入切换账号的监听（触发一次后 SDK 即清除）
     */
    private final OnInstanceLinstener signInListener = new OnInstanceLinstener() {
        @Override
        public void onSuccess(UserInfo userInfo) {
            Log.i("MainActivity", "signed in: " + userInfo.username);
            FloatWindowManager.logoutListener = logoutListener;
        }

        @Override
        public void onFail(String msg) {
            Log.e("MainActivity", "sign-in failed: " + msg);
        }
    };

    /**
     * 切换账号：SDK 在通知之后才回收，故稍后再重新登录
     */
    private final OnLogoutListener logoutListener = callback -> getWindow().getDecorView().post(
            () -> ValnonorSDKManager.getInstance(this, signInListener));
}
