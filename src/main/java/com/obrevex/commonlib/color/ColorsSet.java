package com.obrevex.commonlib.color;

import android.content.Context;

import com.obrevex.commonlib.api.Sppt;
import com.obrevex.commonlib.business.BNChanel;

/**
 * 渠道配色
 * 注意第一个参数是context，是获取业务渠道的
 */
public class ColorsSet {

    /**
     * 极浅橙色
     */
    public static final String MOST_LIGHT_ORANGE = "#f2de96";

    public static String getMainThemeColor(Context context) {
        switch (Sppt.getBusinessChannel(context)) {
            case BNChanel.WYSS:
                return MAIN_THEME_ORANGE_WYSS;
            case BNChanel.DEMO:
            default:
                return MAIN_THEME_GREEN;
        }
    }

    /**
     * 标题栏文字色
     * @param isSelected 是否被选中
     */
    public static String getTitleTabsTextColor(Context context, boolean isSelected) {
        switch (Sppt.getBusinessChannel(context)) {
            case BNChanel.WYSS:
                return isSelected ? WHITE : WOOD_BLACK_WYSS;
            case BNChanel.DEMO:
                return isSelected ? WHITE : WOOD_BLACK;
            default:
                return WOOD_BLACK;

        }
    }

    /**
     * 标题栏选中色
     */
    public static String getTitleTabsSelectedBackgroundColor(Context context) {
        switch (Sppt.getBusinessChannel(context)) {
            case BNChanel.WYSS:
                return MAIN_THEME_ORANGE_WYSS;
            case BNChanel.DEMO:
                return MAIN_THEME_GREEN;
            default:
                return WOOD_BLACK;

        }
    }

    /**
     * 标题栏未选中背景色
     */
    public static String getTitleTabsUnSelectedBackgroundColor(Context context) {
        return SMOKE_GRAY;
    }

    /**
     * 倍速弹窗里非选中的按钮底色
     */
    public static String getSpeedNormalButtonBackground(Context context) {
        switch (Sppt.getBusinessChannel(context)) {
            case BNChanel.WYSS:
                return MORE_LIGHT_ORANGE;
            case BNChanel.DEMO:
                return LIGHT_CYAN;
            default:
                return WOOD_BLACK;
        }
    }

    /**
     * 倍速弹窗里选中的按钮底色
     */
    public static String getSpeedPressButtonBackground(Context context) {
        switch (Sppt.getBusinessChannel(context)) {
            case BNChanel.WYSS:
                return MOST_LIGHT_ORANGE;
            case BNChanel.DEMO:
                return CYAN;
            default:
                return WOOD_BLACK;
        }
    }




    /**
     * 主题橙色
     */
    public static final String MAIN_THEME_ORANGE_WYSS = "#F86938";

    /**
     * 按下橙色
     */
    public static final String MAIN_THEME_ORANGE_WYSS_PRESS = "#F28140";

    /**
     * 主题绿色
     */
    public static final String MAIN_THEME_GREEN = "#00A36C";

    /**
     * 浅烟灰色
     */
    public static final String LIGHT_SMOKE_GRAY = "#eeedec";


    /**
     * 透明色
     */
    public static final String TRANSPARENT = "#00000000";
    /**
     * 半透明色
     */
    public static final String TRANSLUCENT = "#A0000000";
    /**
     * 木炭黑
     */
    public static final String WOOD_BLACK = "#36454F";
    /**
     * 木炭黑 for wyss
     */
    public static final String WOOD_BLACK_WYSS = "#666666";
    /**
     * 浅橙色
     */
    public static final String LIGHT_ORANGE = "#F28140";
    /**
     * 更浅橙色
     */
    public static final String MORE_LIGHT_ORANGE = "#FFF0EB";

    /**
     * 最浅蓝色
     */
    public static final String LIGHT_CYAN = "#DCFEF8";

    /**
     * 浅绿色
     */
    public static final String LIGHT_GREEN = "#50C878";

    /**
     * 青色
     */
    public static final String CYAN = "#0FE1EC";

    /**
     * 白色
     */
    public static final String WHITE = "#FFFFFF";

    /**
     * 烟灰色
     */
    public static final String SMOKE_GRAY = "#E4E4E4";

    /**
     * 警告红色
     */
    public static final String WARN_RED = "#F32B0C";

}
