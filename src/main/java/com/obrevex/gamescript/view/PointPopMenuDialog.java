/*
 * Shows a PointPopMenuView for one click point in a PopupWindow anchored below a given view. The
 * popup closes itself on both the delete and cancel actions, and delete is then forwarded to the
 * OnEditPointCallback. Construct the dialog first, then call showMenu.
 */
package com.obrevex.gamescript.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obrevex.commonlib.callback.OnEditPointCallback;
import com.obrevex.commonlib.callback.OnPointMenuCallback;
import com.obrevex.commonlib.color.ColorsSet;
import com.obrevex.commonlib.utils.BackgroundDrawableUtil;
import com.obrevex.commonlib.utils.DensityUtils;
import com.obrevex.gamescript.bean.ClickPointBean;

public class PointPopMenuDialog {
    private final PopupWindow mPopupWindow;
    private PointPopMenuView mPointPopMenuView;

    public PointPopMenuDialog(Activity context, ClickPointBean bean, OnEditPointCallback onEditPointCallback) {
        // This callback reads mPopupWindow, which is only assigned further down. That works
        // because the menu invokes the callback only on later taps, after construction has
        // finished.
        mPointPopMenuView = new PointPopMenuView(context, bean, new OnPointMenuCallback() {
            @Override
            public void onDelete() {
                mPopupWindow.dismiss();
                onEditPointCallback.onDelete();
            }

            @Override
            public void onCancel() {
                mPopupWindow.dismiss();
            }
        }, onEditPointCallback);

        mPopupWindow = new PopupWindow(mPointPopMenuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(BackgroundDrawableUtil.getRoundRectRadioDrawable(Color.parseColor(ColorsSet.TRANSPARENT), DensityUtils.dip2px(context, 10)));
        // Outside touches are watched, so a tap outside the popup can close the menu without using
        // either row.
        mPopupWindow.setOutsideTouchable(true);
    }

    public void showMenu(View view) {
        // Zero offsets place the menu's top-left corner directly under the anchor's bottom-left
        // corner.
        mPopupWindow.showAsDropDown(view, 0, 0);
    }
}
