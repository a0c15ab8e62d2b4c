/*
 * A singleton list of observers that relays plan name additions, deletions and changes to every
 * registered OnPlantListStateChange, in registration order. Each notify method ignores a null bean
 * and skips null entries. Observers are held strongly until unregisterObserver removes them.
 */
package com.obrevex.gamescript.manager;

import com.obrevex.gamescript.bean.PlantNameBean;
import com.obrevex.gamescript.itf.OnPlantListStateChange;

import java.util.ArrayList;
import java.util.List;

public class PlantListStateObservable {
    private static final PlantListStateObservable mPlantListStateObservable = new PlantListStateObservable();
    private final List<OnPlantListStateChange> mPlantListStateChanges = new ArrayList<>();

    public static PlantListStateObservable get() {
        return mPlantListStateObservable;
    }

    public void addObserver(OnPlantListStateChange onPlantListStateChange) {
        // Duplicates are rejected, so an observer registered twice is notified once, and a single
        // unregister call removes it.
        if (!mPlantListStateChanges.contains(onPlantListStateChange)) {
            mPlantListStateChanges.add(onPlantListStateChange);
        }
    }

    public void unregisterObserver(OnPlantListStateChange onPlantListStateChange) {
        mPlantListStateChanges.remove(onPlantListStateChange);
    }

    public void notifyAdd(PlantNameBean plantNameBean) {
        if (plantNameBean == null) {
            return;
        }
        // The loop walks the live list, so an observer must not register or unregister from inside
        // its callback; changing an ArrayList during a for-each throws
        // ConcurrentModificationException.
        for (OnPlantListStateChange plantListStateChange : mPlantListStateChanges) {
            if (plantListStateChange != null) {
                plantListStateChange.add(plantNameBean);
            }
        }
    }

    public void notifyDelete(PlantNameBean plantNameBean) {
        if (plantNameBean == null) {
            return;
        }
        for (OnPlantListStateChange plantListStateChange : mPlantListStateChanges) {
            if (plantListStateChange != null) {
                plantListStateChange.delete(plantNameBean);
            }
        }
    }

    public void notifyChange(PlantNameBean plantNameBean) {
        if (plantNameBean == null) {
            return;
        }
        for (OnPlantListStateChange plantListStateChange : mPlantListStateChanges) {
            if (plantListStateChange != null) {
                plantListStateChange.change(plantNameBean);
            }
        }
    }


}
