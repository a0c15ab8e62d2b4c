/*
 * Builds a draggable floating toolbar for the current plan. A translucent rounded strip holds a
 * play/stop toggle, a show/hide-points toggle, and add-point, plan-settings and save buttons, with
 * a close icon beside the strip. Each button acts on PlantManager's current plan or on
 * CurrentPlantPointDialogManager's point overlays, and reports back to the caller through
 * OnPlantMenuCallback. While a plan plays, the editing buttons and the close icon are hidden,
 * leaving only play/stop and show/hide. Every touch is offered to a MovableDialogManager first,
 * and it can consume the touch to move the view.
 */
package com.obrevex.gamescript.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obrevex.commonlib.callback.MovableDialogVIew;
import com.obrevex.commonlib.callback.OnPlantMenuCallback;
import com.obrevex.commonlib.callback.PlantSaveAsCallback;
import com.obrevex.commonlib.color.ColorsSet;
import com.obrevex.commonlib.manager.MovableDialogManager;
import com.obrevex.commonlib.utils.BackgroundDrawableUtil;
import com.obrevex.commonlib.utils.ResUtil;
import com.obrevex.commonlib.utils.StateDrawableUtils;
import com.obrevex.commonlib.utils.StateTextUtils;
import com.obrevex.gamescript.bean.PlantBean;
import com.obrevex.gamescript.manager.CurrentPlantPointDialogManager;
import com.obrevex.gamescript.manager.PlantManager;
import com.obrevex.gamescript.manager.PlantPlayManager;

public class ScriptMenuView extends CustomLinearLayout implements MovableDialogVIew {
    /**
     * Created once in the constructor, exposed through the MovableDialogVIew interface, and
     * consulted on every touch in dispatchTouchEvent.
     */
    private final MovableDialogManager mMovableDialogManager;


    public ScriptMenuView(Activity context, OnPlantMenuCallback onPlantMenuCallback) {
        super(context);


        mMovableDialogManager = new MovableDialogManager(context);
        setBackgroundColor(Color.parseColor(ColorsSet.TRANSPARENT));
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout menuLayout = new LinearLayout(context);
        menuLayout.setOrientation(LinearLayout.HORIZONTAL);
        menuLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams menuParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(menuLayout, menuParams);

        LinearLayout leftMenuLayout = new LinearLayout(context);
        leftMenuLayout.setBackgroundDrawable(BackgroundDrawableUtil.getRoundRectRadioDrawable(Color.parseColor(ColorsSet.TRANSLUCENT), getPixelWith1080(45)));
        leftMenuLayout.setOrientation(LinearLayout.HORIZONTAL);
        leftMenuLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams menuLeftParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        menuLayout.addView(leftMenuLayout, menuLeftParams);


        ImageView playImageView = new ImageView(context);
        StateListDrawable stateListDrawable = StateDrawableUtils.getStateDrawableSelect(context, "script_pause.png", "script_play.png");
        playImageView.setBackgroundDrawable(stateListDrawable);
        LinearLayout.LayoutParams playImgParams = new LinearLayout.LayoutParams(getPixelWith1080(102), getPixelWith1080(102));
        playImgParams.leftMargin = getPixelWith1080(15);
        playImgParams.topMargin = getPixelWith1080(20);
        playImgParams.rightMargin = getPixelWith1080(15);
        playImgParams.bottomMargin = getPixelWith1080(20);
        leftMenuLayout.addView(playImageView, playImgParams);
        // Selected is the idle state. The click handler below starts playback when the toggle
        // becomes unselected and stops it when it becomes selected again.
        playImageView.setSelected(true);


        ImageTextBtn btnShow = new ImageTextBtn(context);
        btnShow.setStateDrawable(StateDrawableUtils.getStateDrawableSelect(context, "script_show.png", "script_point_hide.png"));
        new StateTextUtils().setStateText(btnShow.getTextView(), "显示" ,"隐藏");
        LinearLayout.LayoutParams showParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        showParams.rightMargin = getPixelWith1080(50);
        showParams.leftMargin = getPixelWith1080(50);

        btnShow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state flips first, and then the new state decides the action: selected hides
                // every point, unselected shows them all. The button starts unselected, so the
                // first tap hides the points.
                btnShow.setSelected(!btnShow.isSelected());
                if (btnShow.isSelected()){
                    CurrentPlantPointDialogManager.get().hideAllPoint();
                }else{
                    CurrentPlantPointDialogManager.get().showAll();
                }
            }
        });
        leftMenuLayout.addView(btnShow, showParams);


        ImageTextBtn addPointBtn = new ImageTextBtn(context);
        addPointBtn.setImageViewRes("script_add_point.png");
        addPointBtn.setText("点位");
        LinearLayout.LayoutParams addPointParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        addPointBtn.setOnClickListener(v -> {
            // A default point is added to the current plan before the caller is told, so the
            // caller sees the plan with the new point.
            PlantManager.getManager().addDefaultPoint2CurrentPlant(context);
            onPlantMenuCallback.onAddPointClick();
        });
        leftMenuLayout.addView(addPointBtn, addPointParams);

        ImageTextBtn recordBtn = new ImageTextBtn(context);
        recordBtn.setImageViewRes("script_record.png");
        recordBtn.setText("方案");
        LinearLayout.LayoutParams recordParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        recordParams.leftMargin = getPixelWith1080(50);
        recordBtn.setOnClickListener(v -> {
            // The dialog receives the current plan and the menu callback. Nothing else is called
            // on it here.
            new PlantSettingDialog(context, PlantManager.getManager().getCurrentPlant(),onPlantMenuCallback);
        });
        leftMenuLayout.addView(recordBtn, recordParams);


        ImageTextBtn saveBtn = new ImageTextBtn(context);
        saveBtn.setImageViewRes("script_save.png");
        saveBtn.setText("保存");
        LinearLayout.LayoutParams saveParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        saveParams.leftMargin = getPixelWith1080(50);
        saveParams.rightMargin = getPixelWith1080(40);

        saveBtn.setOnClickListener(v -> {

            // A new popup is built on each tap and anchored to the save button.
            new PlantSavePopMenuDialog(context).showMenu(saveBtn);
        });
        leftMenuLayout.addView(saveBtn, saveParams);
        ImageView closeImg = new ImageView(context);
        closeImg.setImageBitmap(ResUtil.getBitmap(context,"script_close.png"));
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(getPixelWith1080(48), getPixelWith1080(48));
        closeParams.leftMargin = getPixelWith1080(40);
        menuLayout.addView(closeImg, closeParams);

        closeImg.setOnClickListener(v -> {

            // The in-memory current plan is compared with the stored copy that has the same name.
            // If there is no stored copy, or the two differ, a save dialog opens with the current
            // name. Both cancelling and completing that dialog close the menu, so closing always
            // ends the menu.
            String currentPlantName = PlantManager.getManager().getCurrentPlantName();
            PlantBean currentPlant = PlantManager.getManager().getCurrentPlant();
            PlantBean localPlant = PlantManager.getManager().getLocalPlant(context, currentPlantName);
            //如果两个相等则不用保存
            if (localPlant != null && localPlant.beEquals(currentPlant)){
                onPlantMenuCallback.onCloseDialog();
            }else{
                new PlantSaveAsDialog(context,currentPlantName,"方案未保存",new PlantSaveAsCallback(){
                    @Override
                    public void onCancel() {
                        onPlantMenuCallback.onCloseDialog();
                    }

                    @Override
                    public void onComplete(String newName, String originName) {
                        onPlantMenuCallback.onCloseDialog();

                    }
                });
            }

        });


        // An empty listener makes the whole view clickable, so taps on gaps between the buttons
        // are consumed here instead of passing through.
        setOnClickListener(v -> {

        });

        playImageView.setOnClickListener(v -> {
            // The state flips first. Unselected after the flip means start playing, which hides
            // the editing buttons and notifies onPlay. Selected means stop, which restores the
            // buttons. Views set to GONE shrink the strip instead of leaving gaps.
            playImageView.setSelected(!playImageView.isSelected());
            if (!playImageView.isSelected()) {
                PlantPlayManager.get().playPlant(context, PlantManager.getManager().getCurrentPlant());
                addPointBtn.setVisibility(GONE);
                recordBtn.setVisibility(GONE);
                saveBtn.setVisibility(GONE);
                closeImg.setVisibility(GONE);
                onPlantMenuCallback.onPlay();
            } else {
                PlantPlayManager.get().stopPlant();
                addPointBtn.setVisibility(VISIBLE);
                recordBtn.setVisibility(VISIBLE);
                saveBtn.setVisibility(VISIBLE);
                closeImg.setVisibility(VISIBLE);
            }

        });



    }



    @Override
    public MovableDialogManager getMovableDialogManager() {
        return mMovableDialogManager;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the manager reports a move, the event is consumed and no child button sees it.
        // Otherwise the touch is dispatched normally.
        if (getMovableDialogManager().isMove(ev)){
            return true;
        }else{
            return super.dispatchTouchEvent(ev);
        }
    }
}
