package com.obrevex.gamescript.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;

import com.obrevex.commonlib.color.ColorsSet;
import com.obrevex.commonlib.utils.ResUtil;
import com.obrevex.commonlib.view.SelectedStateTextView;

/**
 * Vertical icon-over-label button. setSelected forwards state to both children so their
 * state-dependent drawables and colours follow.
 */
public class ImageTextBtn extends CustomLinearLayout {

    private ImageView mImageView;
    private SelectedStateTextView mTextView;

    public ImageTextBtn(Context context) {
        super(context);

        setOrientation(VERTICAL);

        setGravity(Gravity.CENTER);

        mImageView = new ImageView(context);
        mTextView = new SelectedStateTextView(context);
        mTextView.setTextColor(Color.parseColor(ColorsSet.WHITE));
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

        // The 42 px icon is relative to a 1080 short side, so it becomes 28 on a 720 screen.
        LayoutParams imageParams = new LayoutParams(getPixelWith1080(42), getPixelWith1080(42));


        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 15 px gap between icon and label becomes 10 on a 720 screen.
        textParams.topMargin = getPixelWith1080(15);

        addView(mImageView, imageParams);
        addView(mTextView, textParams);
    }

    public void setImageViewRes(String image) {
        mImageView.setImageBitmap(ResUtil.getBitmap(getContext(),image));
    }

    public void setStateDrawable(StateListDrawable stateDrawable) {
        // Set as background, so a bitmap from setImageViewRes draws on top of it.
        mImageView.setBackgroundDrawable(stateDrawable);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        mImageView.setSelected(selected);
        mTextView.setSelected(selected);
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public SelectedStateTextView getTextView() {
        return mTextView;
    }

    public void setText(String text) {
        mTextView.setText(text);
    }
}
