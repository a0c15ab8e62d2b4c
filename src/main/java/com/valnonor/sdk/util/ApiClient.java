package com.valnonor.sdk.util;

import android.content.Context;

import com.google.gson.Gson;
import com.obrevex.commonlib.utils.MetaDataUtils;
import com.valnonor.sdk.domain.LoginResult;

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
