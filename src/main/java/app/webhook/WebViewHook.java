package app.webhook;

import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.assets.AssetTextReader;

import com.obrevex.h5.base_api.H5SpeedStandardApi;

import java.io.ByteArrayInputStream;

public class WebViewHook {
    private static final String TAG = "RR";

    public static String getTag() {
        return TAG;
    }

    public static void configureWebSettings() {
        try {
            Log.e(TAG, "h5Init setWebViewClient");
            WebSettings webSettings = H5SpeedStandardApi.getWebView().getSettings();
            webSettings.setAllowFileAccess(true); //设置可以访问文件
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //设置适应屏幕
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportMultipleWindows(false);
            webSettings.setDomStorageEnabled(true);
            webSettings.setJavaScriptEnabled(true); //设置支持javascript脚本
            webSettings.setGeolocationEnabled(true);
            webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setBlockNetworkImage(false);
            webSettings.setDatabaseEnabled(true);
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static void setGameSpeed(float speed) {
        try {
            Log.e(TAG, "h5Speed");
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("document.getElementById('game').contentWindow.postMessage('changeSpeed:").append(1f / speed).append("','*')");
            H5SpeedStandardApi.getWebView().evaluateJavascript(stringBuilder.toString(), new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    Log.e(WebViewHook.getTag(), "onReceiveValue : " + s);
                }
            });
            Log.e(TAG, "h5Speed after " + stringBuilder);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }


    public static WebResourceResponse interceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        try {
            String webUrl = webResourceRequest.getUrl().toString();
            Log.e(TAG, "webUrl : " + webUrl);
            return interceptUrl(webView, webUrl);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return null;
    }

    public static WebResourceResponse interceptUrl(WebView webView, String url) {
        try {
            Log.e(TAG, "webUrl : " + url);
            if (url.startsWith("https://applyapi.600uu.com/asset/game/newshangjing-h5/js/aes.js") ||
                    url.startsWith("https://applyapi.600uu.com/asset/game/newshangjing/js/aes.js")) {
                Log.w(TAG, "HookSuccess2: " + url);
                return new WebResourceResponse("application/javascript", "UTF-8", new ByteArrayInputStream(AssetTextReader.readAsset(webView.getContext(), "aes.txt").getBytes()));
            } else if (url.startsWith("https://applyapi.ggxx.net/asset/game/daofeng-h5/js/jquery.js")) {
                Log.w(TAG, "HookSuccess3: " + url);
                return new WebResourceResponse("application/javascript", "UTF-8", new ByteArrayInputStream(AssetTextReader.readAsset(webView.getContext(), "jquery.txt").getBytes()));
            } else if (url.startsWith("https://37.com.cn/js-analytics/rosefinch.js")) {
                Log.w(TAG, "HookSuccess4: " + url);
                return new WebResourceResponse("application/javascript", "UTF-8", new ByteArrayInputStream(AssetTextReader.readAsset(webView.getContext(), "rosefinch.txt").getBytes()));
            } else if (url.length() > 39 && url.startsWith("https://res.xxh5.z7xz.com/xxh5dev/cc.js")) {
                Log.w(TAG, "HookSuccess5: " + url);
                return new WebResourceResponse("application/javascript", "UTF-8", new ByteArrayInputStream(AssetTextReader.readAsset(webView.getContext(), "timeHook.txt").getBytes()));
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return null;
    }
}
