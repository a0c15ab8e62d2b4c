/*
 * A TextView that reports each call to setSelected to one optional listener, after the view has
 * applied the new state. The four constructors only pass their arguments through to TextView. The
 * callback is attached later with setOnSelectedChangeCallback, and passing null turns reporting
 * off.
 */
package com.obrevex.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SelectedStateTextView extends TextView {
    private OnSelectedChangeCallback mOnSelectedChangeCallback;

    public SelectedStateTextView(Context context) {
        super(context);
    }

    public SelectedStateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectedStateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SelectedStateTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setSelected(boolean selected) {
        // The superclass call runs first, so the listener sees the view already in its new
        // selected state.
        super.setSelected(selected);
        if(mOnSelectedChangeCallback != null){
            mOnSelectedChangeCallback.onSelected(selected);
        }
    }

    public void setOnSelectedChangeCallback(OnSelectedChangeCallback onSelectedChangeCallback) {
        mOnSelectedChangeCallback = onSelectedChangeCallback;
    }

    public interface OnSelectedChangeCallback{
        void onSelected(boolean selected);
    }
}
