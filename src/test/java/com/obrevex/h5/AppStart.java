package com.obrevex.h5;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import platform.PlatformServer;

/**
 * The app's start on this machine: starts the platform stand-in, launches MainActivity from the
 * manifest under Robolectric, its host here, then does what -Dtaps names, comma separated: a text or a view class name is tapped,
 * BACK presses Back on the top window. After each step it prints every open window: view class,
 * id name, text and whether it is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before the activity, so the app's first platform calls have something to answer.
        PlatformServer.start();
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        print("start");
        // Without -Dtaps this is a single empty step, which is skipped.
        for (String step : System.getProperty("taps", "").split(",")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            if (step.equals("BACK")) {
                back();
            } else {
                View view = find(step);
                if (view == null) {
                    System.out.println("nothing shown reads " + step);
                    continue;
                }
                tap(view);
            }
            settle();
            print("after " + step);
        }
    }

    /**
     * Runs only the main-looper tasks already due. Work on other threads needs settle.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the app's background work, such as calls to the platform, finish and show.
     */
    public static void settle() throws InterruptedException {
        // 20 rounds of 30 ms give background work about 600 ms, with the main looper drained after
        // each round.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(30);
            idle();
        }
    }

    /**
     * Back pressed on the top window.
     */
    public static void back() {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        // The last window in the list is taken as the top one.
        View top = roots.get(roots.size() - 1);
        // Both down and up are sent, because Back is acted on when the key comes up.
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * A finger down and up at the view's centre, given to its window as a screen touch is.
     */
    public static void tap(View view) {
        // Scrolled into sight first, as a person would.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        idle();
        int[] at = new int[2];
        // Window coordinates, because the events go to the root view, whose origin is the
        // window's.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down, well under the long-press timeout, so it counts as a
        // click.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The last shown view, top window first, whose text or class name is the given one.
     */
    public static View find(String textOrClass) {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        // Windows are searched top down and children last to first, so the view drawn on top wins.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), textOrClass);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View view, String textOrClass) {
        // A hidden view hides its whole subtree, so the subtree is skipped.
        if (!view.isShown()) {
            return null;
        }
        if (view.getClass().getSimpleName().equals(textOrClass)
                || view instanceof TextView && textOrClass.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), textOrClass);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void print(String title) {
        System.out.println("== " + title);
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = 0; i < roots.size(); i++) {
            System.out.println("window " + i);
            print(roots.get(i), "  ");
        }
    }

    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // getResourceEntryName throws for an id with no resource name, so the number is printed
        // instead.
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        line.append(view.isShown() ? " shown" : " hidden");
        System.out.println(line);
        // A hidden group prints its own line but not its children.
        if (view instanceof ViewGroup && view.isShown()) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
