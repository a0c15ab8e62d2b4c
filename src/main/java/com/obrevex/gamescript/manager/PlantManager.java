/*
 * A singleton that holds the plan being edited and persists plans through ObjLocalizeManager. Each
 * PlantBean is stored under its own name as key, beside one index list of PlantNameBean entries
 * stored under NAMES_KEY. Saving writes the plan and appends an index entry only when the name is
 * new. Renaming moves the stored plan to the new key and rewrites matching index entries, and
 * removing deletes the plan and its first matching entry. New plans and points are numbered from
 * the index and the current point count.
 */
package com.obrevex.gamescript.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.obrevex.commonlib.utils.ObjLocalizeManager;
import com.obrevex.commonlib.utils.ScreenUtil;
import com.obrevex.gamescript.bean.ClickPointBean;
import com.obrevex.gamescript.bean.PlantBean;
import com.obrevex.gamescript.bean.PlantNameBean;

import java.util.ArrayList;
import java.util.List;

/*
此方案中的点击设计
-->新建方案，NUM排序自增长
-->配置文件中存储方案PlantBean中的内容（以方案名为键），还需要存储一个所有方案List<PlantNameBean>
-->记录当前操作点，必须记录点的顺序
 */
public class PlantManager {
    private static final String TAG = PlantManager.class.getSimpleName();
    /**
     * Key of the index list, kept in the same store as the plans saved under their own names.
     */
    private static final String NAMES_KEY = PlantManager.class.getSimpleName() + "namekey";
    private static final PlantManager mManager = new PlantManager();
    /**
     * The plan being edited and played. It is null until one is set or created, and is cleared
     * when that plan is removed.
     */
    private PlantBean mCurrentPlantBean;

    /**
     * 获取单例PlantManager
     *
     * @return PlantManager
     */
    public static PlantManager getManager() {
        return mManager;
    }


    public String getCurrentPlantName() {
        // Returns an empty string when no plan is current, so TextUtils comparisons against it
        // need no null check.
        return mCurrentPlantBean == null ? "" : mCurrentPlantBean.plantName;
    }

    public PlantBean getCurrentPlant() {
        return mCurrentPlantBean;
    }

    public void removeCurrentPlantPoint(ClickPointBean clickPointBean){
        try {
            // remove uses equals, which ClickPointBean does not override, so the exact stored
            // object must be passed. A null current plan is caught here and only logged.
            mCurrentPlantBean.clickPointBeans.remove(clickPointBean);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    public void removePlant(Context context, String plantName) {
        try {
            // Dropping the current plan when its name matches stops saveCurrentPlant from writing
            // the deleted plan back.
            if(TextUtils.equals(plantName, getCurrentPlantName())){
                mCurrentPlantBean = null;
            }
            ObjLocalizeManager.get(context).deleteObj(plantName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The index is cleaned even if deleting the plan object failed, and only the first entry
        // with that name goes. Breaking right after remove also stops the loop from continuing
        // over a list it has just changed.
        List<PlantNameBean> plantNameBeans = getPlantNames(context);
        for (PlantNameBean plantNameBean : plantNameBeans) {
            if(TextUtils.equals(plantNameBean.plantName, plantName)){
                plantNameBeans.remove(plantNameBean);
                break;
            }
        }
        savePlantNames(context, plantNameBeans);
    }

    public void setCurrentPlant(PlantBean plantBean) {
        mCurrentPlantBean = plantBean;
    }

    public List<ClickPointBean> getCurrentPlantPoints() {
        if (mCurrentPlantBean == null) {
            return new ArrayList<>();
        }
        return mCurrentPlantBean.clickPointBeans;
    }

    public void addPoint2CurrentPlant(ClickPointBean clickPointBean) {
        if (mCurrentPlantBean != null) {
            mCurrentPlantBean.clickPointBeans.add(clickPointBean);
        }
    }


    public void addDefaultPoint2CurrentPlant(Activity context) {
        // The new point is numbered one past the current count, so with two points it gets 3. It
        // is centred on screen with a 75 ms press, a 1000 ms gap and a single press.
        int num = getManager().getCurrentPlantPoints().size() + 1;
        ClickPointBean clickPointBean = new ClickPointBean();
        clickPointBean.pointX = ScreenUtil.getScreenWidth(context) / 2F;
        clickPointBean.pointY = ScreenUtil.getScreenHeight(context) / 2F;
        clickPointBean.duration = 75;
        clickPointBean.interval = 1000;
        clickPointBean.num = num;
        clickPointBean.repeat = 1;

        // The marker is shown even when no plan is current, but addPoint2CurrentPlant then stores
        // nothing.
        CurrentPlantPointDialogManager.get().addPoint(context, clickPointBean);
        getManager().addPoint2CurrentPlant(clickPointBean);
    }

    /**
     * Requires a current plan. The stored object moves from the old key to the new one, and every
     * index entry holding the old name is renamed.
     */
    public void saveCurrentPlantNameChange(Context context, String plantName, String oldPlantName, int num){
        ObjLocalizeManager.get(context).changeObjKey(oldPlantName, plantName);
        mCurrentPlantBean.plantName = plantName;

        List<PlantNameBean> plantNameBeans = ObjLocalizeManager.get(context).readObj(NAMES_KEY);
        if (plantNameBeans == null) {
            plantNameBeans = new ArrayList<>();
        }
        for (PlantNameBean plantNameBean : plantNameBeans) {
            if (TextUtils.equals(plantNameBean.plantName, oldPlantName)) {
                plantNameBean.plantName = plantName;
            }
        }
        // An empty index means nothing was ever indexed, so one entry is built from plantName and
        // num. A non-empty index without the old name gains no entry.
        if(plantNameBeans.size() == 0){
            plantNameBeans.add(new PlantNameBean(plantName, num));
        }
        ObjLocalizeManager.get(context).saveObj(NAMES_KEY, plantNameBeans);
    }

    public void saveCurrentPlant(Context context) {
        if (mCurrentPlantBean != null) {
            //写入本地
            ObjLocalizeManager.get(context).saveObj(mCurrentPlantBean.plantName, mCurrentPlantBean);
            // A new index entry is added only when no entry has this name, so re-saving an edited
            // plan rewrites its object and leaves the index unchanged.
            List<PlantNameBean> names = getPlantNames(context);
            boolean record = true;
            for (PlantNameBean name : names) {
                if (TextUtils.equals(name.plantName, mCurrentPlantBean.plantName)) {
                    record = false;
                    break;
                }
            }
            if (record) {
                names.add(new PlantNameBean(mCurrentPlantBean.plantName, mCurrentPlantBean.num));
                ObjLocalizeManager.get(context).saveObj(NAMES_KEY, names);
            }
        }
    }

    public PlantBean getLocalPlant(Context context, String plantName) {
        return ObjLocalizeManager.get(context).readObj(plantName);
    }

    public List<PlantNameBean> getPlantNames(Context context) {
        // Never returns null: a missing index comes back as a new empty list, which callers may
        // change and pass to savePlantNames.
        List<PlantNameBean> names = ObjLocalizeManager.get(context).readObj(NAMES_KEY);
        if (names == null) {
            names = new ArrayList<>();
        }
        return names;
    }

    public void savePlantNames(Context context, List<PlantNameBean> names) {
        ObjLocalizeManager.get(context).saveObj(NAMES_KEY, names);
    }


    //修改的名字是否与其他方案重复
    public boolean duplicateName(Context context, int num, String plantName) {
        List<PlantNameBean> names = getPlantNames(context);
        for (PlantNameBean name : names) {
            // A name counts as a duplicate only when an entry with a different num holds it, so a
            // plan may keep its own name; for example, plan 2 checking its current name gets
            // false.
            if (name.plantName.equals(plantName)) {
                if (name.num != num) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Name and num are one above the highest num in the index, e.g. saved plans 2 and 3 give num 4,
     * so a delete never hands out a name or num still in use. The plan becomes current but is not
     * saved. repeat 0 means endless playback.
     */
    public PlantBean createNewDefaultPlant(Context context) {
        PlantBean plantBean = new PlantBean();
        plantBean.clickPointBeans = new ArrayList<>();
        int newNameNum = 1;
        for (PlantNameBean name : getPlantNames(context)) {
            newNameNum = Math.max(newNameNum, name.num + 1);
        }
        plantBean.plantName = "默认方案" + newNameNum;
        plantBean.interval = 1000;
        plantBean.repeat = 0;
        plantBean.num = newNameNum;
        mCurrentPlantBean = plantBean;
        return plantBean;
    }


}
