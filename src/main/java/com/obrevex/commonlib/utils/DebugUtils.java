/*
 * Joins its arguments into one error-level log line tagged DebugUtils, each followed by " : ";
 * e.g. ("a","b") logs "a : b : ".
 */
package com.obrevex.commonlib.utils;

import android.util.Log;

public class DebugUtils {


    public static void log(String... logs) {
        StringBuilder msg = new StringBuilder();
        if (logs != null) {
            for (int i = 0; i < logs.length; i++) {
                msg.append(logs[i]).append(" : ");
            }
        }
        Log.e(DebugUtils.class.getSimpleName(), msg.toString());
    }
}
