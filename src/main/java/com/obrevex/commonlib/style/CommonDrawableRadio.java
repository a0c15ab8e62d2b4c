/*
 * Gives the shared background corner radius, 7 passed through DensityUtils.getPixelWith720 for
 * this context.
 */
package com.obrevex.commonlib.style;

import android.content.Context;

import com.obrevex.commonlib.utils.DensityUtils;

/**
 * 背景圆角通用类
 */
public class CommonDrawableRadio {

    /**
     * 获取圆角
     *
     * @return
     */
    public static int getDrawableRadio(Context context) {
        return DensityUtils.getPixelWith720(context, 7);
    }

}
