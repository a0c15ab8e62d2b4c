/*
 * Robolectric tests of the user centre's gifts list and of the notices carousel shown after
 * sign-in, built on UserCentreTest's helpers and its platform server. The gifts test makes the
 * server hand out pages of five, receives and copies a code, and drives pull-to-refresh and
 * load-more with synthetic drags. The notice tests check the carousel's pages and dots, its
 * auto-advance, and what tapping each kind of notice opens. State is reset before each test by
 * running UserCentreTest's own setup.
 */
package com.valnonor.sdk.homepage;

import static com.obrevex.h5.AppStart.idle;
import static com.obrevex.h5.AppStart.settle;
import static com.valnonor.sdk.homepage.UserCentreTest.app;
import static com.valnonor.sdk.homepage.UserCentreTest.attached;
import static com.valnonor.sdk.homepage.UserCentreTest.byId;
import static com.valnonor.sdk.homepage.UserCentreTest.later;
import static com.valnonor.sdk.homepage.UserCentreTest.openUserCentre;
import static com.valnonor.sdk.homepage.UserCentreTest.press;
import static com.valnonor.sdk.homepage.UserCentreTest.signIn;
import static com.valnonor.sdk.homepage.UserCentreTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.support.v4.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.valnonor.sdk.SignInTest;

@RunWith(RobolectricTestRunner.class)
public class GiftsAndNoticesTest {

    @Before
    public void signedOut() throws Exception {
        // Reuses the other class's setup, which also assigns UserCentreTest.platform, the field
        // these tests reach through the class name.
        new UserCentreTest().signedOut();
    }

    /**
     * A slow finger drag across the view, in window coordinates from its centre, ending still.
     */
    private static void drag(View view, float dx, float dy) throws Exception {
        // Starts at the view's centre in window coordinates and dispatches to the root, so the
        // events travel the normal touch path and parents such as the refresh layout can intercept
        // them.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 50 ms apart spread the distance evenly; a 400-pixel drag advances 40 pixels
        // per step.
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        // A last move at the end point 1.5 s after the down adds time without distance, which
        // keeps the release velocity low.
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 1500, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 1500, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // Advances the looper clock by a second so animations and work started by the gesture can
        // finish.
        later(1000);
    }

    /**
     * Ends the spinner's animation after a pull, as the screen's frames would; nothing draws here.
     */
    private static void endRefreshAnimation(SwipeRefreshLayout refresh) throws Exception {
        // Reads the layout's private animation listener and ends the animation by hand. Its
        // onAnimationEnd is where the layout calls its OnRefreshListener after a user pull, which
        // the test relies on to reload page 1.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        listener.setAccessible(true);
        ((Animation.AnimationListener) listener.get(refresh)).onAnimationEnd(null);
    }

    private static ListView gifts() {
        return (ListView) byId("gift_list");
    }

    private static View row(int position) {
        // Child views exist only for visible rows, so an adapter position becomes a child index by
        // subtracting the first visible position; a row scrolled out of view gives null.
        return gifts().getChildAt(position - gifts().getFirstVisiblePosition());
    }

    private static TextView rowButton(int position) {
        return (TextView) row(position).findViewById(
                app().getResources().getIdentifier("item_gift_fuzhi", "id", app().getPackageName()));
    }

    @Test
    public void giftsPageReceiveCopyAndRefresh() throws Exception {
        // Pages of five explain the later counts: 5 after the first load, 10 after the second, and
        // 12 when the last page brings two more.
        UserCentreTest.platform.pageGiftsBy(5);
        openUserCentre();
        press(byId("valnonor_re3"));
        assertEquals(5, gifts().getAdapter().getCount());

        // Row 1 is sold out, so pressing it must not reach the server.
        assertEquals("已抢完", rowButton(1).getText().toString());
        press(rowButton(1));
        assertEquals("a sold-out gift sends nothing", 0, UserCentreTest.platform.giftsReceived());

        assertEquals("领取", rowButton(0).getText().toString());
        drag(gifts(), 0, 400);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) byId("swipeRefreshLayout");
        assertTrue("the pull is taken as a refresh", refresh.isRefreshing());
        // The receive click is made while the refresh is in progress, so its answer arrives around
        // the reload; row 0 must still end up in the copy state, showing its code.
        rowButton(0).performClick();
        endRefreshAnimation(refresh);
        settle();
        assertEquals("a pull reloads page 1", 5, gifts().getAdapter().getCount());
        assertEquals("a receipt answered after the pull still counts", "复制", rowButton(0).getText().toString());
        TextView code = (TextView) row(0).findViewById(
                app().getResources().getIdentifier("item_gift_number", "id", app().getPackageName()));
        assertEquals("G1-100234-51", code.getText().toString());
        press(rowButton(0));
        assertEquals("复制成功，请尽早使用", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("G1-100234-51", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Dragging up 2000 pixels reaches the end of the list and loads the next page.
        drag(gifts(), 0, -2000);
        settle();
        assertEquals(10, gifts().getAdapter().getCount());
        int shown = gifts().getLastVisiblePosition();
        // A receipt on the last visible row must not reset the paging: the next drag still has to
        // bring the third page.
        press(rowButton(shown));
        assertEquals("复制", rowButton(shown).getText().toString());
        // Thread.sleep spends wall-clock time, which the looper's idleFor does not advance.
        Thread.sleep(2100);
        drag(gifts(), 0, -2000);
        settle();
        assertEquals("a receipt keeps the paging: the last page follows", 12, gifts().getAdapter().getCount());
        Thread.sleep(2100);
        drag(gifts(), 0, -2000);
        settle();
        // Beyond the last page a toast reports there is nothing more, and the count stays at 12.
        assertEquals("沒有更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(12, gifts().getAdapter().getCount());

        // A long downward drag scrolls back to the top, so the short pull that follows is taken as
        // a refresh and resets the list to one page of five.
        drag(gifts(), 0, 3000);
        settle();
        drag(gifts(), 0, 400);
        assertTrue(refresh.isRefreshing());
        endRefreshAnimation(refresh);
        settle();
        assertEquals(5, gifts().getAdapter().getCount());

        press(byId("close"));
        // Right after close the gifts page is still attached while it animates out; after 1.1 s of
        // looper time it is gone and the centre beneath remains.
        assertTrue("closing waits for the animation", attached("gift_list"));
        later(1100);
        assertFalse(attached("gift_list"));
        assertTrue(attached("main_user"));
    }

    /**
     * The index of the one highlighted dot.
     */
    private static int activeDot(ViewGroup dots) {
        // Dots are told apart by the drawable resource they were created from. Starting at -1
        // means a carousel with no highlighted dot returns -1, and a second highlighted dot fails
        // the assertion.
        int active = app().getResources().getIdentifier("indicator_bg2", "drawable", app().getPackageName());
        int found = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            if (shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId() == active) {
                assertEquals("one dot is highlighted", -1, found);
                found = i;
            }
        }
        return found;
    }

    @Test
    public void noticesCarouselPagesAndCloses() throws Exception {
        signIn();
        ViewGroup pages = (ViewGroup) byId("content");
        ViewGroup dots = (ViewGroup) byId("lin_indicator");
        assertEquals(3, pages.getChildCount());
        assertEquals(3, dots.getChildCount());
        // Each notice page is 300 dp wide, converted with the display density; at density 1.5 that
        // is 450 pixels.
        int side = (int) (300 * app().getResources().getDisplayMetrics().density);
        assertEquals(side, pages.getChildAt(0).getLayoutParams().width);
        assertEquals(0, activeDot(dots));

        // A 280-pixel drag to the left moves one page on, and dragging back returns to the first.
        drag(byId("scroll"), -280, 0);
        assertEquals(1, activeDot(dots));
        drag(byId("scroll"), 280, 0);
        assertEquals(0, activeDot(dots));

        // Waits 3.3 s of real time and then runs the looper; by then the carousel must have left
        // page 0 by itself.
        Thread.sleep(3300);
        idle();
        assertNotEquals("it moves on by itself", 0, activeDot(dots));

        press(byId("clear"));
        assertFalse(attached("lin_indicator"));
    }

    @Test
    public void pageNoticeOpensTheUserCentreAtItsPage() throws Exception {
        // The server keeps only notice 31, so pressing the picture opens it; one click is
        // recorded, the carousel closes and the user centre opens on the notice's page.
        UserCentreTest.platform.keepNotices(31);
        signIn();
        press(byId("photo"));
        assertEquals(1, UserCentreTest.platform.noticeClicks("31"));
        assertFalse(attached("lin_indicator"));
        assertEquals("开服活动", text("title"));
        UserCentreTest.WebViewShown.assertLoaded("https://mobile.gameportal.example/notice/31");
        assertTrue(attached("main_user"));
    }

    @Test
    public void sectionNoticeOpensItsEntry() throws Exception {
        UserCentreTest.platform.keepNotices(32);
        signIn();
        press(byId("photo"));
        assertEquals(1, UserCentreTest.platform.noticeClicks("32"));
        assertNotNull("type 2, activity 4 opens the gifts", byId("gift_list"));
    }

    @Test
    public void boxNoticeJumpsToTheBoxAppAndCloses() throws Exception {
        // With the box app installed, a box notice starts it with a url and a boxdata JSON naming
        // game 2001, and it leaves both the carousel and the user centre closed.
        SignInTest.installBoxApp();
        UserCentreTest.platform.keepNotices(33);
        signIn();
        press(byId("photo"));
        Intent box = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.cy.yyjia.zhe28", box.getComponent().getPackageName());
        assertEquals("https://box.gameportal.example/game/2001", box.getStringExtra("url"));
        assertEquals("{\"gameid\":\"2001\"}", box.getStringExtra("boxdata"));
        assertEquals(1, UserCentreTest.platform.noticeClicks("33"));
        assertFalse(attached("lin_indicator"));
        assertFalse(attached("main_user"));
    }
}
