package com.obrevex.gamescript.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.obrevex.commonlib.callback.MovableDialogVIew;
import com.obrevex.commonlib.color.ColorsSet;
import com.obrevex.commonlib.manager.MovableDialogManager;
import com.obrevex.commonlib.utils.DensityUtils;
import com.obrevex.gamescript.bean.ClickPointBean;

/**
 * Round marker for one click point, drawn as three concentric discs with the point's text centred
 * on top. It keeps the ClickPointBean it was built with.
 */
public class ClickPointView extends TextView implements MovableDialogVIew {

    private static final String LOG = ClickPointView.class.getSimpleName();

    private final Paint mPaint = new Paint();
    private final int mWidth;
    private ClickPointBean mClickPointBean;

    private final MovableDialogManager mMovableDialogManager;
    public ClickPointView(Context context,ClickPointBean clickPointBean) {
        super(context);
        mClickPointBean = clickPointBean;

        // The size is given in px because dip2px already returns pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, 14));
        mWidth = DensityUtils.dip2px(context, 26);
        setTextColor(Color.parseColor(ColorsSet.WHITE));
        setGravity(Gravity.CENTER);

        mMovableDialogManager = new MovableDialogManager(context);
    }

    public int getViewWidth() {
        return mWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Always square, mWidth by mWidth, whatever the specs or text length. super still runs so
        // TextView measures its text, and then the result is overridden.
        setMeasuredDimension(mWidth, mWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The discs are drawn largest first, with radii of half the width minus 1, 2 and 3 dip2px
        // units. This leaves a thin dark ring, then a white ring, around a theme-coloured fill.
        mPaint.reset();
        mPaint.setColor(Color.parseColor(ColorsSet.WOOD_BLACK));
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(DensityUtils.dip2px(getContext(),2));
        canvas.drawCircle(mWidth/2F,mWidth/2F,mWidth/2F - DensityUtils.dip2px(getContext(),1), mPaint);

        mPaint.setColor(Color.parseColor(ColorsSet.WHITE));
        canvas.drawCircle(mWidth/2F,mWidth/2F,mWidth/2F - DensityUtils.dip2px(getContext(),2), mPaint);

        mPaint.setColor(Color.parseColor(ColorsSet.getMainThemeColor(getContext())));
        canvas.drawCircle(mWidth/2F,mWidth/2F,mWidth/2F - DensityUtils.dip2px(getContext(),3), mPaint);

        // Runs last so the text paints over the discs.
        super.onDraw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Never calls super and always returns true, so this view consumes every touch and
        // TextView's own click handling never runs. Drags and taps are left to the manager.
        mMovableDialogManager.isMove(ev);

        return true;
    }

    public ClickPointBean getClickPointBean() {
        return mClickPointBean;
    }

    @Override
    public MovableDialogManager getMovableDialogManager() {
        return mMovableDialogManager;
    }
}
