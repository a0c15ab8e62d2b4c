package com.obrevex.commonlib.callback;

public interface PlantSaveAsCallback {
    void onComplete(String oldName, String layoutName);

    void onCancel();
}
