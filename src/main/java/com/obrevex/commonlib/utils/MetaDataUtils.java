package com.obrevex.commonlib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取 AndroidManifest 中 application 的 meta-data
 */
public class MetaDataUtils {

    /**
     * Returns "" when the key is absent or the manifest cannot be read.
     */
    public static String getStringValue(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            // A missing key is checked first so it returns "" rather than the text "null" from
            // String.valueOf.
            if (metaData != null && metaData.get(key) != null) {
                // Any value type, such as an integer meta-data, comes back as its string form.
                return String.valueOf(metaData.get(key));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }
}
