package com.obrevex.gamescript.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.WindowManager;

import com.obrevex.commonlib.callback.OnPointMenuCallback;
import com.obrevex.commonlib.utils.ViewUtils;

/**
 * Delete confirmation. Each button dismisses the dialog first, then forwards to the caller's
 * callback.
 */
public class DeleteNoticeDialog {

    private AlertDialog mAlertDialog;

    public DeleteNoticeDialog(Activity activity, OnPointMenuCallback onPointMenuCallback) {
        mAlertDialog = new AlertDialog.Builder(activity).create();

        mAlertDialog.setCanceledOnTouchOutside(false);
        // Returns false, so no key is consumed here and default key handling applies.
        mAlertDialog.setOnKeyListener((dialog, keyCode, event) -> false);
        // Shown before setContentView so that AlertDialog installs its own layout first and the
        // custom view then replaces it.
        mAlertDialog.show();
        int panelWidth = ViewUtils.getPanelWidth(activity);
        WindowManager.LayoutParams windowLayoutParams = new WindowManager.LayoutParams(panelWidth, WindowManager.LayoutParams.WRAP_CONTENT, 0, 0, 0);

        mAlertDialog.setContentView(new DeleteNoticeView(activity, new OnPointMenuCallback() {
            @Override
            public void onDelete() {
                mAlertDialog.dismiss();
                onPointMenuCallback.onDelete();
            }

            @Override
            public void onCancel() {
                mAlertDialog.dismiss();
                onPointMenuCallback.onCancel();
            }
        }), windowLayoutParams);

        mAlertDialog.getWindow().setGravity(Gravity.CENTER);
        // Clearing these flags lets the window take focus and input-method interaction.
        mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

    }

    public AlertDialog getAlertDialog() {
        return mAlertDialog;
    }
}
