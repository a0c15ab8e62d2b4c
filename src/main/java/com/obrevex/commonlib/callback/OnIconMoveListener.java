package com.obrevex.commonlib.callback;

public interface OnIconMoveListener {
    /**
     * 移动监听
     *
     * @param offsetX 移动x轴
     * @param offsetY 移动y轴
     */
    void onMove(float offsetX, float offsetY);


    void onClick();
}
