/*
 * Robolectric tests that launch MainActivity, tap the floating MovableMenuLayout icon to open the
 * panel dialog, press its controls by their text through the AppStart helpers, and check
 * AiShouYou's static level, playing flag and engine speed and the last script run in the H5
 * WebView. Level n gives an engine speed of 1 + (n − 1) × step, and the game is sent its
 * reciprocal. AiShouYou, Sppt and SpeedCalculator hold static state across tests, so it is reset
 * before each test and the step after it.
 */
package app.speed.panel;

import static com.obrevex.h5.AppStart.back;
import static com.obrevex.h5.AppStart.find;
import static com.obrevex.h5.AppStart.idle;
import static com.obrevex.h5.AppStart.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.speed.core.SpeedCalculator;

import com.obrevex.commonlib.api.Sppt;
import com.obrevex.h5.MainActivity;
import com.obrevex.h5.base_api.H5SpeedStandardApi;
import com.obrevex.speedlib.api.AiShouYou;
import com.obrevex.speedlib.api.CustomSpeedInterface;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SpeedPanelTest {

    @Before
    public void freshProcessState() {
        AiShouYou.mSpeed = 0;
        AiShouYou.mIsPlaying = false;
        AiShouYou.setCustomSpeedInterface(null);
        Sppt.BUSINESS_CHANNEL = "";
    }

    @After
    public void forgetCustomStep() throws Exception {
        // A custom step outlives its interface, since a zero step leaves the last positive one in
        // place, so the private static goes back to 0.5 by reflection, the step the other tests'
        // numbers assume.
        Field step = SpeedCalculator.class.getDeclaredField("step");
        step.setAccessible(true);
        step.setFloat(null, 0.5f);
    }

    private static Dialog startAndOpenPanel() {
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        tap(find("MovableMenuLayout"));
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void press(String text) {
        tap(find(text));
        idle();
    }

    /**
     * Reads, through Robolectric's WebView shadow, the last JavaScript the app evaluated.
     */
    private static String lastScript() {
        return shadowOf(H5SpeedStandardApi.getWebView()).getLastEvaluatedJavascript();
    }

    @Test
    public void iconDragsUnderTheFingerAndTapOpensThePanelUntilBack() {
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        Dialog icon = AiShouYou.mCacheDialog;
        View layout = find("MovableMenuLayout");
        int side = icon.getWindow().getAttributes().width;
        long now = SystemClock.uptimeMillis();
        // A drag from (10, 360) to (200, 400) must leave the icon's window centred under the
        // finger: with a side of 100 px, x = 200 − 50 = 150 and y = 400 − 50 = 350.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 360, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 200, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 200, 400, 0));
        idle();
        assertEquals((int) (200 - side / 2f), icon.getWindow().getAttributes().x);
        assertEquals((int) (400 - side / 2f), icon.getWindow().getAttributes().y);
        assertTrue("a drag is no tap", icon.isShowing());

        tap(layout);
        idle();
        // A plain tap swaps the icon for the panel with the 调速器 tab selected; the press below
        // leaves the level at X2 for the reopen check.
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        assertFalse(icon.isShowing());
        assertTrue(find("调速器").isSelected());
        assertNotNull(find("SpeedControlView"));
        press("加速");

        // Back hides the panel and shows the icon; tapping the icon again shows the same dialog
        // object, not a new one.
        back();
        idle();
        assertFalse(panel.isShowing());
        assertTrue(icon.isShowing());

        tap(find("MovableMenuLayout"));
        idle();
        assertSame(panel, ShadowDialog.getLatestDialog());
        assertTrue(panel.isShowing());
        assertNotNull("the panel keeps its level", find("X2"));
    }

    @Test
    public void speedStepsApplyTheLevelsFactorToEngineAndGame() {
        startAndOpenPanel();
        assertNotNull(find("X1"));

        // From X1 one step gives X2 and engine 1 + 1 × 0.5 = 1.5, the game is posted changeSpeed
        // with 1/1.5, and stepping also marks the engine as playing.
        press("加速");
        assertNotNull(find("X2"));
        assertEquals(1.5f, AiShouYou.engineSpeed(), 0f);
        assertTrue(lastScript(), lastScript().contains("postMessage('changeSpeed:" + (1f / 1.5f) + "','*')"));
        assertTrue(AiShouYou.mIsPlaying);

        press("加速");
        assertEquals(2.0f, AiShouYou.engineSpeed(), 0f);
        // From X3 (engine 2.0) three decreases stop at X1, engine 1.0 and changeSpeed:1.0.
        press("减速");
        press("减速");
        press("减速");
        assertNotNull("never below 1", find("X1"));
        assertEquals(1.0f, AiShouYou.engineSpeed(), 0f);
        assertTrue(lastScript().contains("changeSpeed:1.0'"));
    }

    @Test
    public void speedStopsAtTheMaximum() {
        // Starting near the top, the two presses reach or pass the default maximum of 100; the
        // level holds at X100, engine 1 + 99 × 0.5 = 50.5.
        AiShouYou.mSpeed = 99;
        startAndOpenPanel();
        press("加速");
        press("加速");
        assertNotNull(find("X100"));
        assertEquals(1f + 99 * 0.5f, AiShouYou.engineSpeed(), 0f);
    }

    @Test
    public void callersStepAndMaximumReplaceTheDefaults() {
        // Step 0.25 and maximum 3: three presses stop at X3, engine 1 + 2 × 0.25 = 1.5.
        AiShouYou.setCustomSpeedInterface(new CustomSpeedInterface() {
            public float stepping() { return 0.25f; }
            public int maxSpeed() { return 3; }
        });
        startAndOpenPanel();
        press("加速");
        press("加速");
        press("加速");
        assertNotNull(find("X3"));
        assertEquals(1.5f, AiShouYou.engineSpeed(), 0f);

        // Zero from the interface counts as unset: the maximum falls back to 100, and level 2
        // keeps the last positive step, 1 + 0.25 = 1.25.
        AiShouYou.setCustomSpeedInterface(new CustomSpeedInterface() {
            public float stepping() { return 0; }
            public int maxSpeed() { return 0; }
        });
        assertEquals(100, SpeedCalculator.getMaxSpeed());
        assertEquals("a positive step stays", 1.25f, SpeedCalculator.getSpeedMultiplier(2), 0f);
    }

    @Test
    public void demoPlayPauseSwitchesTheEngineAndTheButton() {
        startAndOpenPanel();
        SpeedControlView speedView = (SpeedControlView) find("SpeedControlView");
        assertTrue("demo title is an image", speedView.getChildAt(0) instanceof ImageView);
        // The demo layout has a play row at child 2 holding the play image and a tip; the image
        // selected means paused.
        LinearLayout playRow = (LinearLayout) speedView.getChildAt(2);
        ImageView play = (ImageView) playRow.getChildAt(0);
        assertTrue(((TextView) playRow.getChildAt(1)).getText().toString().startsWith("提示："));
        assertTrue("paused at start", play.isSelected());

        // Stepping starts play; pausing drops engine and game to 1.0, and resuming brings back
        // X2's 1.5 and its reciprocal.
        press("加速");
        assertFalse(play.isSelected());
        tap(play);
        idle();
        assertTrue(play.isSelected());
        assertFalse(AiShouYou.mIsPlaying);
        assertEquals(1.0f, AiShouYou.engineSpeed(), 0f);
        assertTrue("the game pauses too", lastScript().contains("changeSpeed:1.0'"));
        tap(play);
        idle();
        assertFalse(play.isSelected());
        assertEquals(1.5f, AiShouYou.engineSpeed(), 0f);
        assertTrue(lastScript().contains("changeSpeed:" + (1f / 1.5f) + "'"));
    }

    @Test
    public void anyOtherChannelStepsWithoutAPlayButton() {
        // A channel that is neither empty nor wyss still steps the same way; only level and engine
        // speed are checked.
        Sppt.BUSINESS_CHANNEL = "other";
        startAndOpenPanel();
        press("加速");
        assertNotNull(find("X2"));
        assertEquals(1.5f, AiShouYou.engineSpeed(), 0f);
    }

    @Test
    public void wyssShowsTitleTextNoticeBelowAndALabelledPlayButton() {
        // The wyss layout has a text title, the tip as child 1 and a PlayPauseView as last child,
        // labelled 暂停 while stopped.
        Sppt.BUSINESS_CHANNEL = "wyss";
        startAndOpenPanel();
        SpeedControlView speedView = (SpeedControlView) find("SpeedControlView");
        assertEquals("调速器", ((TextView) speedView.getChildAt(0)).getText().toString());
        assertTrue(((TextView) speedView.getChildAt(1)).getText().toString().startsWith("提示："));
        PlayPauseView play = (PlayPauseView) speedView.getChildAt(speedView.getChildCount() - 1);
        assertEquals("暂停", play.tvPlay.getText().toString());

        // Tapping sets the playing flag and relabels it 播放 with the engine still 1.0 at X1; a step
        // then gives 1.5, and a second tap relabels 暂停 and drops the engine to 1.0.
        tap(play);
        idle();
        assertTrue(AiShouYou.mIsPlaying);
        assertEquals("播放", play.tvPlay.getText().toString());
        assertEquals(1.0f, AiShouYou.engineSpeed(), 0f);
        press("加速");
        assertEquals(1.5f, AiShouYou.engineSpeed(), 0f);
        tap(play);
        idle();
        assertEquals("暂停", play.tvPlay.getText().toString());
        assertEquals(1.0f, AiShouYou.engineSpeed(), 0f);
    }

    @Test
    public void tabsSwitchBetweenSpeedViewAndScriptList() {
        startAndOpenPanel();
        View speedView = find("SpeedControlView");
        press("加速");

        // The 连点器 tab hides the speed view and shows the empty script list with its create button;
        // back on 调速器 the same SpeedControlView object returns, still at X2.
        press("连点器");
        assertNull(find("SpeedControlView"));
        assertNotNull(find("ScriptListView"));
        assertNotNull(find("未创建方案"));
        assertNotNull(find("创建新方案"));

        press("调速器");
        assertSame(speedView, find("SpeedControlView"));
        assertNotNull(find("X2"));
    }
}
