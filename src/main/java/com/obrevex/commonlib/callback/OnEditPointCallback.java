package com.obrevex.commonlib.callback;

public interface OnEditPointCallback {
    void onComplete(int layer, int deep, int addPath);

    void onDelete();

    void onCancel();
}
