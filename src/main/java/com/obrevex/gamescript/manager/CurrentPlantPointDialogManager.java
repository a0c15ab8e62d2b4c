/*
 * A singleton that keeps one FloatingPointDialog per tap point of the plan being edited, each
 * labelled with its point's number. addPoint and addAllPoint create and show dialogs. hideAllPoint
 * and showAll toggle their visibility while keeping them in the list, and deletePoint drops one.
 * cleanPointData only empties the list, so any dialog still showing stays on screen and this class
 * can no longer reach it; hiding first avoids that.
 */
package com.obrevex.gamescript.manager;

import android.app.Activity;
import android.content.DialogInterface;

import com.obrevex.gamescript.bean.ClickPointBean;
import com.obrevex.gamescript.bean.PlantBean;
import com.obrevex.gamescript.view.FloatingPointDialog;

import java.util.ArrayList;
import java.util.List;

public class CurrentPlantPointDialogManager {
    /**
     * Created eagerly, so get never returns null.
     */
    private static CurrentPlantPointDialogManager mInstance = new CurrentPlantPointDialogManager();
    private final List<FloatingPointDialog> mFloatingPointDialogs = new ArrayList<>();
    public static CurrentPlantPointDialogManager get(){
        return mInstance;
    }

    public void hideAllPoint(){
        for (FloatingPointDialog floatingPointDialog : mFloatingPointDialogs) {
            if(floatingPointDialog != null && floatingPointDialog.isShowing()){
                floatingPointDialog.dismiss();
            }
        }
    }

    //显示全部点
    public void showAll(){
        for (FloatingPointDialog floatingPointDialog : mFloatingPointDialogs) {
            if(floatingPointDialog != null && !floatingPointDialog.isShowing()){
                floatingPointDialog.show();
            }
        }
    }

    public void deletePoint(FloatingPointDialog floatingPointDialog){
        // The dialog leaves the list whether or not it is showing. One that was never in the list
        // is still dismissed.
        mFloatingPointDialogs.remove(floatingPointDialog);
        if(floatingPointDialog != null && floatingPointDialog.isShowing()){
            floatingPointDialog.dismiss();
        }
    }

    public void addPoint(Activity context, ClickPointBean clickPointBean){
        if(clickPointBean == null){
            return;
        }
        // The dismiss listener does nothing, so a dialog dismissed elsewhere stays in the list,
        // and showAll brings it back.
        final FloatingPointDialog floatingPointDialog = new FloatingPointDialog(context, clickPointBean, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        // The label is the point's order number; for example, the third point shows 3.
        floatingPointDialog.setText(clickPointBean.num + "");
        mFloatingPointDialogs.add(floatingPointDialog);

        if(!floatingPointDialog.isShowing()){
            floatingPointDialog.show();
        }
    }



    public void addAllPoint(Activity context, PlantBean plantBean){
        // A null plan or null point list adds nothing, and addPoint skips null points inside the
        // list.
        if(plantBean == null || plantBean.clickPointBeans == null){
            return;
        }
        for (ClickPointBean clickPointBean : plantBean.clickPointBeans) {
            addPoint(context, clickPointBean);
        }
    }

    public void cleanPointData() {
        mFloatingPointDialogs.clear();
    }
}
