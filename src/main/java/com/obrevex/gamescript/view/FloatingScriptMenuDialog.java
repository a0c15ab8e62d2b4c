package com.obrevex.gamescript.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.obrevex.commonlib.callback.OnIconMoveListener;
import com.obrevex.commonlib.callback.OnPlantMenuCallback;
import com.obrevex.commonlib.color.ColorsSet;
import com.obrevex.commonlib.utils.DensityUtils;
import com.obrevex.gamescript.itf.OnDismissMainMenu;
import com.obrevex.gamescript.manager.CurrentPlantPointDialogManager;

/**
 * Floating menu window. It can be dragged anywhere, and a tap on the drag handle does nothing.
 */
public class FloatingScriptMenuDialog {

    private ScriptMenuView mScriptMenuView;

    private final Dialog mDialog;
    private final Activity mActivity;

    public FloatingScriptMenuDialog(Activity activity, OnDismissMainMenu dismissListener) {
        mActivity = activity;
        mDialog = new Dialog(mActivity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(false);

        mScriptMenuView = new ScriptMenuView(activity, new OnPlantMenuCallback() {
            @Override
            public void onDelete(String plantName) {
                // Only closes the menu.
                mDialog.dismiss();
            }

            @Override
            public void onCloseDialog() {
                // Hides every point window, clears their data, then closes the menu.
                CurrentPlantPointDialogManager.get().hideAllPoint();
                CurrentPlantPointDialogManager.get().cleanPointData();
                mDialog.dismiss();
            }

            // Adding a point and playing are both handed to dismissListener; this dialog does not
            // dismiss itself here.
            @Override
            public void onAddPointClick() {
                dismissListener.onDismiss();
            }

            @Override
            public void onPlay() {
                dismissListener.onDismiss();
            }
        });
        mScriptMenuView.getMovableDialogManager().setOnIconMoveListener(new OnIconMoveListener() {

            WindowManager.LayoutParams windowLayoutParams;

            @Override
            public void onMove(float mx, float my) {
                windowLayoutParams = mDialog.getWindow().getAttributes();
                // Centres under the finger like the point windows. The position is never saved, so
                // each new menu starts at the initial offset below.
                windowLayoutParams.x = (int) (mx - mScriptMenuView.getWidth() / 2f);
                windowLayoutParams.y = (int) (my - mScriptMenuView.getHeight() / 2f);

                mDialog.getWindow().setAttributes(windowLayoutParams);
            }

            @Override
            public void onClick() {

            }
        });
        setContentView();


        mDialog.getWindow().setGravity(Gravity.LEFT | Gravity.TOP);
        // Not focusable, so key input stays with the window beneath.
        mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        mDialog.getWindow().setDimAmount(0F);
        mDialog.show();
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor(ColorsSet.TRANSPARENT)));
        WindowManager.LayoutParams windowLayoutParams = mDialog.getWindow().getAttributes();
        windowLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Starts at the left edge, with y taken from getPixelWith720(activity, 200).
        windowLayoutParams.x = 0;
        windowLayoutParams.y = DensityUtils.getPixelWith720(activity, 200);
        mDialog.getWindow().setAttributes(windowLayoutParams);
    }


    private void setContentView() {
        mDialog.setContentView(mScriptMenuView);
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            mDialog.dismiss();
        }
    }

    public void show() {
        if (mDialog == null || mDialog.isShowing()) {
            return;
        }
        mDialog.show();
    }
}
