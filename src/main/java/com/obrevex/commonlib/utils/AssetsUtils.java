/*
 * Picks the asset subfolder by APK bitness; e.g. "a.bin" becomes "arm64-v8a/a.bin" when 64-bit is
 * supported, else "armeabi-v7a/a.bin".
 */
package com.obrevex.commonlib.utils;

import android.content.Context;

public class AssetsUtils {
    public static String getAssetsPath(Context ctx, String fileName) {
        String assetsPath = "armeabi-v7a/" + fileName;
        if (AppBitTools.isApkSupport64Bit(ctx)) {
            assetsPath = "arm64-v8a/" +fileName;
        }
        return assetsPath;
    }
}
