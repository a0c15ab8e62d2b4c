/*
 * Robolectric tests of the game shell's start-up. Launching MainActivity must attach the shared
 * WebView to the content view with fixed settings, load an HTML page that frames the configured
 * game URL, and show the floating icon dialog at a size derived from the screen. A second test
 * calls the WebView client's request interception directly: listed script URLs must come back as
 * JavaScript text, and other URLs must return null. Both tests read the WebView and the dialog
 * through static fields, so each one sets up the activity first.
 */
package com.obrevex.h5;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Point;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.obrevex.h5.base_api.H5SpeedStandardApi;
import com.obrevex.speedlib.api.AiShouYou;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheConfiguredGamePageAndTheFloatingIcon() {
        // setup() runs the activity through create, start and resume; the static getters below
        // read what that start-up left behind.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        WebView webView = H5SpeedStandardApi.getWebView();
        assertSame(activity.findViewById(android.R.id.content), webView.getParent());
        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertTrue(settings.getUseWideViewPort());
        assertFalse(settings.supportZoom());
        assertFalse("pages from file URLs reach no other files or origins", settings.getAllowFileAccessFromFileURLs());
        assertFalse(settings.getAllowUniversalAccessFromFileURLs());
        // The page is loaded as data with a base URL, so the shadow's last loadDataWithBaseURL
        // call holds the HTML; passing it as the message prints the whole page on failure.
        String page = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<iframe id=\"game\" src=\"https://mobile.gameportal.example/game/index.html\""));

        Dialog icon = AiShouYou.mCacheDialog;
        assertTrue(icon.isShowing());
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        // The side is the screen diagonal divided by 19, truncated. For example, a 480 by 800
        // screen has a diagonal of about 932.9, which gives 49 pixels for both width and height.
        int side = (int) (Math.sqrt(size.x * size.x + size.y * size.y) / 19.0);
        assertEquals(0, icon.getWindow().getAttributes().x);
        assertEquals(350, icon.getWindow().getAttributes().y);
        assertEquals(side, icon.getWindow().getAttributes().width);
        assertEquals(side, icon.getWindow().getAttributes().height);
    }

    @Test
    public void hookedScriptsAreServedFromAssetsAndOthersFetched() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        WebView webView = H5SpeedStandardApi.getWebView();
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // Each row pairs a URL the client must intercept with the name its replacement script
        // announces. The cc.js row carries ?t=1 because the same path without that query is
        // expected to pass through.
        String[][] hooks = {
                {"https://applyapi.600uu.com/asset/game/newshangjing-h5/js/aes.js?v=2", "aes"},
                {"https://applyapi.600uu.com/asset/game/newshangjing/js/aes.js", "aes"},
                {"https://applyapi.ggxx.net/asset/game/daofeng-h5/js/jquery.js", "jquery"},
                {"https://37.com.cn/js-analytics/rosefinch.js", "rosefinch"},
                {"https://res.xxh5.z7xz.com/xxh5dev/cc.js?t=1", "timeHook"},
        };
        for (String[] hook : hooks) {
            WebResourceResponse response = client.shouldInterceptRequest(webView, request(hook[0]));
            assertEquals("application/javascript", response.getMimeType());
            assertTrue(hook[0], read(response.getData()).startsWith("// Placeholder for the hooked script " + hook[1] + ":"));
        }
        // Null from shouldInterceptRequest lets the WebView load the resource itself. Here both
        // the bare cc.js path and the game's own main.js must be left alone.
        assertNull(client.shouldInterceptRequest(webView, request("https://res.xxh5.z7xz.com/xxh5dev/cc.js")));
        assertNull(client.shouldInterceptRequest(webView, request("https://mobile.gameportal.example/game/main.js")));
    }

    /**
     * Drains the whole stream into memory and decodes it as UTF-8; InputStream.transferTo needs
     * Java 9 or later.
     */
    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    /**
     * A GET request for the URL with no headers, not for the main frame and without a gesture;
     * only getUrl varies between calls, and every other answer is fixed.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
