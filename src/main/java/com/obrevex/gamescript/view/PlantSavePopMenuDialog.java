/*
 * Wraps PlantSavePopMenuView in a wrap-content PopupWindow that showMenu drops below an anchor
 * view. Save closes the popup and announces an add when no plant is stored under the current name,
 * then saves. Save As closes the popup and opens PlantSaveAsDialog prefilled with the current
 * name. Its callbacks are empty, so all storage and notification effects come from
 * PlantSaveAsDialog itself.
 */
package com.obrevex.gamescript.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obrevex.commonlib.callback.PlantSaveAsCallback;
import com.obrevex.commonlib.callback.PlantSaveCallback;
import com.obrevex.commonlib.color.ColorsSet;
import com.obrevex.commonlib.utils.BackgroundDrawableUtil;
import com.obrevex.commonlib.utils.DensityUtils;
import com.obrevex.commonlib.utils.ObjLocalizeManager;
import com.obrevex.gamescript.bean.PlantNameBean;
import com.obrevex.gamescript.manager.PlantListStateObservable;
import com.obrevex.gamescript.manager.PlantManager;

public class PlantSavePopMenuDialog {

    private final PopupWindow mPopupWindow;
    private PlantSavePopMenuView mPlantSavePopMenuView;

    public PlantSavePopMenuDialog(Activity activity) {
        mPlantSavePopMenuView = new PlantSavePopMenuView(activity, new PlantSaveCallback() {
            @Override
            public void save() {
                // The final popup field is assigned only after this view is built. The callbacks
                // fire on clicks, which can only happen once showMenu has displayed the popup, so
                // the field is set by then.
                PlantSavePopMenuDialog.this.mPopupWindow.dismiss();
                // Existence is checked by getCurrentPlantName() while the notice uses
                // getCurrentPlant().plantName; the add notice is sent before the save.
                if (!ObjLocalizeManager.get(activity).keyExist(PlantManager.getManager().getCurrentPlantName())) {
                    PlantListStateObservable.get().notifyAdd(new PlantNameBean(PlantManager.getManager().getCurrentPlant().plantName, PlantManager.getManager().getCurrentPlant().num));
                }
                PlantManager.getManager().saveCurrentPlant(activity);
            }

            @Override
            public void saveAs() {
                PlantSavePopMenuDialog.this.mPopupWindow.dismiss();
                new PlantSaveAsDialog(activity, PlantManager.getManager().getCurrentPlantName(), "方案名称",new PlantSaveAsCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onComplete(String newPlantName, String oldPlantName) {
                    }
                });
            }
        });

        mPopupWindow = new PopupWindow(mPlantSavePopMenuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(BackgroundDrawableUtil.getRoundRectRadioDrawable(Color.parseColor(ColorsSet.TRANSPARENT),
                DensityUtils.dip2px(activity, 10f)));
        // Together with the background drawable set above, touches outside the popup dismiss it.
        mPopupWindow.setOutsideTouchable(true);
    }

    public void showMenu(View view){
        // Zero offsets place the popup directly under the anchor's bottom-left corner.
        mPopupWindow.showAsDropDown(view, 0,0);
    }
}
