/*
 * Keeps a SelectedStateTextView's text matching its selected state: setStateText shows the right
 * string at once, then registers a callback that swaps strings on each change. The callback reads
 * the fields, so a later call changes the view and strings it uses.
 */
package com.obrevex.commonlib.utils;

import com.obrevex.commonlib.view.SelectedStateTextView;

public class StateTextUtils {
    private SelectedStateTextView mTextView;
    private String mNormalText;
    private String mSelectedText;

    public void setStateText(SelectedStateTextView textView, String normalText, String selectedText) {
        mTextView = textView;
        mNormalText = normalText;
        mSelectedText = selectedText;
        mTextView.setText(mTextView.isSelected() ? mSelectedText : mNormalText);
        mTextView.setOnSelectedChangeCallback(new SelectedStateTextView.OnSelectedChangeCallback() {
            @Override
            public void onSelected(boolean selected) {
                mTextView.setText(selected ? mSelectedText : mNormalText);
            }
        });
    }
}
