/*
 * Builds a small vertical menu with two padded text items, save and save-as, on a translucent
 * rounded background. Save first runs PlantManager's duplicate-name check on the current plant's
 * own name and num. On a match it shows a toast and stops; otherwise it calls save(). Save-as
 * forwards at once, because PlantSaveAsView runs its own check on the new name.
 */
package com.obrevex.gamescript.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevex.commonlib.callback.PlantSaveCallback;
import com.obrevex.commonlib.color.ColorsSet;
import com.obrevex.commonlib.utils.BackgroundDrawableUtil;
import com.obrevex.commonlib.utils.DensityUtils;
import com.obrevex.gamescript.manager.PlantManager;

public class PlantSavePopMenuView extends CustomLinearLayout {

    public PlantSavePopMenuView(Context context, PlantSaveCallback plantSaveCallback) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setBackground(BackgroundDrawableUtil.getRoundRectRadioDrawable(Color.parseColor(ColorsSet.TRANSLUCENT),
                DensityUtils.dip2px(context, 10f)));

        TextView saveTv = new TextView(context);
        saveTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        saveTv.setTextColor(Color.parseColor(ColorsSet.WHITE));
        saveTv.setText("保存");
        saveTv.setPadding(DensityUtils.dip2px(context, 15f), DensityUtils.dip2px(context, 10f),
                DensityUtils.dip2px(context, 15f), DensityUtils.dip2px(context, 10f));
        saveTv.setOnClickListener(v -> {
            // The duplicate check runs before any callback, so a clash leaves the popup open and
            // nothing is saved.
            if (PlantManager.getManager().duplicateName(context, PlantManager.getManager().getCurrentPlant().num,
                    PlantManager.getManager().getCurrentPlant().plantName)) {
                Toast.makeText(context, "已有相同名字的方案", Toast.LENGTH_SHORT).show();
                return;
            }
            plantSaveCallback.save();
        });
        // This one LayoutParams instance is passed to both addView calls, so any later change to
        // it affects both items.
        LinearLayout.LayoutParams saveParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(saveTv, saveParams);

        TextView saveAsTv = new TextView(context);
        saveAsTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        saveAsTv.setTextColor(Color.parseColor(ColorsSet.WHITE));
        saveAsTv.setText("另存为");
        saveAsTv.setPadding(DensityUtils.dip2px(context, 15f), DensityUtils.dip2px(context, 10f),
                DensityUtils.dip2px(context, 15f), DensityUtils.dip2px(context, 10f));
        saveAsTv.setOnClickListener(v -> {
            plantSaveCallback.saveAs();
        });
        addView(saveAsTv, saveParams);
    }
}
