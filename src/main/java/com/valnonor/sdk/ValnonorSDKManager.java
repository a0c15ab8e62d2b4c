package com.valnonor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.obrevex.commonlib.utils.MetaDataUtils;
import com.valnonor.sdk.dialog.JumpPhotoDialog;
import com.valnonor.sdk.dialog.PrivacyDialog;
import com.valnonor.sdk.domain.LoginResult;
import com.valnonor.sdk.domain.NoticeJumpResult;
import com.valnonor.sdk.domain.OnInstanceLinstener;
import com.valnonor.sdk.domain.OnPaymentListener;
import com.valnonor.sdk.ui.ChargeActivity;
import com.valnonor.sdk.floatwindow.FloatWindowManager;
import com.valnonor.sdk.util.ApiClient;

import org.json.JSONObject;

import java.util.UUID;

/**
 * The SDK's entry for the game. The first getInstance call makes the one instance on that activity:
 * it asks for privacy consent until it is given, then signs in.
 */
public class ValnonorSDKManager {
    /**
     * Shared by every caller until recycle() sets it to null.
     */
    private static ValnonorSDKManager mInstance;
    private final Activity mActivity;
    private final OnInstanceLinstener mListener;
    private Bundle mOrder;

    private ValnonorSDKManager(Activity activity, OnInstanceLinstener listener) {
        mActivity = activity;
        mListener = listener;
    }

    /**
     * Later calls, with any arguments, return the instance the first one made.
     */
    public static ValnonorSDKManager getInstance(Activity activity, OnInstanceLinstener listener) {
        if (mInstance == null) {
            mInstance = new ValnonorSDKManager(activity, listener);
            // init runs after the field is set, so onRequestPermissionsResult can reach the
            // instance while consent or sign-in is pending.
            mInstance.init();
        }
        return mInstance;
    }

    private void init() {
        // Missing meta-data gives "", so these ids are never null.
        ValnonorSDKAppService.appId = MetaDataUtils.getStringValue(mActivity, "VALNONOR_APPID");
        ValnonorSDKAppService.gameId = MetaDataUtils.getStringValue(mActivity, "VALNONOR_GAMEID");
        ValnonorSDKAppService.channelId = MetaDataUtils.getStringValue(mActivity, "VALNONOR_CHANNELID");
        ValnonorSDKAppService.deviceInfo.devicename = Build.MODEL;
        SharedPreferences setting = mActivity.getSharedPreferences("user_setting", Context.MODE_PRIVATE);
        ValnonorSDKAppService.deviceId = deviceId(setting);
        // Read before consent, so it is set whichever way init continues.
        ValnonorSDKAppService.isQuickLogin = setting.getBoolean("isquicklogin", false);
        // PrivacyDialog stores isprivacy = false once the terms are accepted.
        if (setting.getBoolean("isprivacy", true)) {
            new PrivacyDialog(mActivity, mListener).show();
        } else {
            login();
        }
    }

    /**
     * The device's Android id, or an id made once and kept in user_setting where there is none.
     */
    private String deviceId(SharedPreferences setting) {
        String id = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null or empty, and then the stored id is used.
        if (TextUtils.isEmpty(id)) {
            id = setting.getString("deviceid", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                // commit() writes synchronously, so the new id is stored before it is returned and
                // used.
                setting.edit().putString("deviceid", id).commit();
            }
        }
        return id;
    }

    /**
     * Request code 1 goes on after consent: sign-in.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Ignored before getInstance or after recycle(), when there is no instance to sign in.
        if (requestCode == 1 && mInstance != null) {
            mInstance.login();
        }
    }

    private void login() {
        new AsyncTask<Void, Void, LoginResult>() {
            @Override
            protected LoginResult doInBackground(Void... params) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("z", ValnonorSDKAppService.appId);
                    object.put("g", ValnonorSDKAppService.gameId);
                    object.put("f", ValnonorSDKAppService.channelId);
                    object.put("bb", ValnonorSDKAppService.deviceId);
                    object.put("driver", ValnonorSDKAppService.deviceInfo.devicename);
                    return ApiClient.getInstance(mActivity).login(object);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(LoginResult result) {
                // An answer of "1" without a user still counts as failure.
                if (result != null && "1".equals(result.getA()) && result.getC() != null) {
                    // Stored before the listener runs, so the listener can read
                    // ValnonorSDKAppService.userInfo.
                    ValnonorSDKAppService.userInfo = result.getC();
                    // The float window is made only after a successful sign-in.
                    FloatWindowManager.getInstance(mActivity);
                    loadNotices();
                    if (mListener != null) {
                        mListener.onSuccess(result.getC());
                    }
                } else if (mListener != null) {
                    // A null result means no answer came; otherwise the platform's message, which
                    // may itself be null.
                    mListener.onFail(result == null ? "网络异常" : result.getB());
                }
            }
        }.execute();
    }

    /**
     * Shows the platform's notices, when there are any.
     */
    private void loadNotices() {
        new AsyncTask<Void, Void, NoticeJumpResult>() {
            @Override
            protected NoticeJumpResult doInBackground(Void... params) {
                try {
                    return ApiClient.getInstance(mActivity).getNotice();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(NoticeJumpResult result) {
                // Nothing shows without notices, or on a finishing activity, where showing a
                // dialog would fail.
                if (result != null && result.getC() != null && !result.getC().isEmpty() && !mActivity.isFinishing()) {
                    new JumpPhotoDialog(mActivity, result).show();
                }
            }
        }.execute();
    }

    /**
     * The game's pay call. The order's extras are those ChargeActivity reads: cporderid, money
     * (a double), productname, productdesc, rolename, servername, attach; the listener hears how
     * the payment ended.
     */
    public void pay(Bundle order, OnPaymentListener listener) {
        // Kept so showPayDialog can reopen the same order later.
        mOrder = order;
        // Static, so a second pay call replaces the first one's listener.
        ChargeActivity.paymentListener = listener;
        showPayDialog();
    }

    /**
     * Opens the pay screen on the last order.
     */
    public void showPayDialog() {
        // Nothing to open before the first pay call.
        if (mOrder == null) {
            return;
        }
        // Set before the screen starts.
        ValnonorSDKAppService.isPaying = true;
        // The order's extras go to ChargeActivity as given.
        mActivity.startActivity(new Intent(mActivity, ChargeActivity.class).putExtras(mOrder));
    }

    /**
     * The game's activity, where the SDK shows its dialogs; null before getInstance.
     */
    static Activity gameActivity() {
        return mInstance == null ? null : mInstance.mActivity;
    }

    /**
     * Ends the session: the user is signed out and the next getInstance starts anew.
     */
    public void recycle() {
        ValnonorSDKAppService.userInfo = null;
        // The next getInstance takes its own activity and listener and runs consent or sign-in
        // again.
        mInstance = null;
    }
}
