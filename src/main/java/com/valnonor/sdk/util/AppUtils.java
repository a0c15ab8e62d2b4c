package com.valnonor.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.obrevex.commonlib.utils.MetaDataUtils;
import com.valnonor.sdk.dialog.JumpTipDialog;
import com.valnonor.sdk.domain.HamePageMessage;

import java.io.InputStream;
import java.net.URL;

/**
 * App-level helpers: the box app and its jumps.
 */
public class AppUtils {
    /**
     * The platform's box app (游戏盒).
     */
    private static final String BOX_PACKAGE = "com.cy.yyjia.zhe28";

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the box app with the bundle's fields when it is installed; otherwise opens its
     * download address (the manifest setting VALNONOR_BOX_URL).
     */
    public static void jumpToApp(Context context, Bundle bundle) {
        Intent intent = isAppInstalled(context, BOX_PACKAGE)
                ? context.getPackageManager().getLaunchIntentForPackage(BOX_PACKAGE)
                : null;
        if (intent != null) {
            if (bundle != null) {
                intent.putExtras(bundle);
            }
        } else {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(MetaDataUtils.getStringValue(context, "VALNONOR_BOX_URL")));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Shows the image at url in the view once fetched, as it is, whatever the type. An empty url,
     * or one that fails, leaves the view's own image.
     */
    public static void loadImage(final String url, final ImageView imageView, final int type) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try (InputStream in = new URL(url).openStream()) {
                    return BitmapFactory.decodeStream(in);
                } catch (Throwable e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }
                imageView.setImageBitmap(bitmap);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Loads one of the platform's pages, which reports back through the JavaScript interface
     * "valnonor" (valnonor.sendMessage(isok)); the report reaches the listener on the main thread.
     */
    public static void loadPlatformPage(WebView webView, String url, HamePageMessage report) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        Handler mainHandler = new Handler(Looper.getMainLooper());
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void sendMessage(boolean isok) {
                mainHandler.post(() -> report.sendMessage(isok));
            }
        }, "valnonor");
        webView.loadUrl(url);
    }

    /**
     * Asks before jumping to the box app with the bundle's fields.
     */
    public static void sendAction(Context context, Bundle bundle) {
        new JumpTipDialog(context, bundle).show();
    }
}
