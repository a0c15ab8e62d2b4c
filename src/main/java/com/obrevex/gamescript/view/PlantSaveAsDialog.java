/*
 * Shows a modal dialog hosting PlantSaveAsView, then acts on its result. On completion it writes
 * the entered name into PlantManager's current plant and stores it. It then tells
 * PlantListStateObservable whether the plant was added or renamed, and only after that forwards
 * both names to the caller's callback. Cancel only dismisses and forwards.
 */
package com.obrevex.gamescript.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.obrevex.commonlib.callback.PlantSaveAsCallback;
import com.obrevex.commonlib.utils.ObjLocalizeManager;
import com.obrevex.commonlib.utils.ViewUtils;
import com.obrevex.gamescript.bean.PlantNameBean;
import com.obrevex.gamescript.manager.PlantListStateObservable;
import com.obrevex.gamescript.manager.PlantManager;

public class PlantSaveAsDialog {

    private final AlertDialog mAlertDialog;

    public PlantSaveAsDialog(Activity activity, String oldPlantName, String titleName, PlantSaveAsCallback plantSaveAsCallback) {
        mAlertDialog = new AlertDialog.Builder(activity).create();
        mAlertDialog.setCanceledOnTouchOutside(false);
        // Returning false consumes no keys, so default key handling such as back still reaches the
        // dialog; only outside touches are kept from cancelling it.
        mAlertDialog.setOnKeyListener((dialog, keyCode, event) -> {
            return false;
        });

        // Content and window settings are applied after show(), so they replace what AlertDialog
        // installed when it was created.
        mAlertDialog.show();
        int panelWidth = ViewUtils.getPanelWidth(activity);
        // Width comes from the panel width and height wraps the content; this is handed to
        // setContentView below.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(panelWidth, WindowManager.LayoutParams.WRAP_CONTENT, 0, 0, 0);

        mAlertDialog.setContentView(new PlantSaveAsView(activity, oldPlantName, titleName, new PlantSaveAsCallback() {
            @Override
            public void onCancel() {
                mAlertDialog.dismiss();
                plantSaveAsCallback.onCancel();
            }

            @Override
            public void onComplete(String newPlantName, String oldPlantName) {
                // The dialog closes before any storage work, so if a later step throws, the window
                // is already gone and only PlantSaveAsView's catch reacts.
                mAlertDialog.dismiss();
                // The name is assigned before either branch so that every saveCurrentPlant call
                // below stores the new name.
                PlantManager.getManager().getCurrentPlant().plantName = newPlantName;
                if (!TextUtils.equals(newPlantName, oldPlantName)) {
                    // An existing stored old name means this is a rename: the stored plan and its
                    // index entry move to the new name (new, old) before saving (notifyChange);
                    // otherwise the plant is saved and reported as newly added.
                    if (ObjLocalizeManager.get(activity).keyExist(oldPlantName)) {
                        PlantManager.getManager().saveCurrentPlantNameChange(activity, newPlantName, oldPlantName, PlantManager.getManager().getCurrentPlant().num);
                        PlantManager.getManager().saveCurrentPlant(activity);
                        PlantListStateObservable.get().notifyChange(new PlantNameBean(newPlantName, PlantManager.getManager().getCurrentPlant().num));
                    } else {
                        PlantManager.getManager().saveCurrentPlant(activity);
                        PlantListStateObservable.get().notifyAdd(new PlantNameBean(newPlantName, PlantManager.getManager().getCurrentPlant().num));
                    }
                } else {
                    // Same name as before: the plant is announced as added only if nothing is
                    // stored under that name yet, and it is announced before the save.
                    if (!ObjLocalizeManager.get(activity).keyExist(oldPlantName)) {
                        PlantListStateObservable.get().notifyAdd(new PlantNameBean(newPlantName, PlantManager.getManager().getCurrentPlant().num));
                    }
                    PlantManager.getManager().saveCurrentPlant(activity);
                }
                // Runs after saving and notifying; anything it throws propagates back into
                // PlantSaveAsView's catch.
                plantSaveAsCallback.onComplete(newPlantName, oldPlantName);
            }
        }), params);

        // 弹框中，输入框显示问题
        mAlertDialog.getWindow().setGravity(Gravity.CENTER);
        // These flags can keep a dialog window from taking focus or showing the soft keyboard;
        // clearing them lets the name field receive typing, and the keyboard is then requested
        // visible.
        mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
