package com.obrevex.commonlib.callback;

public interface OnEditPlantCallback {
    void onAdd(String name, int backpackId, int plantSize);

    void onChange(String plantName, String newPlantName, int backpackId, int plantSize);

    void onCancel();

    void onDelete(String plantName, int plantSize);
}
