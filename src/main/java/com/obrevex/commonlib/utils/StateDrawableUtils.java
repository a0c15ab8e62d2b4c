/*
 * Builds StateListDrawables that switch between a normal and a highlighted background, from named
 * images via ResUtil.getImageDrawable or from colors and rounded shapes via
 * BackgroundDrawableUtil. Each method adds the highlighted state set first and the empty set last.
 * StateListDrawable shows the first set the view's current states match, and the empty set matches
 * any state, so it must stay last as the fallback.
 */
package com.obrevex.commonlib.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class StateDrawableUtils {

    public static StateListDrawable getStateDrawableSelect(Context context, String normalImg,String pressImg) {
        StateListDrawable selectButtonDrawable = new StateListDrawable();
        // pressImg shows only while the view is selected; pressing alone keeps normalImg.
        selectButtonDrawable.addState(new int[]{android.R.attr.state_selected}, ResUtil.getImageDrawable(context, pressImg));
        selectButtonDrawable.addState(new int[0], ResUtil.getImageDrawable(context, normalImg));
        return selectButtonDrawable;
    }

    public static StateListDrawable getStatePressDrawable(Context context, String normalImg,String pressImg) {
        StateListDrawable selectButtonDrawable = new StateListDrawable();
        // Both states must hold for pressImg, so a view that is pressed but not selected, or
        // selected but not pressed, shows normalImg.
        selectButtonDrawable.addState(new int[]{android.R.attr.state_selected,android.R.attr.state_pressed}, ResUtil.getImageDrawable(context, pressImg));
        selectButtonDrawable.addState(new int[0], ResUtil.getImageDrawable(context, normalImg));
        return selectButtonDrawable;
    }


    /**
     * Plain color fills with no corners or border; pressing swaps the color whatever the selection
     * state.
     */
    public static StateListDrawable getStatePressDrawable(int normalColor, int pressColor) {
        StateListDrawable selectButtonDrawable = new StateListDrawable();
        GradientDrawable normalDrawable = new GradientDrawable();
        GradientDrawable pressDrawable = new GradientDrawable();
        normalDrawable.setColor(normalColor);
        pressDrawable.setColor(pressColor);
        selectButtonDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        selectButtonDrawable.addState(new int[0], normalDrawable);
        return selectButtonDrawable;
    }

    public static StateListDrawable getStateSelectDrawable(int normalColor, int selectedColor) {
        StateListDrawable selectButtonDrawable = new StateListDrawable();
        GradientDrawable normalDrawable = new GradientDrawable();
        GradientDrawable selectedDrawable = new GradientDrawable();
        normalDrawable.setColor(normalColor);
        selectedDrawable.setColor(selectedColor);
        // Only selection swaps the color; pressing keeps the normal fill.
        selectButtonDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        selectButtonDrawable.addState(new int[0], normalDrawable);
        return selectButtonDrawable;
    }

    public static StateListDrawable getStatePressDrawable(int normalDrawableColor, int radius, int normalBorderWidth, int normalBorderColor, int pressDrawableColor, int pressRadius, int pressBorderWidth, int pressBorderColor) {
        StateListDrawable selectButtonDrawable = new StateListDrawable();
        // Each state has its own color, radius, border width and border color, so the corners and
        // border can change on press.
        Drawable normalDrawable = BackgroundDrawableUtil.getRoundRectRadioDrawable(normalDrawableColor, radius, normalBorderWidth, normalBorderColor);
        Drawable pressDrawable = BackgroundDrawableUtil.getRoundRectRadioDrawable(pressDrawableColor, pressRadius, pressBorderWidth, pressBorderColor);
        selectButtonDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        selectButtonDrawable.addState(new int[0], normalDrawable);
        return selectButtonDrawable;
    }

    /**
     * Uniform-radius, borderless variant; radius and pressRadius may differ, so corners can change
     * shape on press.
     */
    public static StateListDrawable getStatePressDrawable(int normalDrawableColor, int radius, int pressDrawableColor, int pressRadius) {
        StateListDrawable selectButtonDrawable = new StateListDrawable();
        Drawable normalDrawable = BackgroundDrawableUtil.getRoundRectRadioDrawable(normalDrawableColor, radius);
        Drawable pressDrawable = BackgroundDrawableUtil.getRoundRectRadioDrawable(pressDrawableColor, pressRadius);
        selectButtonDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        selectButtonDrawable.addState(new int[0], normalDrawable);
        return selectButtonDrawable;
    }
    
    public static StateListDrawable getStatePressDrawable(int normalDrawableColor, int pressDrawableColor, float leftTop, float leftBottom, float rightTop, float rightBottom) {
        StateListDrawable selectButtonDrawable = new StateListDrawable();
        Drawable normalDrawable = BackgroundDrawableUtil.getRoundRectDrawable(normalDrawableColor, leftTop, leftBottom, rightTop, rightBottom);
        Drawable pressDrawable = BackgroundDrawableUtil.getRoundRectDrawable(pressDrawableColor, leftTop, leftBottom, rightTop, rightBottom);
        selectButtonDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        // Two separate state sets share one drawable, so either pressing or selection shows it,
        // unlike the combined set in the image variant; both states share the corner radii.
        selectButtonDrawable.addState(new int[]{android.R.attr.state_selected}, pressDrawable);
        selectButtonDrawable.addState(new int[0], normalDrawable);
        return selectButtonDrawable;
    }

    public static StateListDrawable getStateSelectDrawable(int normalDrawableColor, int pressDrawableColor, float radius) {
        StateListDrawable selectButtonDrawable = new StateListDrawable();
        Drawable normalDrawable = BackgroundDrawableUtil.getRoundRectRadioDrawable(normalDrawableColor, radius);
        Drawable pressDrawable = BackgroundDrawableUtil.getRoundRectRadioDrawable(pressDrawableColor, radius);
        // Pressed as well as selected show pressDrawableColor, with the same uniform radius as the
        // normal state.
        selectButtonDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        selectButtonDrawable.addState(new int[]{android.R.attr.state_selected}, pressDrawable);
        selectButtonDrawable.addState(new int[0], normalDrawable);
        return selectButtonDrawable;
    }

}
