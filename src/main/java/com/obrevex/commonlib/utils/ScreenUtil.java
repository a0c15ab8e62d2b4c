/*
 * Small screen helpers that give the straight-line distance between two points and the display's
 * size in pixels.
 */
package com.obrevex.commonlib.utils;

import android.content.Context;
import android.graphics.PointF;

/**
 * 屏幕尺寸与坐标计算
 */
public class ScreenUtil {

    /**
     * Euclidean distance, e.g. from (0,0) to (3,4) gives 5.
     */
    public static float distance(PointF start, PointF end) {
        return (float) Math.hypot(end.x - start.x, end.y - start.y);
    }

    /**
     * Width in the current orientation.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
