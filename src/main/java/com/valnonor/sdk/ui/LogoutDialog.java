package com.valnonor.sdk.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.valnonor.sdk.homepage.HomePageWindow;
import com.valnonor.sdk.util.MResource;

/**
 * Asks before the floating icon is turned off: 确定 calls onConfirm, 取消 only closes.
 */
public class LogoutDialog extends AlertDialog {
    private final HomePageWindow.ConfirmCallback mConfirmCallback;

    public LogoutDialog(Context context, HomePageWindow.ConfirmCallback confirmCallback) {
        super(context, MResource.getIdByName(context, "style", "customDialog"));
        mConfirmCallback = confirmCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(getContext(), "layout", "window_tip_dialog"));
        ((TextView) findViewById(MResource.getIdByName(getContext(), "id", "text")))
                .setText("关闭悬浮球后，可在用户中心重新打开，是否关闭？");
        TextView cancel = (TextView) findViewById(MResource.getIdByName(getContext(), "id", "cancle"));
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        TextView confirm = (TextView) findViewById(MResource.getIdByName(getContext(), "id", "jump_and_down"));
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            dismiss();
            mConfirmCallback.onConfirm();
        });
    }
}
