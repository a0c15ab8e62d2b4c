/*
 * Builds a centered dialog with rounded white corners. A tab bar sits on top of one content frame
 * that holds either the speed controls or a script list. Each tab switch empties the frame and
 * adds a child view, which is created once and kept for later switches. The caller's dismiss
 * listener is attached to the dialog, so closing the menu by any path reaches the owner.
 */
package app.speed.panel;

import app.speed.bridge.ScriptViewLoader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obrevex.commonlib.callback.OnCloseMainMenuCallback;
import com.obrevex.commonlib.style.CommonDrawableRadio;
import com.obrevex.commonlib.utils.BackgroundDrawableUtil;
import com.obrevex.commonlib.utils.ViewUtils;

public class MenuPanel {
    private static final String TAG = "AAAAAA";

    private final Activity activity;
    private final AlertDialog dialog;
    private SpeedControlView speedView;
    private View scriptView;
    private FrameLayout contentContainer;

    public MenuPanel(Activity activity, DialogInterface.OnDismissListener dismissListener) {
        this.activity = activity;

        LinearLayout root = new LinearLayout(activity);
        int radius = CommonDrawableRadio.getDrawableRadio(activity);
        root.setBackgroundDrawable(
            BackgroundDrawableUtil.getRoundRectDrawable(
                Color.WHITE,
                radius, radius, radius, radius));
        root.setOrientation(LinearLayout.VERTICAL);
        // The same width is used for the tab bar and for the dialog window, so the panel keeps
        // that width whatever the content is.
        int panelWidth = ViewUtils.getPanelWidth(activity);

        TabSwitchView titleTab = new TabSwitchView(activity);
        // The tab bar sets the panel width.
        root.addView(titleTab, new LinearLayout.LayoutParams(panelWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Index 0 selects the speed view, and any other index selects the script view.
        titleTab.setOnTitleTabSelect(index -> onTabSelected(index));

        contentContainer = new FrameLayout(activity);
        root.addView(contentContainer, new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        showSpeedView();

        root.setGravity(Gravity.CENTER);
        dialog = new AlertDialog.Builder(activity).create();
        // The key listener always returns false, so every key falls through to the dialog's
        // default handling.
        dialog.setOnKeyListener((menuDialog, keyCode, event) -> onMenuKey(menuDialog, keyCode, event));
        dialog.setOnDismissListener(dismissListener);
        dialog.show();

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
            panelWidth, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0);
        // The content view and the window size are set after show(), replacing the layout the
        // dialog installs when it is shown.
        dialog.setContentView(root, params);
        dialog.getWindow().setGravity(Gravity.CENTER);
    }

    private void onTabSelected(int index) {
        if (index == 0) {
            showSpeedView();
        } else {
            showScriptView();
        }
    }

    private void showSpeedView() {
        // The frame is emptied first so that it holds one content view at a time.
        contentContainer.removeAllViews();
        if (speedView == null) {
            speedView = new SpeedControlView(activity);
        }
        contentContainer.addView(speedView, speedView.createLayoutParams(activity));
    }

    private void showScriptView() {
        contentContainer.removeAllViews();
        if (scriptView == null) {
            // The callback dismisses this menu, which also fires the dismiss listener given to the
            // constructor.
            scriptView = ScriptViewLoader.createScriptListView(activity, new OnCloseMainMenuCallback() {
                @Override
                public void onCloseMainMenu() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }
        // When the loader returns null the frame stays empty, and scriptView stays null, so the
        // next selection of this tab tries the load again.
        if (scriptView == null) return;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        contentContainer.addView(scriptView, params);
    }

    public void show() {
        dialog.show();
    }

    private static boolean onMenuKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }

    public Context getContext() {
        return activity;
    }

}
