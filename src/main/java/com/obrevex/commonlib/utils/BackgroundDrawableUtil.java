/*
 * Builds filled rounded backgrounds: a ShapeDrawable with a separate radius per corner, or a
 * GradientDrawable with one radius for all corners and an optional border stroke.
 */
package com.obrevex.commonlib.utils;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

public class BackgroundDrawableUtil {

    /**
     * The parameter order is leftTop, leftBottom, rightTop, rightBottom, but the radii array runs
     * clockwise from top-left.
     */
    public static Drawable getRoundRectDrawable(int bgColor, float leftTop, float leftBottom, float rightTop, float rightBottom) {
        // Each corner takes its value twice, as x and y radius, so corners are circular; e.g.
        // leftTop 8, rightBottom 4 give {8,8,rT,rT,4,4,lB,lB}.
        float[] outR = new float[]{leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom};
        // Null inset and inner radii give a solid shape with no hole.
        RoundRectShape rr = new RoundRectShape(outR, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.getPaint().setColor(bgColor);
        drawable.getPaint().setStyle(Paint.Style.FILL);
        return drawable;
    }

    public static Drawable getRoundRectRadioDrawable(int bgColor, float radius, int strokeWidth, int borderColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(bgColor);
        gradientDrawable.setCornerRadius(radius);
        // The border is strokeWidth pixels wide in borderColor, drawn around the filled, rounded
        // area.
        gradientDrawable.setStroke(strokeWidth, borderColor);
        return gradientDrawable;
    }
    /**
     * Same fill and uniform radius, with no border.
     */
    public static Drawable getRoundRectRadioDrawable(int bgColor, float radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(bgColor);
        gradientDrawable.setCornerRadius(radius);
        return gradientDrawable;
    }
}
