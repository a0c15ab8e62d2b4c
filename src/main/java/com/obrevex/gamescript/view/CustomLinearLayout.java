package com.obrevex.gamescript.view;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

/**
 * screenW is always the shorter screen side and screenH the longer, whatever the current
 * orientation.
 */
public abstract class CustomLinearLayout extends LinearLayout {

    protected int screenW;

    protected int screenH;

    protected boolean isLandscape;

    public CustomLinearLayout(Context context) {
        super(context);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        screenW = Math.min(screenHeight, screenWidth);
        screenH = Math.max(screenHeight, screenWidth);
        isLandscape = screenWidth > screenHeight;
    }

    /**
     * Scales a length designed for a 720 px short side, for example 30 becomes 45 when screenW is
     * 1080. Zero stays 0, and any other input yields at least 1.
     */
    public int getPixelWith720(int pixel) {
        if (pixel == 0) {
            return 0;
        }
        if (screenW == 720) {
            return pixel;
        }
        int result = (int) (screenW * (pixel / 720f));

        return result == 0 ? 1 : result;
    }

    public int getPixelWith1080(int pixel) {
        if (pixel == 0) {
            return 0;
        }
        if (screenW == 1080) {
            return pixel;
        }
        int result = (int) (screenW * (pixel / 1080f));
        return result == 0 ? 1 : result;
    }

    /**
     * The context must be an Activity, or the cast throws.
     */
    public void finish() {
        Context context = getContext();
        ((Activity) context).finish();
    }
}
