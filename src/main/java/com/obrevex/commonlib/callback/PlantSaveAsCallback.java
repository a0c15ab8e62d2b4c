package com.obrevex.commonlib.callback;

public interface PlantSaveAsCallback {
    void onComplete(String newPlantName, String oldPlantName);

    void onCancel();
}
