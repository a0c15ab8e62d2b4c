/*
 * Shows a waiting animation while a payment is confirmed, and swaps it for a confirmation text
 * once ValnonorSDKAppService.payStatus becomes 1. Each show starts a background thread running
 * pollTask, which calls showConfirmed every 3 seconds. showConfirmed posts the view changes to
 * mainHandler and clears polling, and that ends the loop. A dismiss also clears polling and resets
 * ValnonorSDKAppService.waitDialogShowing.
 */
package com.valnonor.sdk.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.util.AppUtils;
import com.valnonor.sdk.util.MResource;

public class WaitConfirmationDialog extends AlertDialog implements View.OnClickListener {
    /**
     * Static, so it is bound to the looper of the thread that first loads this class; view changes
     * from the poll thread go through it.
     */
    private static Handler mainHandler = new Handler();
    private TextView cancelText;
    private TextView rebateText;
    private TextView confirmText;
    private ImageView rocketImage;
    private AnimationDrawable rocketAnimation;
    private Runnable pollTask;
    /**
     * Cleared on confirmation or dismiss, set again on each show. The poll loop sees the change on
     * its next check, up to 3 s later.
     */
    private volatile boolean polling = true;
    public static String pendingOrderId, pendingPayMethod, pendingProductName;
    public static double pendingAmount;

    public WaitConfirmationDialog(Context context) {
        super(context, MResource.getIdByName(context, "style", "MyDialogPriva"));
    }

    /**
     * Called from the poll thread; it does nothing until payStatus is 1. It then stops the
     * animation, shows the confirmation text and ends polling on the handler's thread.
     */
    public void showConfirmed() {
        if (ValnonorSDKAppService.payStatus == 1) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    rocketAnimation.stop();
                    rocketImage.setVisibility(View.INVISIBLE);
                    confirmText.setVisibility(View.VISIBLE);
                    // Cleared inside the posted runnable, so the loop may start one more 3 s sleep
                    // before it sees the change.
                    polling = false;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The two ids are tested separately; a click on confirmText matches neither and does
        // nothing.
        if (v.getId() == cancelText.getId()) {
            dismiss();
        }
        if (v.getId() == rebateText.getId()) {
            Bundle bundle = new Bundle();
            bundle.putInt("actionId", 6);
            AppUtils.jumpToApp(getContext(), bundle);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(getContext(), "layout", "activity_wait_confirmation"));
        rocketImage = (ImageView) findViewById(MResource.getIdByName(getContext(), "id", "wait_rocketImage"));
        rocketImage.setBackgroundResource(MResource.getIdByName(getContext(), "drawable", "rocket_thrust"));
        rocketAnimation = (AnimationDrawable) rocketImage.getBackground();
        confirmText = (TextView) findViewById(MResource.getIdByName(getContext(), "id", "wait_daozhang_text"));
        rebateText = (TextView) findViewById(MResource.getIdByName(getContext(), "id", "wait_fanli_text"));
        cancelText = (TextView) findViewById(MResource.getIdByName(getContext(), "id", "wait_cancle_text"));
        confirmText.setOnClickListener(this);
        rebateText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        // Makes the cancel view visible 2 s after creation.
        cancelText.postDelayed(new Runnable() {
            @Override
            public void run() {
                cancelText.setVisibility(View.VISIBLE);
            }
        }, 2000);
        // checks the payment status every 3 seconds until it is confirmed or the dialog closes
        pollTask = new Runnable() {

            @Override
            public void run() {
                try {
                    // Waits 500 ms before the first check, and each check is followed by a 3 s
                    // sleep, so checks fall at about 0.5 s, 3.5 s, 6.5 s and so on.
                    Thread.sleep(500);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                while (polling) {
                    try {
                        showConfirmed();
                        Thread.sleep(3 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        rocketImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the rocket starts the animation again.
                rocketAnimation.start();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                polling = false;
                ValnonorSDKAppService.waitDialogShowing = false;
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                rocketAnimation.start();
                // polling is set before the thread starts, so a dialog shown again after a dismiss
                // polls again; each show starts a new thread.
                polling = true;
                new Thread(pollTask).start();

            }
        });
    }
}
