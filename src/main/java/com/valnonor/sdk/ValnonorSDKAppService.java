package com.valnonor.sdk;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.valnonor.sdk.dialog.WaitConfirmationDialog;
import com.valnonor.sdk.domain.ABCResult;
import com.valnonor.sdk.domain.DeviceInfo;
import com.valnonor.sdk.domain.UserInfo;
import com.valnonor.sdk.util.ApiClient;

/**
 * The SDK's service, and the state of its session for the whole process. Started with
 * login_success = payResult after an order went to an outside channel, it shows
 * WaitConfirmationDialog on the game's activity and polls the order's status at the platform.
 */
public class ValnonorSDKAppService extends Service {
    public static String appId;
    public static String gameId;
    public static String channelId;
    public static String deviceId;
    /**
     * Made at class load so init can fill it without a null check.
     */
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
    /**
     * Shared by every poll in the process; this class never sets it back to 0.
     */
    public static int payCheckCount;
    /**
     * Set before the dialog shows, so another start while it is up shows no second dialog.
     */
    public static boolean waitDialogShowing;

    /**
     * Checks of one order, 2 s apart, before the service stops asking.
     */
    private static final int MAX_CHECKS = 150;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "payResult".equals(intent.getStringExtra("login_success"))) {
            // Cleared first, so a paid status left from an earlier order cannot end this poll at
            // once.
            payStatus = 0;
            Activity activity = ValnonorSDKManager.gameActivity();
            // With no game activity there is no dialog, but the poll still runs.
            if (activity != null && !waitDialogShowing) {
                waitDialogShowing = true;
                new WaitConfirmationDialog(activity).show();
            }
            // Read once so the thread compares against the order it was started for.
            final String orderId = WaitConfirmationDialog.pendingOrderId;
            new Thread(() -> {
                // The poll ends once the pending order is another one, so only one poll runs.
                while (payStatus != 1 && payCheckCount < MAX_CHECKS
                        && TextUtils.equals(orderId, WaitConfirmationDialog.pendingOrderId)) {
                    // Counted before the request, so a failing request still uses a check; 150
                    // checks 2 s apart is about five minutes.
                    payCheckCount++;
                    ABCResult result = ApiClient.getInstance(this).checkOrder(orderId);
                    // A null or unpaid answer just waits and asks again.
                    if (result != null && "1".equals(result.getA())) {
                        payStatus = 1;
                        break;
                    }
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        // Interruption ends the poll without marking the order paid.
                        break;
                    }
                }
            }).start();
        }
        // Not restarted after the process is killed, so a poll never resumes on its own.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
