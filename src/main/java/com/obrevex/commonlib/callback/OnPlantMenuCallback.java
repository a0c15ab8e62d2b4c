package com.obrevex.commonlib.callback;

public interface OnPlantMenuCallback {
    void onAddPointClick();

    void onPlay();

    void onDelete(String plantName);

    void onCloseDialog();
}
