package com.obrevex.commonlib.callback;

public interface OnCloseMainMenuCallback {
    void onCloseMainMenu();
}
