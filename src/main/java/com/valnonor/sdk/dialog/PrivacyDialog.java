/*
 * Shows the privacy prompt and turns its text into an agreement notice with two links that open
 * FloatWebActivity. onCreate wires the close and jump views, then clicks jumpView itself, so the
 * dialog appears with the notice already shown and the button reading 不同意. From then on, close
 * saves the choice in shared preferences, continues the SDK flow through ValnonorSDKManager and
 * dismisses; the jump view ends the process.
 */
package com.valnonor.sdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valnonor.sdk.ValnonorSDKManager;
import com.valnonor.sdk.domain.OnInstanceLinstener;
import com.valnonor.sdk.floatwindow.FloatWebActivity;
import com.valnonor.sdk.util.MResource;

public class PrivacyDialog extends AlertDialog {
    /**
     * jumpView's text serves as the dialog state: 隐私协议 before the notice is shown, 不同意 after.
     */
    private TextView detailsView, jumpView;

    public PrivacyDialog(Activity context, OnInstanceLinstener listener) {
        super(context, MResource.getIdByName(context, "style", "MyDialogPriva"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(MResource.getIdByName(getContext(), "layout", "privacy_dialog"));
        findViewById(MResource.getIdByName(getContext(), "id", "close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is refused while the text still reads 隐私协议, that is, before the notice
                // has been shown.
                if (jumpView.getText().equals("隐私协议")) {
                    Toast.makeText(getContext(), "请先阅读用户隐私协议。", Toast.LENGTH_SHORT).show();
                } else {
                    // commit writes synchronously, so the flag is stored before the SDK call below
                    // runs.
                    getContext().getSharedPreferences("user_setting", Context.MODE_PRIVATE).edit().putBoolean("isprivacy", false).commit();
                    // Hands control back to the SDK with request code 1 and no permissions or
                    // results.
                    ValnonorSDKManager.onRequestPermissionsResult(1, null, null);
                    dismiss();
                }
            }
        });

        // The views are found before any click can run, so both handlers can read jumpView.
        detailsView = (TextView) findViewById(MResource.getIdByName(getContext(), "id", "detailes"));
        jumpView = (TextView) findViewById(MResource.getIdByName(getContext(), "id", "jump"));
        // first click shows the agreement text with links; once it reads "不同意", a click exits the app
        jumpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jumpView.getText().equals("隐私协议")) {
                    String s1 = "在您开始游戏前仔细阅读并充分理解《用户协议》《隐私协议》。若您已阅读、理解并同意上述条款内容，可点击已阅读并同意进入游戏，若您不同意上述条款内容，将无法进入游戏，可点击不同意并退出游戏。同时，本应用需获取以下权限才能正常使用";
                    SpannableStringBuilder builder = new SpannableStringBuilder(s1);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLUE);
                    // Span offsets are character indices into s1: the colour covers 16–28, both
                    // titles; the links cover 16–22 《用户协议》 and 23–28 隐私协议》. They must move
                    // if the text before or inside those titles changes.
                    builder.setSpan(foregroundColorSpan, 16, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ClickableSpan clickableSpan1 = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Intent intent = new Intent(getContext(), FloatWebActivity.class);
                            intent.putExtra("title", "用户协议");
                            intent.putExtra("url", "http://www.sdk.example/help/agreement.htm");
                            // FLAG_ACTIVITY_NEW_TASK lets the dialog's context start the activity
                            // even when it is not an Activity context.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(intent);
                        }
                    };
                    ClickableSpan clickableSpan2 = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Intent intent = new Intent(getContext(), FloatWebActivity.class);
                            intent.putExtra("title", "隐私协议");
                            intent.putExtra("url", "http://www.sdk.example/help/privacyPolicy.htm");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(intent);
                        }
                    };
                    builder.setSpan(clickableSpan1, 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(clickableSpan2, 23, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Without LinkMovementMethod, the ClickableSpans would not receive taps.
                    detailsView.setMovementMethod(LinkMovementMethod.getInstance());
                    detailsView.setText(builder);
                    detailsView.setTextSize(12);
                    jumpView.setText("不同意");
                } else if (jumpView.getText().equals("不同意")) {
                    // Ends the whole process, not just the dialog.
                    System.exit(0);
                }
            }
        });
        // Runs the first branch right away, so the notice and the 不同意 label are in place before
        // the dialog is shown.
        jumpView.performClick();
    }
}
