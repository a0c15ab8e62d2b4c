/*
 * Robolectric tests of the SDK user centre, the window the floating icon opens after sign-in,
 * along with helpers that the other test classes import. The helpers find views across every
 * window through WindowManagerGlobal, press them and run the looper, and drive the top page's
 * WebView and JavaScript bridge. Setup restarts the platform server into a static field and resets
 * each static flag the SDK keeps, so no session leaks from one test into the next. The tests cover
 * the data shown, window placement, switches and clipboard, each section's page stack, and an
 * account switch that ends one session and signs in again.
 */
package com.valnonor.sdk.homepage;

import static com.obrevex.h5.AppStart.find;
import static com.obrevex.h5.AppStart.idle;
import static com.obrevex.h5.AppStart.settle;
import static com.obrevex.h5.AppStart.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.obrevex.h5.MainActivity;
import com.valnonor.sdk.SignInTest;
import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.ValnonorSDKManager;
import com.valnonor.sdk.floatwindow.FloatWebActivity;
import com.valnonor.sdk.floatwindow.FloatWindowManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    /**
     * Shared with GiftsAndNoticesTest, which reaches it after calling signedOut; it is replaced
     * before each test.
     */
    static PlatformServer platform;

    /**
     * Public so the other class can run it too. Besides clearing the session, it restores the
     * flags the tests assume at start: icon enabled, quick login off, not verified, centre aligned
     * left.
     */
    @Before
    public void signedOut() throws Exception {
        platform = PlatformServer.start();
        FloatWindowManager.destroy();
        FloatWindowManager.logoutListener = null;
        Field instance = ValnonorSDKManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        ValnonorSDKAppService.userInfo = null;
        ValnonorSDKAppService.floatEnabled = true;
        ValnonorSDKAppService.isQuickLogin = false;
        HomePageWindow.isShiMing = false;
        HomePageWindow.isLeftAlign = true;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the app with consent given and waits for sign-in and the notices.
     */
    public static void signIn() throws Exception {
        // Stores consent first, so MainActivity skips the dialog and signs in straight away.
        app().getSharedPreferences("user_setting", Context.MODE_PRIVATE).edit().putBoolean("isprivacy", false).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        SignInTest.awaitSignIn();
        settle();
    }

    /**
     * The SDK's floating icon, a window of its own, or null.
     */
    public static View sdkIcon() {
        // The icon's window has an ImageView as its root view; windows that are not shown are
        // skipped, so null means the icon is hidden.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root instanceof ImageView && root.isShown()) {
                return root;
            }
        }
        return null;
    }

    /**
     * The shown view with this id name, top window first.
     */
    public static View byId(String name) {
        int id = app().getResources().getIdentifier(name, "id", app().getPackageName());
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        // getWindowViews lists windows in the order they were added, so walking backwards checks
        // the most recent first; a matching view that is not shown is passed over.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = roots.get(i).findViewById(id);
            if (found != null && found.isShown()) {
                return found;
            }
        }
        return null;
    }

    /**
     * Whether a view with this id name is in any window, shown or not.
     */
    public static boolean attached(String name) {
        // Unlike byId, this ignores visibility, which lets tests tell a page that is still
        // animating out from one that has been removed.
        int id = app().getResources().getIdentifier(name, "id", app().getPackageName());
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.findViewById(id) != null) {
                return true;
            }
        }
        return false;
    }

    public static String text(String idName) {
        return ((TextView) byId(idName)).getText().toString();
    }

    /**
     * Fails at once on a missing view, so a bad lookup is reported here rather than surfacing
     * inside tap.
     */
    public static void press(View view) throws Exception {
        assertNotNull(view);
        tap(view);
        settle();
    }

    public static void later(long millis) {
        // Advances the main looper's clock and runs whatever falls due, without sleeping;
        // animations timed on the looper finish this way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Signs in, closes the notices and opens the user centre from the icon.
     */
    public static void openUserCentre() throws Exception {
        signIn();
        press(byId("clear"));
        press(sdkIcon());
        assertNull("the icon hides while the centre shows", sdkIcon());
    }

    private static WindowManager.LayoutParams centreParams() {
        // The centre's window parameters are read from the root view above sum_lin.
        return (WindowManager.LayoutParams) byId("sum_lin").getRootView().getLayoutParams();
    }

    private static int drawableOf(String name) {
        return app().getResources().getIdentifier(name, "drawable", app().getPackageName());
    }

    @Test
    public void userCentreShowsThePlatformsUserInfo() throws Exception {
        openUserCentre();
        WindowManager.LayoutParams params = centreParams();
        // In portrait the centre hangs from the bottom at three quarters of the screen height,
        // using integer division; 800 pixels give 600.
        int height = app().getResources().getDisplayMetrics().heightPixels;
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertEquals(height * 3 / 4, params.height);
        assertEquals("用户名: player01", text("main_user"));
        assertEquals("UID: 100234", text("main_ttb"));
        assertEquals("￥0.00", text("ptb_number"));
        assertEquals("2", text("red_point_message"));
        assertEquals("您有一个礼包待领取", text("new_message"));
        assertEquals("未绑定", text("bind_hone_text"));
        assertNull("nav flag 0 hides the tasks entry", byId("valnonor_re4"));
        assertNotNull(byId("valnonor_re5"));
        assertEquals("活动", text("main_li1_tag"));
        assertEquals("版本更新公告", text("main_gonglue2"));
        assertEquals("新手入门", text("main_gonglue3"));

        // The rebate text is long enough to collapse, so its button toggles between the expanded
        // and collapsed labels.
        press(byId("main_fanli_button"));
        assertEquals("收起", text("main_fanli_button"));
        press(byId("main_fanli_button"));
        assertEquals("查看所有福利", text("main_fanli_button"));

        press(byId("main_li_2"));
        assertEquals("资讯攻略", text("title"));
        WebViewShown.assertLoaded("https://mobile.gameportal.example/news/2");
        press(byId("mian_re_huodong"));
        assertEquals("活动详情", text("title"));
        WebViewShown.assertLoaded("https://mobile.gameportal.example/float/v1/Home/activity?id=7");
    }

    @Test
    public void bannerOpensNothingWhenTheAccountInfoFailedToLoad() throws Exception {
        signIn();
        press(byId("clear"));
        // Changing the stored username is meant to make the account info request fail; the banner
        // then must open no page.
        ValnonorSDKAppService.userInfo.username = "signed-out-elsewhere";
        press(sdkIcon());
        press(byId("mian_re_huodong"));
        assertNull(byId("title"));
    }

    @Test
    public void verifiedBoundUserWithNothingUnreadShowsItsMarks() throws Exception {
        signIn();
        // Account fields change on the server before the icon is pressed, so the centre reads the
        // new values when it opens.
        platform.setAccount("systemMsgNum", 0);
        platform.setAccount("id_card", "1");
        platform.setAccount("mobile", "1");
        platform.setAccount("fanli", "单日充值返5%");
        press(byId("clear"));
        press(sdkIcon());
        assertNull("no badge at 0", byId("red_point_message"));
        assertEquals("已绑定", text("id_card_text"));
        assertEquals("已绑定", text("bind_hone_text"));
        assertTrue(HomePageWindow.isShiMing);
        // The phone icon is compared by the drawable resource it was created from.
        assertEquals(drawableOf("valnonor_phone_bind2"), shadowOf(((ImageView) byId("iv_phone")).getDrawable()).getCreatedFromResId());
        assertNull("short rebate text has nothing to expand", byId("main_fanli_button"));

        press(byId("change_password_lin"));
        Intent password = shadowOf(app()).getNextStartedActivity();
        assertEquals("修改密码", password.getStringExtra("title"));
        // With a bound phone, the password entry opens a web page; for an unbound account it only
        // shows a toast.
        assertEquals("https://mobile.gameportal.example/float/v1/Home/userpwd?gameid=2001", password.getStringExtra("url"));
    }

    @Test
    public void landscapeCentreSitsLeftAndSwitchesSide() throws Exception {
        // The +land qualifier switches to landscape before the app starts, so the centre is laid
        // out for landscape from the start.
        RuntimeEnvironment.setQualifiers("+land");
        openUserCentre();
        int width = app().getResources().getDisplayMetrics().widthPixels;
        assertEquals(Gravity.LEFT | Gravity.TOP, centreParams().gravity);
        // In landscape the width is half the screen width plus 120 pixels; an 800-pixel-wide
        // screen gives 520.
        assertEquals(width / 2 + 120, centreParams().width);
        // show_direction flips the window between the left and right edges while keeping it at the
        // top.
        press(byId("show_direction"));
        assertEquals(Gravity.RIGHT | Gravity.TOP, centreParams().gravity);
        press(byId("show_direction"));
        assertEquals(Gravity.LEFT | Gravity.TOP, centreParams().gravity);
    }

    @Test
    public void switchesCopyAndWebPagesWork() throws Exception {
        openUserCentre();
        // Turning the icon off asks for confirmation: cancel keeps it on and confirm turns it off,
        // while turning it back on needs no dialog.
        press(byId("float_open_close"));
        assertNotNull(find("关闭悬浮球后，可在用户中心重新打开，是否关闭？"));
        press(find("取消"));
        assertTrue(ValnonorSDKAppService.floatEnabled);
        press(byId("float_open_close"));
        press(find("确定"));
        assertFalse(ValnonorSDKAppService.floatEnabled);
        press(byId("float_open_close"));
        assertTrue("on at once", ValnonorSDKAppService.floatEnabled);

        // Setup stored quick login as off, and pressing the switch writes true to user_setting.
        press(byId("quick_open_close"));
        assertTrue(app().getSharedPreferences("user_setting", Context.MODE_PRIVATE).getBoolean("isquicklogin", false));

        press(byId("copy_user"));
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("player01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The default account has no bound phone, so this press only shows a toast.
        press(byId("change_password_lin"));
        assertEquals("请先绑定手机.", ShadowToast.getTextOfLatestToast());

        String[][] pages = {
                {"agreement", "用户协议", "https://www.gameportal.example/help/agreement.html"},
                {"agreement1", "隐私协议", "https://www.gameportal.example/help/privacyPolicy.html"},
                {"bind_phone_lin", "绑定手机", "https://mobile.gameportal.example/float/v1/Home/usertel?gameid=2001"},
                {"main_coin", "个人中心", "https://mobile.gameportal.example/float/v1/Home/sdkuser?gameid=2001"},
        };
        // Each entry starts FloatWebActivity instead of pushing a page inside the centre, and its
        // intent is removed from the queue right after the press, so the next check sees only the
        // next intent.
        for (String[] page : pages) {
            press(byId(page[0]));
            Intent intent = shadowOf(app()).getNextStartedActivity();
            assertEquals(FloatWebActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(page[1], intent.getStringExtra("title"));
            assertEquals(page[2], intent.getStringExtra("url"));
        }
    }

    @Test
    public void eachSectionPushesItsPageAndBackPopsIt() throws Exception {
        openUserCentre();
        // Each row holds the id to press, the expected title, and the URL segment under
        // float/v1/Home, which is followed by gameid 2001.
        String[][] sections = {
                {"order_lin", "我的订单", "order"},
                {"ptb_lin", "平台币", "ptb"},
                {"djq_lin", "代金券明细", "djq"},
                {"main_djq_more", "代金券", "djqlist"},
                {"valnonor_re2", "优惠券", "coupon"},
                {"valnonor_re5", "福利", "welfare"},
                {"message_lin", "消息", "message"},
                {"trumpet_lin", "小号管理", "trumpet"},
                {"main_gonglue_more", "资讯攻略", "gonglue"},
                {"real_name_lin", "实名认证", "realname"},
        };
        for (String[] section : sections) {
            press(byId(section[0]));
            assertEquals(section[1], text("title"));
            WebViewShown.assertLoaded("https://mobile.gameportal.example/float/v1/Home/" + section[2] + "?gameid=2001");
            // Back removes the page only after its exit animation; the title is still attached
            // right after the press and gone after 600 ms of looper time.
            press(byId("back"));
            assertTrue("the page waits for its animation", attached("title"));
            later(600);
            assertFalse(section[1] + " pops", attached("title"));
        }

        // The verification entry pushes its page. A true report through the bridge marks the user
        // verified and pops back to the centre, so no title remains.
        press(byId("main_renzheng"));
        WebViewShown.report(true);
        assertTrue(HomePageWindow.isShiMing);
        assertEquals("已绑定", text("id_card_text"));
        assertNull(byId("title"));
    }

    @Test
    public void switchAccountEndsTheSessionAndTheAppSignsInAgain() throws Exception {
        // The first account starts out verified, and the server turns that off before the switch,
        // so only the new session sees an unverified user.
        platform.setAccount("id_card", "1");
        openUserCentre();
        ValnonorSDKManager session = ValnonorSDKManager.getInstance(null, null);
        FloatWindowManager icon = FloatWindowManager.getInstance(null);
        assertNotNull("the app hands in its listener", FloatWindowManager.logoutListener);
        press(byId("trumpet_lin"));
        platform.setAccount("id_card", "0");
        // A true report from the small-account page switches the account: the centre closes and
        // the app signs in again.
        WebViewShown.report(true);
        assertTrue(ValnonorSDKAppService.switchAccount);
        assertNull(byId("sum_lin"));
        SignInTest.awaitSignIn();
        settle();
        // assertNotSame compares identity, so it proves both singletons were rebuilt rather than
        // reused.
        assertNotSame(session, ValnonorSDKManager.getInstance(null, null));
        assertEquals("player01", ValnonorSDKAppService.userInfo.username);
        assertNotSame(icon, FloatWindowManager.getInstance(null));
        press(byId("clear"));
        assertNotNull(sdkIcon());
        assertNotNull("handed in again", FloatWindowManager.logoutListener);
        press(sdkIcon());
        press(byId("main_renzheng"));
        assertEquals("the new account is not verified", "实名认证", text("title"));
    }

    @Test
    public void backAndCloseCloseEveryPageAndShowTheIcon() throws Exception {
        openUserCentre();
        press(byId("order_lin"));
        // Close from inside a pushed page removes both the page and the centre after the exit
        // animation, then shows the icon again.
        press(byId("close"));
        assertTrue("the centre waits for its animation", attached("main_user"));
        later(600);
        assertFalse(attached("main_user"));
        assertFalse(attached("title"));
        assertNotNull(sdkIcon());

        press(sdkIcon());
        // The close view is captured before back is pressed, so that same view is pressed
        // afterwards. Back with no page pushed, followed by close, must still remove the centre
        // and bring the icon back.
        View close = byId("close");
        press(byId("back"));
        press(close);
        later(600);
        assertFalse(attached("main_user"));
        assertNotNull(sdkIcon());
    }

    /**
     * The WebView of the top page.
     */
    static class WebViewShown {
        /**
         * The top page's WebView is the shown view with id web, searched from the most recently
         * added window.
         */
        static android.webkit.WebView top() {
            return (android.webkit.WebView) byId("web");
        }

        static void assertLoaded(String url) {
            assertEquals(url, shadowOf(top()).getLastLoadedUrl());
        }

        /**
         * The page's own report through its JavaScript interface.
         */
        static void report(boolean isok) throws Exception {
            // Calls sendMessage on the object registered as valnonor by reflection, then settles
            // the main thread before the caller's checks.
            Object bridge = shadowOf(top()).getJavascriptInterface("valnonor");
            java.lang.reflect.Method sendMessage = bridge.getClass().getMethod("sendMessage", boolean.class);
            sendMessage.setAccessible(true);
            sendMessage.invoke(bridge, isok);
            settle();
        }
    }
}
