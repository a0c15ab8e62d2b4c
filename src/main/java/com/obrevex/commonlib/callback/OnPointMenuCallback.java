package com.obrevex.commonlib.callback;

public interface OnPointMenuCallback {
    void onDelete();

    void onCancel();
}
