package com.obrevex.commonlib.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 面板尺寸
 */
public class ViewUtils {

    /**
     * The screen's short side, whatever the orientation, so panels keep one size when it turns.
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    /**
     * Panels are nine tenths of the short side wide.
     */
    public static int getPanelWidth(Activity activity) {
        // Truncates, e.g. a 1080 short side gives 972 and 1079 gives 971.
        return (int) (getScreenWidth(activity) * 0.9f);
    }
}
