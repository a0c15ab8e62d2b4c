package com.valnonor.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.valnonor.sdk.domain.DeviceInfo;
import com.valnonor.sdk.domain.UserInfo;

/**
 * The SDK's service, and the state of its session for the whole process.
 */
public class ValnonorSDKAppService extends Service {
    public static String appId;
    public static String gameId;
    public static String channelId;
    public static String deviceId;
    public static DeviceInfo deviceInfo = new DeviceInfo();
    /**
     * The signed-in user; null until sign-in and after recycle().
     */
    public static UserInfo userInfo;
    public static boolean isQuickLogin;
    public static boolean floatEnabled = true;
    public static boolean switchAccount;
    public static boolean isPaying;
    /**
     * 1 once the platform reports the order paid.
     */
    public static int payStatus;
    public static int payCheckCount;
    public static boolean waitDialogShowing;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
