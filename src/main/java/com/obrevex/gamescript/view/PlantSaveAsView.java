/*
 * Builds a vertical panel in code. It holds a title, a divider, a name field prefilled with the
 * old name, a second divider, and a row with cancel and done buttons split by a thin vertical
 * line. Cancel forwards onCancel unchanged. Done checks the typed name before calling
 * onComplete(newName, oldPlantName). The view never closes itself; the host handling the callback
 * decides that.
 */
package com.obrevex.gamescript.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevex.commonlib.callback.PlantSaveAsCallback;
import com.obrevex.commonlib.color.ColorsSet;
import com.obrevex.commonlib.utils.BackgroundDrawableUtil;
import com.obrevex.commonlib.utils.DensityUtils;
import com.obrevex.gamescript.manager.PlantManager;

public class PlantSaveAsView extends CustomLinearLayout {

    public PlantSaveAsView(Context context, String oldPlantName, String titleName, PlantSaveAsCallback plantSaveAsCallback) {
        super(context);
        // Translucent fill with 10dp rounded corners for the whole panel.
        setBackground(BackgroundDrawableUtil.getRoundRectRadioDrawable(Color.parseColor(ColorsSet.TRANSLUCENT),
                DensityUtils.dip2px(context, 10f)));
        setOrientation(LinearLayout.VERTICAL);

        TextView titleTV = new TextView(context);
        titleTV.setTextColor(Color.parseColor(ColorsSet.WHITE));
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        titleTV.setGravity(Gravity.CENTER);
        titleTV.setText(titleName);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DensityUtils.dip2px(context, 15f);
        addView(titleTV, titleParams);

        View lineView = new View(context);
        lineView.setBackground(BackgroundDrawableUtil.getRoundRectRadioDrawable(Color.parseColor(ColorsSet.SMOKE_GRAY),
                DensityUtils.dip2px(context, 1f)));
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 1f));
        lineParams.leftMargin = DensityUtils.dip2px(context, 15f);
        lineParams.rightMargin = DensityUtils.dip2px(context, 15f);
        lineParams.topMargin = DensityUtils.dip2px(context, 10f);
        addView(lineView, lineParams);

        EditText editText = new EditText(context);
        editText.setFocusable(true);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        // The old name is set before the length filter is installed, so an initial name longer
        // than 20 characters stays intact until the user edits it.
        editText.setText(oldPlantName);
        editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        editText.setTextColor(Color.parseColor(ColorsSet.WOOD_BLACK));
        // Typed or pasted text beyond 20 characters is cut off. setFilters replaces any filters
        // the EditText already had.
        InputFilter inputFilter = new InputFilter.LengthFilter(20);
        editText.setFilters(new InputFilter[]{inputFilter});
        editText.setBackground(BackgroundDrawableUtil.getRoundRectRadioDrawable(Color.parseColor(ColorsSet.WHITE),
                DensityUtils.dip2px(context, 3f), DensityUtils.dip2px(context, 1.5f), Color.parseColor(ColorsSet.SMOKE_GRAY)));
        LinearLayout.LayoutParams nameEditParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameEditParams.rightMargin = DensityUtils.dip2px(context, 15f);
        nameEditParams.topMargin = DensityUtils.dip2px(context, 15f);
        nameEditParams.leftMargin = DensityUtils.dip2px(context, 15f);
        addView(editText, nameEditParams);

        View lineViewBottom = new View(context);
        lineViewBottom.setBackground(BackgroundDrawableUtil.getRoundRectRadioDrawable(Color.parseColor(ColorsSet.SMOKE_GRAY),
                DensityUtils.dip2px(context, 1f)));
        LinearLayout.LayoutParams lineParamsBottom = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 1f));
        lineParamsBottom.leftMargin = DensityUtils.dip2px(context, 15f);
        lineParamsBottom.rightMargin = DensityUtils.dip2px(context, 15f);
        lineParamsBottom.topMargin = DensityUtils.dip2px(context, 10f);
        addView(lineViewBottom, lineParamsBottom);

        LinearLayout bottomButtonLayout = new LinearLayout(context);
        bottomButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomParams.topMargin = DensityUtils.dip2px(context, 10f);
        addView(bottomButtonLayout, bottomParams);

        TextView cancelTv = new TextView(context);
        cancelTv.setPadding(0, DensityUtils.dip2px(context, 10f), 0, DensityUtils.dip2px(context, 10f));
        cancelTv.setGravity(Gravity.CENTER);
        cancelTv.setTextColor(Color.parseColor(ColorsSet.WHITE));
        cancelTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        cancelTv.setText("取消");
        // Only forwards; closing the window is left to the callback's owner.
        cancelTv.setOnClickListener(v -> {
            plantSaveAsCallback.onCancel();
        });
        // Zero width with weight 1 on both buttons makes them share the row equally after the
        // 1.5dp divider takes its width.
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.weight = 1f;
        bottomButtonLayout.addView(cancelTv, cancelParams);


        View viewLineVer = new View(context);
        viewLineVer.setBackgroundColor(Color.parseColor(ColorsSet.SMOKE_GRAY));
        // The divider spans the row height minus 2dp margins at top and bottom.
        LinearLayout.LayoutParams lineVerParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1.5f),
                ViewGroup.LayoutParams.MATCH_PARENT);
        lineVerParams.topMargin = DensityUtils.dip2px(context, 2f);
        lineVerParams.bottomMargin = DensityUtils.dip2px(context, 2f);
        bottomButtonLayout.addView(viewLineVer, lineVerParams);

        TextView okTv = new TextView(context);
        okTv.setPadding(0, DensityUtils.dip2px(context, 10f), 0, DensityUtils.dip2px(context, 10f));
        okTv.setGravity(Gravity.CENTER);
        okTv.setTextColor(Color.parseColor(ColorsSet.WHITE));
        okTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        okTv.setText("完成");
        okTv.setOnClickListener(v -> {
            // Only a zero-length name is rejected here; a name of spaces passes on to the
            // duplicate check.
            if (TextUtils.isEmpty(editText.getText().toString())) {
                Toast.makeText(context, "请输入方案名称", Toast.LENGTH_SHORT).show();
            } else {
                // The typed name is checked together with the current plant's num; on a match a
                // toast is shown and the dialog stays open.
                if (PlantManager.getManager().duplicateName(context,
                        PlantManager.getManager().getCurrentPlant().num, editText.getText().toString())) {
                    Toast.makeText(context, "已有相同名字的方案", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Any Throwable from the callback chain, including the saving done by
                // PlantSaveAsDialog, is caught here and turned into a toast. By then the host
                // dialog may already be dismissed.
                try {
                    plantSaveAsCallback.onComplete(editText.getText().toString(), oldPlantName);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    Toast.makeText(context, "请设置正确数字", Toast.LENGTH_SHORT).show();
                }
            }
        });
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        okParams.weight = 1f;
        bottomButtonLayout.addView(okTv, okParams);
    }
}
