/*
 * Collects a phone number and an SMS code in a dialog and binds the phone through ApiClient. The
 * send-code button and the submit view each check for empty fields first. They then start an
 * AsyncTask whose network call runs off the main thread and whose result is shown as a toast in
 * onPostExecute. onCreate must set the layout before initViews looks up the views, and showTitle
 * is fixed in the constructor before initViews reads it. The optional HamePageMessage callback
 * receives true after a successful bind and false when the user presses cancel.
 */
package com.valnonor.sdk.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.domain.ABCResult;
import com.valnonor.sdk.domain.HamePageMessage;
import com.valnonor.sdk.domain.ResultCode;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.SendCodeTimer;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneDialog extends AlertDialog {
    /**
     * True only when the constructor's type is 1; it decides whether the title is visible.
     */
    private boolean showTitle;
    private HamePageMessage callback;
    private TextView titleView, cancelView, submitView;
    private EditText phoneInput, codeInput;
    private Button sendCodeButton;

    /**
     * Resolves each view by resource name through MResource and wires the three click handlers; it
     * runs from onCreate after setContentView, since findViewById finds nothing before the layout
     * is set.
     */
    private void initViews() {
        titleView = (TextView) findViewById(MResource.getIdByName(getContext(), "id", "tv_1"));
        cancelView = (TextView) findViewById(MResource.getIdByName(getContext(), "id", "cancle"));
        submitView = (TextView) findViewById(MResource.getIdByName(getContext(), "id", "sumbit"));
        phoneInput = (EditText) findViewById(MResource.getIdByName(getContext(), "id", "ed_phone"));
        codeInput = (EditText) findViewById(MResource.getIdByName(getContext(), "id", "ed_yzm"));
        sendCodeButton = (Button) findViewById(MResource.getIdByName(getContext(), "id", "btn_get_identifycode"));
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; whitespace or a malformed number is still sent
                // to the server.
                if (phoneInput.getText().toString().equals("")) {
                    Toast.makeText(getContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    requestCode(phoneInput.getText().toString());
                }
            }
        });
        // INVISIBLE rather than GONE, so the layout keeps the title's space when it is hidden.
        titleView.setVisibility(showTitle ? View.VISIBLE : View.INVISIBLE);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is checked before the code, so with both empty only the phone prompt
                // appears.
                if (phoneInput.getText().toString().equals("")) {
                    Toast.makeText(getContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (codeInput.getText().toString().equals("")) {
                    Toast.makeText(getContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    bindPhone(phoneInput.getText().toString(), codeInput.getText().toString());
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the only path that reports false; the callback is optional and is
                // skipped when null.
                if (callback != null) callback.sendMessage(false);
                dismiss();
            }
        });
    }
    /**
     * Requests an SMS code on a background thread and, on success, puts the send button behind a
     * countdown.
     */
    private void requestCode(final String phone) {
        new AsyncTask<Void, Void, ResultCode>() {

            @Override
            protected ResultCode doInBackground(Void... params) {
                JSONObject object = new JSONObject();
                try {
                    // The body carries the phone as b, the app id from ValnonorSDKAppService as z
                    // and a fixed "5" as c.
                    object.put("b", phone);
                    object.put("z", ValnonorSDKAppService.appId);
                    object.put("c", "5");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return ApiClient.getInstance(getContext()).sendSmsCode(object.toString());
            }

            @Override
            protected void onPostExecute(ResultCode result) {
                super.onPostExecute(result);
                if (result.code == 1) {
                    // 60 000 ms in total with a 1 000 ms tick, so sendCodeButton counts down over
                    // 60 steps.
                    SendCodeTimer timer = new SendCodeTimer(getContext(), sendCodeButton, 1000 * 60, 1000);
                    timer.start();
                    Toast.makeText(getContext(), "获取验证码成功,请查看手机!", Toast.LENGTH_SHORT).show();
                } else {
                    // Falls back to a generic parameter-error text when the server sends no
                    // message.
                    Toast.makeText(getContext(), result.msg == null ? "参数错误" : result.msg, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }


    public void setCallback(HamePageMessage callback) {
        this.callback = callback;
    }

    public void bindPhone(final String phone, final String code) {
        new AsyncTask<Void, Void, ABCResult>() {

            @Override
            protected ABCResult doInBackground(Void... params) {
                JSONObject object = new JSONObject();
                try {
                    object.put("mobile", phone);
                    object.put("yzm", code);
                } catch (JSONException e) {
                }
                // Passes the JSONObject itself, unlike sendSmsCode, which takes its string form.
                return ApiClient.getInstance(getContext()).bindPhone(object);
            }

            @Override
            protected void onPostExecute(ABCResult result) {
                // A null result is shown as a network error, and the dialog stays open so the user
                // can retry.
                if (result == null) {
                    Toast.makeText(getContext(), "网络错误.", Toast.LENGTH_SHORT).show();
                } else if (result.getA().equals("1")) {
                    if (callback != null) {
                        // The callback runs before dismiss, so the listener sees success while the
                        // dialog is still showing.
                        callback.sendMessage(true);
                    }
                    Toast.makeText(getContext(), "绑定成功!", Toast.LENGTH_SHORT).show();
                    dismiss();
                } else {
                    Toast.makeText(getContext(), result.getB(), Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    public BindPhoneDialog(Context context, int type) {
        // The theme is looked up by name at runtime, so a style named customDialog must exist in
        // the resources.
        super(context, MResource.getIdByName(context, "style", "customDialog"));
        showTitle = (type == 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(getContext(), "layout", "dialog_bind_phone"));
        final WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Clears the decor view's default padding so the layout can reach the window edges; the
        // attributes are reapplied unchanged.
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(params);
        initViews();
    }
}
