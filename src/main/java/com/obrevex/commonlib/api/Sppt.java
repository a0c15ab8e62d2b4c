package com.obrevex.commonlib.api;

import android.content.Context;
import android.text.TextUtils;

import com.obrevex.commonlib.utils.MetaDataUtils;

public class Sppt {
    public static String BUSINESS_CHANNEL = "";
    public static String getBusinessChannel(Context context) {
        if (TextUtils.isEmpty(BUSINESS_CHANNEL)) {
            BUSINESS_CHANNEL = MetaDataUtils.getStringValue(context, "BUSINESS_CHANNEL");
        }
        return BUSINESS_CHANNEL;
    }

    public static native int  init(Context context);
}
