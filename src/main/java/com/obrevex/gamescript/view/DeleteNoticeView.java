package com.obrevex.gamescript.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrevex.commonlib.callback.OnPointMenuCallback;
import com.obrevex.commonlib.color.ColorsSet;
import com.obrevex.commonlib.utils.BackgroundDrawableUtil;
import com.obrevex.commonlib.utils.DensityUtils;

/**
 * Confirmation panel with a title, a message and a row of two buttons. The buttons only call the
 * callback; dismissing is left to whoever owns the window.
 */
public class DeleteNoticeView extends CustomLinearLayout {

    public DeleteNoticeView(Context context, OnPointMenuCallback onPointMenuCallback) {
        super(context);
        setOrientation(VERTICAL);
        setBackground(BackgroundDrawableUtil.getRoundRectRadioDrawable(Color.parseColor(ColorsSet.WHITE), DensityUtils.dip2px(context, 10)));

        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor(ColorsSet.WOOD_BLACK));
        textView.setText("温馨提示");

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtils.dip2px(context, 20);
        layoutParams.leftMargin = DensityUtils.dip2px(context, 15);
        layoutParams.rightMargin = DensityUtils.dip2px(context, 15);
        addView(textView, layoutParams);

        TextView messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setTextColor(Color.parseColor(ColorsSet.WOOD_BLACK));
        messageView.setText("删除后点位和方案数据无法恢复，是否要继续删除");

        // This reuses the title's LayoutParams object, so both texts share its margins. Changing
        // it here would change the title too.
        addView(messageView, layoutParams);

        LinearLayout bottomBtnView = new LinearLayout(context);
        bottomBtnView.setPadding(0, 0, 0, DensityUtils.dip2px(context, 20));
        bottomBtnView.setOrientation(HORIZONTAL);

        TextView btnCancel = new TextView(context);
        btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        btnCancel.setTextColor(Color.parseColor(ColorsSet.WHITE));
        btnCancel.setGravity(Gravity.CENTER);
        btnCancel.setPadding(0, DensityUtils.dip2px(context, 5), 0, DensityUtils.dip2px(context, 5));
        btnCancel.setBackground(BackgroundDrawableUtil.getRoundRectRadioDrawable(Color.parseColor(ColorsSet.SMOKE_GRAY), DensityUtils.dip2px(context, 10)));
        btnCancel.setText("取消");
        btnCancel.setOnClickListener(v -> {
            onPointMenuCallback.onCancel();
        });

        TextView btnConfirm = new TextView(context);
        btnConfirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        btnConfirm.setTextColor(Color.parseColor(ColorsSet.WHITE));
        btnConfirm.setGravity(Gravity.CENTER);
        btnConfirm.setPadding(0, DensityUtils.dip2px(context, 5), 0, DensityUtils.dip2px(context, 5));
        btnConfirm.setBackground(BackgroundDrawableUtil.getRoundRectRadioDrawable(Color.parseColor(ColorsSet.getMainThemeColor(getContext())), DensityUtils.dip2px(context, 10)));
        btnConfirm.setText("确定");
        btnConfirm.setOnClickListener(v -> {
            onPointMenuCallback.onDelete();
        });

        // A width of 0 with weight 1 on both buttons splits the row equally after margins.
        LayoutParams btnCancelParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        // With 15 on each side of both buttons, the gap between them is 30 and each outer edge
        // gets 15.
        btnCancelParams.leftMargin = DensityUtils.dip2px(context,15);
        btnCancelParams.rightMargin = DensityUtils.dip2px(context,15);
        btnCancelParams.weight = 1;

        LayoutParams btnConfirmParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        btnConfirmParams.rightMargin = DensityUtils.dip2px(context,15);
        btnConfirmParams.leftMargin = DensityUtils.dip2px(context,15);
        btnConfirmParams.weight = 1;

        bottomBtnView.addView(btnCancel, btnCancelParams);
        bottomBtnView.addView(btnConfirm, btnConfirmParams);

        // A fresh object, so the margins shared by the two texts stay untouched.
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtils.dip2px(context, 20);
        layoutParams.bottomMargin = DensityUtils.dip2px(context, 15);
        addView(bottomBtnView, layoutParams);
    }
}
