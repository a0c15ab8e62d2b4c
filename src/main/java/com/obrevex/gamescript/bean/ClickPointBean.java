/*
 * A serializable record of one tap: its order number, screen position, press length, press count
 * and the wait between presses.
 */
package com.obrevex.gamescript.bean;

import java.io.Serializable;

public class ClickPointBean implements Serializable {
    public int num;
    public float pointX;
    public float pointY;
    public int repeat;
    public int interval;
    public int duration;

    /**
     * Compares every field by value. It takes a typed argument and returns false for null.
     */
    public boolean beEquals(ClickPointBean clickPointBean) {
        if(clickPointBean == null){
            return false;
        }
        return num == clickPointBean.num &&
                pointX == clickPointBean.pointX &&
                pointY == clickPointBean.pointY &&
                repeat == clickPointBean.repeat &&
                interval == clickPointBean.interval &&
                duration == clickPointBean.duration;
    }
}
