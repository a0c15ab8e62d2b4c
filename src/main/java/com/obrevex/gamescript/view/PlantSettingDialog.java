/*
 * Hosts PlantSettingView for a plant in a modal dialog, set up the same way as the save-as dialog.
 * Each callback first dismisses the dialog. onChange, onAdd and onDelete then act on PlantManager
 * and notify PlantListStateObservable, while onCancel only logs. onChange and onAdd edit
 * PlantManager's current plant, not the plantBean argument, so the current plant must be the one
 * being edited.
 */
package com.obrevex.gamescript.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.WindowManager;

import com.obrevex.commonlib.callback.OnEditPlantCallback;
import com.obrevex.commonlib.callback.OnPlantMenuCallback;
import com.obrevex.commonlib.utils.DebugUtils;
import com.obrevex.commonlib.utils.ViewUtils;
import com.obrevex.gamescript.bean.PlantBean;
import com.obrevex.gamescript.bean.PlantNameBean;
import com.obrevex.gamescript.manager.PlantListStateObservable;
import com.obrevex.gamescript.manager.PlantManager;

public class PlantSettingDialog {
    private static final String TAG = PlantSettingDialog.class.getSimpleName();
    private final AlertDialog mAlertDialog;

    /**
     * onDeletePlantCallback is invoked only from onDelete; the other outcomes reach the rest of
     * the program through PlantListStateObservable.
     */
    public PlantSettingDialog(Activity activity, PlantBean plantBean, final OnPlantMenuCallback onDeletePlantCallback) {
        mAlertDialog = new AlertDialog.Builder(activity).create();
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setOnKeyListener((dialog, keyCode, event) -> {
            return false;
        });
        mAlertDialog.show();
        int panelWidth = ViewUtils.getPanelWidth(activity);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(panelWidth, WindowManager.LayoutParams.WRAP_CONTENT, 0, 0, 0);
        mAlertDialog.setContentView(new PlantSettingView(activity, plantBean, new OnEditPlantCallback() {
            @Override
            public void onCancel() {
                mAlertDialog.dismiss();
                DebugUtils.log(TAG, "onCancel : " );
            }

            @Override
            public void onChange(String oldPlantName, String newPlantName, int repeat, int interval) {
                DebugUtils.log(TAG, "onChange : " + oldPlantName, newPlantName, ""+repeat, ""+interval);
                mAlertDialog.dismiss();
                // The stored entry is renamed first, under the current plant's num. repeat and
                // interval are then set on the in-memory plant so that the following save writes
                // all three changes together.
                PlantManager.getManager().saveCurrentPlantNameChange(activity, newPlantName, oldPlantName, PlantManager.getManager().getCurrentPlant().num);
                PlantManager.getManager().getCurrentPlant().repeat = repeat;
                PlantManager.getManager().getCurrentPlant().interval = interval;
                PlantManager.getManager().saveCurrentPlant(activity);
                // Observers learn of the change only after the plant has been saved.
                PlantListStateObservable.get().notifyChange(new PlantNameBean(newPlantName,
                        PlantManager.getManager().getCurrentPlant().num));
            }

            @Override
            public void onAdd(String plantName, int repeat, int interval) {
                DebugUtils.log(TAG, "onAdd : " + plantName, ""+repeat, ""+interval);
                mAlertDialog.dismiss();
                // Name, repeat and interval are all set before the single save, and the add is
                // announced only afterwards.
                PlantManager.getManager().getCurrentPlant().plantName = plantName;
                PlantManager.getManager().getCurrentPlant().repeat = repeat;
                PlantManager.getManager().getCurrentPlant().interval = interval;
                PlantManager.getManager().saveCurrentPlant(activity);
                PlantListStateObservable.get().notifyAdd(new PlantNameBean(plantName,
                        PlantManager.getManager().getCurrentPlant().num));
            }

            @Override
            public void onDelete(String plantName, int num) {
                mAlertDialog.dismiss();
                // Removal uses the name and num passed by the view rather than the current plant.
                // Storage goes first, then the caller's callback, then observers.
                PlantManager.getManager().removePlant(activity, plantName);
                onDeletePlantCallback.onDelete(plantName);
                PlantListStateObservable.get().notifyDelete(new PlantNameBean(plantName, num));
            }
        }), params);
        mAlertDialog.getWindow().setGravity(Gravity.CENTER);
        // As in the save-as dialog, clearing these flags lets the view's input fields take focus
        // and the keyboard appear.
        mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }


}
