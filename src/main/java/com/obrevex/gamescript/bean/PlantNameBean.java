package com.obrevex.gamescript.bean;

import java.io.Serializable;

/**
 * One entry of the stored plan index: the plan's name and its num.
 */
public class PlantNameBean implements Serializable {
    /**
     * Serializable with no explicit version, so renaming or retyping fields stops stored entries
     * from reading back.
     */
    public String plantName;
    public int num;

    public PlantNameBean(String plantName, int num) {
        this.plantName = plantName;
        this.num = num;
    }
}
