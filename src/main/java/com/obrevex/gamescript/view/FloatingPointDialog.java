package com.obrevex.gamescript.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.obrevex.commonlib.callback.OnEditPointCallback;
import com.obrevex.commonlib.callback.OnIconMoveListener;
import com.obrevex.commonlib.color.ColorsSet;
import com.obrevex.gamescript.bean.ClickPointBean;
import com.obrevex.gamescript.manager.CurrentPlantPointDialogManager;
import com.obrevex.gamescript.manager.PlantManager;
import com.obrevex.gamescript.manager.PlantPlayManager;

/**
 * One draggable floating window per click point. Dragging writes the window's top-left offset back
 * into the bean's pointX/pointY.
 */
public class FloatingPointDialog {

    private final Dialog mDialog;
    private final ClickPointView mClickPointView;

    public FloatingPointDialog(Activity activity, ClickPointBean clickPointBean, DialogInterface.OnDismissListener onDismissListener) {
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mDialog.setCancelable(false);
        mDialog.setOnDismissListener(onDismissListener);
        mClickPointView = new ClickPointView(activity, clickPointBean);
        mClickPointView.getMovableDialogManager().setOnIconMoveListener(new OnIconMoveListener() {

            // Holds the window's attribute object across moves; it is re-read on every move.
            WindowManager.LayoutParams windowLayoutParams;

            @Override
            public void onMove(float mx, float my) {
                // While a plan is running, drags are ignored so the point cannot move mid-run.
                if(!PlantPlayManager.get().isRunning()){
                    windowLayoutParams = mDialog.getWindow().getAttributes();
                    // Centres the marker under the finger, for example mx 300 and width 52 give x
                    // 274. The stored pointX is therefore the top-left, not the centre.
                    windowLayoutParams.x = (int) (mx - mClickPointView.getWidth()/2F);
                    windowLayoutParams.y = (int) (my - mClickPointView.getHeight()/2F);
                    clickPointBean.pointX = windowLayoutParams.x;
                    clickPointBean.pointY = windowLayoutParams.y;

                    mDialog.getWindow().setAttributes(windowLayoutParams);
                }
            }

            @Override
            public void onClick() {
                // Editing is refused while a plan is running.
                if(PlantPlayManager.get().isRunning()){
                    Toast.makeText(activity,"方案正在执行，不可设置",Toast.LENGTH_SHORT).show();
                    return;
                }

                PointPopMenuDialog pointPopMenuDialog = new PointPopMenuDialog(activity, mClickPointView.getClickPointBean(),
                        new OnEditPointCallback() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onDelete() {
                                // Removes the point from the current plan, tells the manager, then
                                // closes this window.
                                PlantManager.getManager().removeCurrentPlantPoint(mClickPointView.getClickPointBean());
                                CurrentPlantPointDialogManager.get().deletePoint(FloatingPointDialog.this);
                                mDialog.dismiss();
                            }

                            @Override
                            public void onComplete(int repeat, int interval, int duration) {
                                mClickPointView.getClickPointBean().repeat = repeat;
                                mClickPointView.getClickPointBean().interval = interval;
                                mClickPointView.getClickPointBean().duration = duration;
                            }
                        });
                pointPopMenuDialog.showMenu(mClickPointView);
            }
        });
        setContentView();


        // LEFT|TOP makes x/y offsets from the top-left, matching how pointX/pointY are stored.
        mDialog.getWindow().setGravity(Gravity.LEFT | Gravity.TOP);
        // The window never takes key focus, so keys keep going to the window beneath.
        mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        mDialog.getWindow().setDimAmount(0F);
        mDialog.show();
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor(ColorsSet.TRANSPARENT)));
        WindowManager.LayoutParams windowLayoutParams = mDialog.getWindow().getAttributes();
        windowLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Restores the saved position; the bean's coordinates are truncated to int.
        windowLayoutParams.x = (int) clickPointBean.pointX;
        windowLayoutParams.y = (int) clickPointBean.pointY;
        mDialog.getWindow().setAttributes(windowLayoutParams);
    }


    private void setContentView() {
        // The content is the marker's square size.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(mClickPointView.getViewWidth(), mClickPointView.getViewWidth());
        mDialog.setContentView(mClickPointView, layoutParams);
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            mDialog.dismiss();
        }
    }

    public void show() {
        if (mDialog == null || mDialog.isShowing()) {
            return;
        }
        mDialog.show();
    }

    public void setText(String number) {
        mClickPointView.setText(number);
    }

    /**
     * Reads the window's current offset, which matches the bean after any drag.
     */
    public int getX() {
        return mDialog.getWindow().getAttributes().x;
    }

    public int getY() {
        return mDialog.getWindow().getAttributes().y;
    }
}
