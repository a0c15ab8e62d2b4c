/*
 * A CountDownTimer tied to one button: the constructor keeps the button's current label, each tick
 * disables the button and shows the seconds left, and the finish restores the kept label and
 * enables the button again.
 */
package com.valnonor.sdk.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Counts down on the send-code button, which stays off until the time is up.
 */
public class SendCodeTimer extends CountDownTimer {
    private final Button mButton;
    private final CharSequence mText;

    public SendCodeTimer(Context context, Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mButton = button;
        mText = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setEnabled(false);
        // Rounds up, so 59001 ms left shows 60s and 500 ms shows 1s rather than 0s.
        mButton.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mButton.setEnabled(true);
        mButton.setText(mText);
    }
}
