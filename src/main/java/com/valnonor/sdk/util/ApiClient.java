package com.valnonor.sdk.util;

import android.content.Context;

import com.google.gson.Gson;
import com.obrevex.commonlib.utils.MetaDataUtils;
import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.domain.ABCResult;
import com.valnonor.sdk.domain.ChargeCouponListResult;
import com.valnonor.sdk.domain.GiftReceiveResult;
import com.valnonor.sdk.domain.GiftResult;
import com.valnonor.sdk.domain.GongLueResult;
import com.valnonor.sdk.domain.LoginResult;
import com.valnonor.sdk.domain.MainfragmentResult;
import com.valnonor.sdk.domain.NoticeJumpResult;
import com.valnonor.sdk.domain.PayDataResult;
import com.valnonor.sdk.domain.ResultCode;
import com.valnonor.sdk.domain.SumbitPayResult;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The platform server's calls. Each posts its JSON to the platform's base address (the manifest
 * setting VALNONOR_API_URL) and reads the answer into its result class. Calls block, so they run
 * off the main thread; a failed call gives null.
 */
public class ApiClient {
    private static ApiClient mInstance;
    private final String mBaseUrl;
    private final Gson mGson = new Gson();

    private ApiClient(Context context) {
        mBaseUrl = MetaDataUtils.getStringValue(context, "VALNONOR_API_URL");
    }

    public static synchronized ApiClient getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ApiClient(context);
        }
        return mInstance;
    }

    public LoginResult login(JSONObject params) {
        return post("sdk/login", params.toString(), LoginResult.class);
    }

    public MainfragmentResult getMainInfo() throws Exception {
        return post("sdk/main", userParams().toString(), MainfragmentResult.class);
    }

    /**
     * Up to num guides of the given page.
     */
    public GongLueResult getGongLue(String num, String page) throws Exception {
        return post("sdk/gonglue", userParams().put("num", num).put("page", page).toString(), GongLueResult.class);
    }

    public GiftResult getGiftList(String page) throws Exception {
        return post("sdk/gifts", userParams().put("page", page).toString(), GiftResult.class);
    }

    public GiftReceiveResult receiveGift(String giftId) throws Exception {
        return post("sdk/gift/receive", userParams().put("id", giftId).toString(), GiftReceiveResult.class);
    }

    /**
     * The notices to show after sign-in.
     */
    public NoticeJumpResult getNotice() throws Exception {
        return post("sdk/notices", userParams().toString(), NoticeJumpResult.class);
    }

    public NoticeJumpResult reportNoticeClick(String nid) {
        try {
            return post("sdk/notice/click", userParams().put("nid", nid).toString(), NoticeJumpResult.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends an SMS code to the phone "b" of the JSON.
     */
    public ResultCode sendSmsCode(String json) {
        return post("sdk/sms", json, ResultCode.class);
    }

    /**
     * Binds the phone "mobile" to the signed-in user with its SMS code "yzm".
     */
    public ABCResult bindPhone(JSONObject params) {
        try {
            params.put("z", ValnonorSDKAppService.appId);
            params.put("zz", ValnonorSDKAppService.userInfo.username);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return post("sdk/phone/bind", params.toString(), ABCResult.class);
    }

    /**
     * Opens an order for the game's product and prices it.
     */
    public PayDataResult getPayInfo(JSONObject params) {
        return post("pay/info", params.toString(), PayDataResult.class);
    }

    /**
     * Prices the order again with the card "c" (0 for none).
     */
    public PayDataResult getPayInfoByExtend(JSONObject params) {
        return post("pay/extend", params.toString(), PayDataResult.class);
    }

    /**
     * Prices the order again with the coupon "l" (0 for none) and the card "c".
     */
    public PayDataResult getPayInfoByCoupon(JSONObject params) {
        return post("pay/coupon", params.toString(), PayDataResult.class);
    }

    /**
     * The coupons usable for the money "b" with the card "c".
     */
    public ChargeCouponListResult getCouponList(JSONObject params) {
        return post("pay/coupons", params.toString(), ChargeCouponListResult.class);
    }

    public SumbitPayResult submitPayOrder(JSONObject params) {
        return post("pay/submit", params.toString(), SumbitPayResult.class);
    }

    /**
     * a is "1" once the order is paid.
     */
    public ABCResult checkOrder(String orderId) {
        try {
            return post("pay/status", userParams().put("x", orderId).toString(), ABCResult.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Who asks: the app, the game and the signed-in user.
     */
    private JSONObject userParams() throws Exception {
        JSONObject object = new JSONObject();
        object.put("z", ValnonorSDKAppService.appId);
        object.put("g", ValnonorSDKAppService.gameId);
        if (ValnonorSDKAppService.userInfo != null) {
            object.put("zz", ValnonorSDKAppService.userInfo.username);
            object.put("aa", ValnonorSDKAppService.userInfo.trumpetusername);
        }
        return object;
    }

    private <T> T post(String path, String body, Class<T> resultClass) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mBaseUrl + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    answer.write(buffer, 0, n);
                }
            }
            return mGson.fromJson(answer.toString("UTF-8"), resultClass);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
