package com.obrevex.commonlib.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp 与像素换算
 */
public class DensityUtils {

    /**
     * Rounds to the nearest pixel, e.g. 12 dp at density 2.0 gives 24.
     */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest for positive values, e.g. 1.3 dp at density
        // 1.5 gives 1.95 + 0.5 = 2.45, so 2.
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * Scales a length designed for a 720 px short side to this screen's short side, with the same
     * rules as CustomLinearLayout.getPixelWith720: 0 stays 0, and any other result is at least 1.
     */
    public static int getPixelWith720(Context context, int pixel) {
        if (pixel == 0) {
            return 0;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        // Exactly 720 skips the float math and returns the input unchanged.
        if (shortSide == 720) {
            return pixel;
        }
        int result = (int) (shortSide * (pixel / 720f));
        // A small nonzero length would otherwise vanish, e.g. 1 px at a 480 short side truncates
        // 0.66 to 0.
        return result == 0 ? 1 : result;
    }
}
