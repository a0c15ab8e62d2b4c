/*
 * Shows a centred, panel-wide AlertDialog that hosts a PointSettingView for one ClickPointBean and
 * passes that view's cancel and complete results on to the caller's callback, dismissing itself
 * first. Back and the view's Cancel both end in onCancel, and only the view's Complete produces
 * onComplete.
 */
package com.obrevex.gamescript.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.WindowManager;

import com.obrevex.commonlib.callback.OnEditPointCallback;
import com.obrevex.commonlib.utils.ViewUtils;
import com.obrevex.gamescript.bean.ClickPointBean;

public class PointSettingDialog {

    private AlertDialog mAlertDialog;

    private ClickPointBean mClickPointBean;

    public PointSettingDialog(Activity activity, ClickPointBean clickPointBean, final OnEditPointCallback onEditPointCallback) {
        mAlertDialog = new AlertDialog.Builder(activity).create();
        mAlertDialog.setCanceledOnTouchOutside(false);
        // Returning false consumes no key, so Back still gets the dialog's default handling, and
        // the cancel that it brings is passed on to the caller.
        mAlertDialog.setOnKeyListener((dialog, keyCode, event) -> false);
        mAlertDialog.setOnCancelListener(dialog -> onEditPointCallback.onCancel());
        // show() runs before setContentView because AlertDialog installs its own content on first
        // show, which would replace a view set earlier.
        mAlertDialog.show();
        int panelWidth = ViewUtils.getPanelWidth(activity);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(panelWidth, WindowManager.LayoutParams.WRAP_CONTENT, 0, 0, 0);

        mAlertDialog.setContentView(new PointSettingView(activity, clickPointBean, new OnEditPointCallback() {
            @Override
            public void onCancel() {
                // dismiss() does not fire the cancel listener, so the caller's onCancel runs only
                // once.
                mAlertDialog.dismiss();
                onEditPointCallback.onCancel();
            }

            @Override
            public void onDelete() {

            }

            @Override
            public void onComplete(int repeat, int interval, int duration) {
                mAlertDialog.dismiss();
                onEditPointCallback.onComplete(repeat, interval, duration);
            }
        }), layoutParams);
        mAlertDialog.getWindow().setGravity(Gravity.CENTER);

        // Clearing these flags lets the window take focus and show the soft keyboard for the
        // view's number fields, and the next line asks for the keyboard to open.
        mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

    }


}
