package com.obrevex.commonlib.callback;

public interface OnEditPlantCallback {
    void onAdd(String plantName, int repeat, int interval);

    void onChange(String oldPlantName, String newPlantName, int repeat, int interval);

    void onCancel();

    void onDelete(String plantName, int num);
}
