/*
 * Asks whether to jump to another app's detail page, or offers a download when that app is not
 * installed, and passes the constructor's bundle to AppUtils.jumpToApp.
 */
package com.valnonor.sdk.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valnonor.sdk.util.AppUtils;
import com.valnonor.sdk.util.MResource;

public class JumpTipDialog extends AlertDialog {

    private boolean installed;
    private String tipText;
    private TextView cancelView, jumpDownView;
    private Bundle jumpBundle;

    public JumpTipDialog(Context context, Bundle bundle) {
        super(context, MResource.getIdByName(context, "style", "customDialog"));
        jumpBundle = bundle;
        tipText = "您是否跳转小号详情页";
    }

    private void setupViews() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(MResource.getIdByName(getContext(), "layout", "window_tip_dialog"));
        setupViews();
        // Checked once here; the labels chosen below keep this result even if the app is installed
        // while the dialog is open.
        installed = AppUtils.isAppInstalled(getContext(), "com.cy.yyjia.zhe28");
        TextView text = (TextView) findViewById(MResource.getIdByName(getContext(), "id", "text"));
        cancelView = (TextView) findViewById(MResource.getIdByName(getContext(), "id", "cancle"));
        jumpDownView = (TextView) findViewById(MResource.getIdByName(getContext(), "id", "jump_and_down"));
        text.setText(installed ? tipText : "您还没有游戏盒APP,是否下载APP?");
        // When the app is missing, the cancel view is relabelled 跳转, and its click handler tests
        // for that label.
        cancelView.setText(installed ? "取消" : "跳转");
        jumpDownView.setText(installed ? "立即跳转" : "下载APP");
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package is checked again at click time. The 跳转 label jumps only once the app
                // is installed, a missing app gets a download prompt, and with the app present at
                // creation (label 取消) the click only closes.
                if (cancelView.getText().toString().equals("跳转") && AppUtils.isAppInstalled(getContext(), "com.cy.yyjia.zhe28")) {
                    AppUtils.jumpToApp(getContext(), jumpBundle);
                } else if (!AppUtils.isAppInstalled(getContext(), "com.cy.yyjia.zhe28")) {
                    Toast.makeText(getContext(), "请先下载APP", Toast.LENGTH_SHORT).show();
                } else {
                    dismiss();
                }
            }
        });
        jumpDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always calls jumpToApp whatever the install state, and the dialog stays open.
                AppUtils.jumpToApp(getContext(), jumpBundle);

            }
        });
    }
}
