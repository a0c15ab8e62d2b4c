/*
 * Classifies a touch sequence on a floating icon as either a drag or a click. The caller passes
 * every MotionEvent to isMove: ACTION_DOWN stores the start point, ACTION_MOVE becomes a drag once
 * the finger passes the touch slop and then reports raw screen coordinates, and ACTION_UP reports
 * a click only if no drag started.
 */
package com.obrevex.commonlib.manager;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.obrevex.commonlib.callback.OnIconMoveListener;
import com.obrevex.commonlib.utils.ScreenUtil;

public class MovableDialogManager {

    private final Context mContext;
    private OnIconMoveListener mOnIconMoveListener;
    private final PointF mPointDown;
    private final PointF mPointMove;
    /**
     * Set on the first move past the slop and cleared only on the next ACTION_DOWN.
     */
    private boolean mIsMove;

    public MovableDialogManager(Context context) {
        mContext = context;
        mPointDown = new PointF();
        mPointMove = new PointF();
    }

    /**
     * 是否移动
     *
     * @param event
     * @return
     */
    public boolean isMove(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsMove = false;
                mPointDown.x = event.getRawX();
                mPointDown.y = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                mPointMove.x = event.getRawX();
                mPointMove.y = event.getRawY();
                if (mIsMove) {
                    onFloatingIconMove(event);
                } else {
                    // Only this first crossing tests the slop; e.g. with a slop of 24, a distance
                    // of 20 stays a possible click and 30 starts the drag.
                    if (ScreenUtil.distance(mPointDown, mPointMove) > ViewConfiguration.get(mContext).getScaledTouchSlop()) {
                        mIsMove = true;
                        onFloatingIconMove(event);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mIsMove) {
                    if (mOnIconMoveListener != null) {
                        mOnIconMoveListener.onClick();
                    }
                }
                break;
        }
        // Stays true on the ACTION_UP ending a drag, so the caller can consume it.
        return mIsMove;
    }

    /**
     * 移动回调
     *
     * @param ev
     */
    private void onFloatingIconMove(MotionEvent ev) {
        if (mOnIconMoveListener != null) {
            mOnIconMoveListener.onMove(ev.getRawX(), ev.getRawY());
        }
    }

    public void setOnIconMoveListener(OnIconMoveListener onIconMoveListener) {
        mOnIconMoveListener = onIconMoveListener;
    }

}
