package com.obrevex.commonlib.callback;

public interface OnEditPointCallback {
    void onComplete(int repeat, int interval, int duration);

    void onDelete();

    void onCancel();
}
