/*
 * Listener for a plan name entry being added, deleted or changed.
 */
package com.obrevex.gamescript.itf;

import com.obrevex.gamescript.bean.PlantNameBean;

public interface OnPlantListStateChange {
    void add(PlantNameBean plantName);
    void delete(PlantNameBean plantName);
    void change(PlantNameBean plantName);
}
