package com.obrevex.gamescript.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrevex.commonlib.color.ColorsSet;
import com.obrevex.commonlib.utils.DensityUtils;
import com.obrevex.commonlib.utils.ResUtil;
import com.obrevex.commonlib.utils.StateDrawableUtils;
import com.obrevex.gamescript.bean.PlantNameBean;

/**
 * One plan row. The inner layout carries the selector background and is exposed through
 * getContentView, and the delete icon is exposed through getImageView. Callers attach listeners
 * there.
 */
public class PlantListItemView extends CustomLinearLayout {

    private LinearLayout linearLayout;
    private TextView textView;
    private ImageView imageView;

    public PlantListItemView(Context context) {
        super(context);

        linearLayout = new LinearLayout(context);
        linearLayout.setBackground(StateDrawableUtils.getStateSelectDrawable(Color.parseColor(ColorsSet.WHITE),Color.parseColor(ColorsSet.LIGHT_SMOKE_GRAY)));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(linearLayout, layoutParams);
        linearLayout.setOrientation(HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);

        textView = new TextView(context);
        textView.setPadding(DensityUtils.dip2px(context, 15),
                DensityUtils.dip2px(context, 10),
                DensityUtils.dip2px(context, 20),
                DensityUtils.dip2px(context, 10));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.parseColor(ColorsSet.WOOD_BLACK));
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        // Weight 1 with width 0 gives the text all remaining width, pushing the icon to the right
        // edge.
        LayoutParams textParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        textParams.weight = 1;
        linearLayout.addView(textView, textParams);


        imageView = new ImageView(context);
        imageView.setBackgroundColor(Color.parseColor(ColorsSet.WOOD_BLACK));
        // The 54 px icon becomes 36 on a 720 short side.
        LayoutParams imageParams = new LayoutParams(getPixelWith1080(54), getPixelWith1080(54));
        imageParams.rightMargin = DensityUtils.dip2px(context, 15);
        linearLayout.addView(imageView, imageParams);
        // The bitmap draws over the solid background colour set above.
        imageView.setImageBitmap(ResUtil.getBitmap(context,"script_delete.png"));

    }

    private PlantNameBean mPlantNameBean;

    /**
     * plantNameBean must be non-null, since its name is read immediately.
     */
    public void setPlantNameBean(PlantNameBean plantNameBean) {
        mPlantNameBean = plantNameBean;
        textView.setText(plantNameBean.plantName);
    }

    public View getContentView() {
        return linearLayout;
    }

    public ImageView getImageView() {
        return imageView;
    }
}
