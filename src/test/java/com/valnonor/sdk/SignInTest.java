/*
 * Robolectric tests of the SDK's sign-in against a local platform server. On the first start a
 * consent dialog appears, and its links open the agreement pages; only after consent does the SDK
 * sign in and store the choice, so later starts sign in directly. Other tests call the manager
 * directly with a listener, open the SDK's web page activity and drive its JavaScript bridge, and
 * show the jump tip dialog with and without the box app installed. Sign-in completion is detected
 * by polling the static user field while idling the main looper.
 */
package com.valnonor.sdk;

import static com.obrevex.h5.AppStart.find;
import static com.obrevex.h5.AppStart.idle;
import static com.obrevex.h5.AppStart.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.obrevex.h5.MainActivity;
import com.valnonor.sdk.domain.OnInstanceLinstener;
import com.valnonor.sdk.domain.UserInfo;
import com.valnonor.sdk.floatwindow.FloatWebActivity;
import com.valnonor.sdk.util.AppUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Runs before each test. It starts the platform server, then clears the manager singleton by
     * reflection and also clears the static user, because both are static and would otherwise
     * carry one test's session into the next. With them cleared, getInstance builds a new manager.
     */
    @Before
    public void freshSession() throws Exception {
        PlatformServer.start();
        Field instance = ValnonorSDKManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        ValnonorSDKAppService.userInfo = null;
    }

    /**
     * Idles the main thread until the SDK's user is set, or gives up after 10 s.
     */
    public static void awaitSignIn() throws InterruptedException {
        // Polls every 20 ms and idles the main looper each time, so callbacks posted by the
        // sign-in request can run. On timeout it simply returns, and the caller's assertions then
        // fail on the null user.
        long end = System.currentTimeMillis() + 10000;
        while (ValnonorSDKAppService.userInfo == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void firstStartAsksConsentThenSignsInAndTheNextStartSignsInAtOnce() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // The terms view is reached through the root of the dialog that holds the decline button,
        // with its id looked up by the resource name detailes.
        TextView details = (TextView) find("不同意").getRootView().findViewById(
                app().getResources().getIdentifier("detailes", "id", app().getPackageName()));
        Spanned terms = (Spanned) details.getText();
        // The clickable spans come in text order: the first opens the user agreement and the
        // second the privacy policy, each through FloatWebActivity with title and url extras.
        ClickableSpan[] links = terms.getSpans(0, terms.length(), ClickableSpan.class);
        assertEquals("《用户协议》", terms.subSequence(terms.getSpanStart(links[0]), terms.getSpanEnd(links[0])).toString());
        links[0].onClick(details);
        // getNextStartedActivity removes the intent from the shadow's queue, so each click is
        // checked before the next one is made.
        Intent agreement = shadowOf(app()).getNextStartedActivity();
        assertEquals(FloatWebActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("用户协议", agreement.getStringExtra("title"));
        assertEquals("http://www.sdk.example/help/agreement.htm", agreement.getStringExtra("url"));
        links[1].onClick(details);
        Intent privacy = shadowOf(app()).getNextStartedActivity();
        assertEquals("隐私协议", privacy.getStringExtra("title"));
        assertEquals("http://www.sdk.example/help/privacyPolicy.htm", privacy.getStringExtra("url"));
        assertNull("nothing signs in before consent", ValnonorSDKAppService.userInfo);

        // Agreeing must close the dialog and write isprivacy as false. The default passed to
        // getBoolean here is true, so the assertion passes only if the value was actually stored.
        tap(find("已阅读并同意"));
        idle();
        assertNull(find("已阅读并同意"));
        assertFalse(app().getSharedPreferences("user_setting", Context.MODE_PRIVATE).getBoolean("isprivacy", true));
        awaitSignIn();
        assertEquals("player01", ValnonorSDKAppService.userInfo.username);

        // getInstance(null, null) returns the existing manager. recycle is shown to clear the
        // static user, so the second start has to sign in again on its own.
        ValnonorSDKManager.getInstance(null, null).recycle();
        assertNull(ValnonorSDKAppService.userInfo);
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // With isprivacy already stored as false, no consent dialog appears and sign-in proceeds
        // without a tap.
        assertNull("consent is asked once", find("已阅读并同意"));
        awaitSignIn();
        assertEquals("player01", ValnonorSDKAppService.userInfo.username);
    }

    @Test
    public void signInFillsTheUserFromThePlatformAndTellsTheListener() throws Exception {
        // Writes the settings that an earlier consent and quick login would leave, so getInstance
        // signs in without any dialog; isQuickLogin is then expected to mirror the stored flag.
        app().getSharedPreferences("user_setting", Context.MODE_PRIVATE).edit()
                .putBoolean("isprivacy", false).putBoolean("isquicklogin", true).commit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        ValnonorSDKManager manager = ValnonorSDKManager.getInstance(activity, new OnInstanceLinstener() {
            public void onSuccess(UserInfo userInfo) { heard.add(userInfo.uid); }
            public void onFail(String msg) { heard.add("fail " + msg); }
        });
        // A second getInstance call with null arguments hands back the same singleton instead of
        // building another.
        assertSame(manager, ValnonorSDKManager.getInstance(null, null));
        assertTrue(ValnonorSDKAppService.isQuickLogin);
        awaitSignIn();
        // The listener hears exactly one event, a success carrying the uid, and no failure.
        assertEquals(List.of("100234"), heard);
        UserInfo user = ValnonorSDKAppService.userInfo;
        assertEquals("player01", user.username);
        assertEquals("xh100234", user.trumpetusername);
        assertEquals("1001", ValnonorSDKAppService.appId);
        assertEquals("2001", ValnonorSDKAppService.gameId);
        assertEquals("3001", ValnonorSDKAppService.channelId);
        // The app, game and channel ids are static fields filled during sign-in; the device id is
        // only checked to be set.
        assertNotNull(ValnonorSDKAppService.deviceId);
    }

    @Test
    public void webPageShowsItsTitleReportsBackAndCloses() {
        Intent intent = new Intent(app(), FloatWebActivity.class)
                .putExtra("title", "用户协议").putExtra("url", "http://www.sdk.example/help/agreement.htm");
        ActivityController<FloatWebActivity> controller = Robolectric.buildActivity(FloatWebActivity.class, intent).setup();
        FloatWebActivity page = controller.get();
        assertNotNull(find("用户协议"));
        // The WebView is found by walking the decor view rather than by an id.
        android.webkit.WebView webView = findWebView(page.getWindow().getDecorView());
        assertEquals("http://www.sdk.example/help/agreement.htm", shadowOf(webView).getLastLoadedUrl());

        boolean[] heard = new boolean[1];
        // setCallback stores a static listener, and the page's report through the bridge is
        // expected to reach it.
        FloatWebActivity.setCallback(isok -> heard[0] = isok);
        // The bridge is the object registered under the name valnonor. Its class is not known to
        // the test, so sendMessage is looked up and invoked by reflection, and any reflection
        // failure is turned into a test failure.
        Object bridge = shadowOf(webView).getJavascriptInterface("valnonor");
        try {
            java.lang.reflect.Method report = bridge.getClass().getMethod("sendMessage", boolean.class);
            report.setAccessible(true);
            report.invoke(bridge, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Idling lets any work the bridge posts to the main thread run before the flag is checked.
        idle();
        assertTrue(heard[0]);

        tap(find("关闭"));
        idle();
        assertTrue(page.isFinishing());
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null when the tree
     * holds none.
     */
    private static android.webkit.WebView findWebView(android.view.View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Extras for the jump action; actionId 6 must be copied onto the intent that starts the box
     * app.
     */
    private static Bundle jumpFields() {
        Bundle bundle = new Bundle();
        bundle.putString("actionId", "6");
        return bundle;
    }

    /**
     * The box app installed, with its launcher activity.
     */
    public static void installBoxApp() {
        // Registers the package with the shadow package manager and gives it a MAIN/LAUNCHER
        // activity, so a launch-intent lookup for that package resolves to a component.
        PackageInfo box = new PackageInfo();
        box.packageName = "com.cy.yyjia.zhe28";
        shadowOf(app().getPackageManager()).installPackage(box);
        android.content.ComponentName boxMain = new android.content.ComponentName("com.cy.yyjia.zhe28", "com.cy.yyjia.zhe28.MainActivity");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(boxMain);
        android.content.IntentFilter launcher = new android.content.IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(boxMain, launcher);
    }

    @Test
    public void jumpTipWithTheBoxAppInstalledStartsIt() throws Exception {
        installBoxApp();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // sendAction shows a confirmation dialog whose text and buttons depend on whether the box
        // package is installed.
        AppUtils.sendAction(activity, jumpFields());
        idle();
        assertNotNull(find("您是否跳转小号详情页"));
        tap(find("立即跳转"));
        idle();
        // The started intent targets the box package and carries actionId through. The dialog
        // stays up after the jump until cancel is tapped.
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.cy.yyjia.zhe28", started.getComponent().getPackageName());
        assertEquals("6", started.getStringExtra("actionId"));
        tap(find("取消"));
        idle();
        assertNull(find("您是否跳转小号详情页"));
    }

    @Test
    public void jumpTipWithoutTheBoxAppOffersItsDownload() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.sendAction(activity, jumpFields());
        idle();
        assertNotNull(find("您还没有游戏盒APP,是否下载APP?"));
        tap(find("跳转"));
        idle();
        // Without the app, the jump button only shows a toast and starts nothing; the download
        // button then opens the download page with an ACTION_VIEW intent.
        assertEquals("请先下载APP", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
        tap(find("下载APP"));
        idle();
        Intent download = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://box.gameportal.example/download", download.getDataString());
    }
}
