/*
 * Builds a small vertical menu for one ClickPointBean with three text rows: open the point's
 * settings, delete the point, and cancel. Each row reports through the OnPointMenuCallback
 * supplied by the host popup. The settings row also creates a PointSettingDialog, passing it the
 * same bean and the OnEditPointCallback.
 */
package com.obrevex.gamescript.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrevex.commonlib.callback.OnEditPointCallback;
import com.obrevex.commonlib.callback.OnPointMenuCallback;
import com.obrevex.commonlib.color.ColorsSet;
import com.obrevex.commonlib.utils.BackgroundDrawableUtil;
import com.obrevex.commonlib.utils.DensityUtils;
import com.obrevex.gamescript.bean.ClickPointBean;

public class PointPopMenuView extends CustomLinearLayout {
    /**
     * This holds the bean that the settings row hands on to the PointSettingDialog.
     */
    private ClickPointBean mClickPointBean;

    public PointPopMenuView(Context context, ClickPointBean clickPointBean, OnPointMenuCallback onDismissCallback, OnEditPointCallback onEditPointCallback) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        mClickPointBean = clickPointBean;
        setBackground(BackgroundDrawableUtil.getRoundRectRadioDrawable(Color.parseColor(ColorsSet.TRANSLUCENT), DensityUtils.dip2px(context, 10)));
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.parseColor(ColorsSet.WHITE));
        textView.setPadding(DensityUtils.dip2px(context, 15),
                DensityUtils.dip2px(context, 10),
                DensityUtils.dip2px(context, 15),
                DensityUtils.dip2px(context, 5));
        textView.setText("设置点位");

        LinearLayout.LayoutParams tvSettingPrams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(textView, tvSettingPrams);
        // Dismissal is requested before the settings dialog is created, so the menu is closed
        // first. The context is cast to Activity on this tap, so a view built with any other
        // Context throws ClassCastException here rather than at construction.
        textView.setOnClickListener(view -> {
            onDismissCallback.onCancel();
            new PointSettingDialog((Activity) context, mClickPointBean, onEditPointCallback);
        });

        TextView tvDelete = new TextView(context);
        tvDelete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvDelete.setTextColor(Color.parseColor(ColorsSet.WARN_RED));
        tvDelete.setPadding(DensityUtils.dip2px(context, 15),
                DensityUtils.dip2px(context, 10),
                DensityUtils.dip2px(context, 15),
                DensityUtils.dip2px(context, 5));
        tvDelete.setText("删除点位");
        LinearLayout.LayoutParams tvDeletePrams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(tvDelete, tvDeletePrams);
        // Delete only calls onDelete. Closing the popup and removing the point are left to the
        // host callback.
        tvDelete.setOnClickListener(view -> onDismissCallback.onDelete());


        TextView tvCancel = new TextView(context);
        tvCancel.setGravity(Gravity.CENTER);
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvCancel.setTextColor(Color.parseColor(ColorsSet.WHITE));
        tvCancel.setPadding(DensityUtils.dip2px(context, 15),
                DensityUtils.dip2px(context, 5),
                DensityUtils.dip2px(context, 15),
                DensityUtils.dip2px(context, 10));
        tvCancel.setText("取消");
        // This row is full width with centred text, unlike the two rows above, which wrap their
        // text and sit at the left edge.
        LinearLayout.LayoutParams tvCancelPrams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(tvCancel, tvCancelPrams);
        tvCancel.setOnClickListener(view -> onDismissCallback.onCancel());
    }
}
