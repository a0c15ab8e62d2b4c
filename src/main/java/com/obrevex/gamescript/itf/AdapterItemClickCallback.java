/*
 * Receives row taps and delete requests from a list adapter, identified by position.
 */
package com.obrevex.gamescript.itf;

import android.view.View;

public interface AdapterItemClickCallback {
    void onItemClick(View view, int position);
    void onItemDelete(int position);
}
