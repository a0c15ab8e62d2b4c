package com.obrevex.gamescript.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevex.commonlib.color.ColorsSet;
import com.obrevex.commonlib.utils.ResUtil;

/**
 * Icon-and-label row. Sizes are relative to a 1080 short side: on a 720 screen the 60 px icon
 * becomes 40 and the 6 px gap becomes 4.
 */
public class ImageTextHorizontal extends CustomLinearLayout {
    public ImageTextHorizontal(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        ImageView imageView = new ImageView(context);
        // Set as background, so the image stretches to fill the 60×60 box.
        imageView.setBackgroundDrawable(ResUtil.getImageDrawable(context, "wyss_add_script.png"));

        LayoutParams layoutParams = new LayoutParams(getPixelWith1080(60), getPixelWith1080(60));
        addView(imageView, layoutParams);


        TextView textView = new TextView(context);
        textView.setText("创建新方案");
        textView.setTextColor(Color.parseColor(ColorsSet.getTitleTabsTextColor(context,true)));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = getPixelWith1080(6);

        addView(textView, layoutParams);
    }
}
