/*
 * A serializable plan: a named, numbered, ordered list of taps, played repeat times with interval
 * between rounds.
 */
package com.obrevex.gamescript.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlantBean implements Serializable {
    public List<ClickPointBean> clickPointBeans = new ArrayList<>();
    public String plantName;
    public int repeat;
    public int interval;
    public int num;
    /**
     * Points are compared position by position, so the same taps in another order are not equal.
     * num is not compared, and plantName on this side must not be null.
     */
    public boolean beEquals(PlantBean plantBean){
        if(plantBean == null){
            return false;
        }
        if(clickPointBeans.size() != plantBean.clickPointBeans.size()){
            return false;
        }
        boolean pointsEquals = true;
        for (int i = 0; i < clickPointBeans.size(); i++) {
            if(!clickPointBeans.get(i).beEquals(plantBean.clickPointBeans.get(i))){
                pointsEquals = false;
                break;
            }
        }
        return plantName.equals(plantBean.plantName) &&
                repeat == plantBean.repeat &&
                interval == plantBean.interval &&
                pointsEquals;
    }
}
