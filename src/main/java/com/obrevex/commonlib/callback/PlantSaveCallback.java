package com.obrevex.commonlib.callback;

public interface PlantSaveCallback {
    void save();
    void saveAs();
}
