/*
 * A single static entry point that builds a ScriptListView for the given Activity and hands it the
 * callback used to close the main menu.
 */
package com.obrevex.gamescript.base_api;

import android.app.Activity;
import android.view.View;

import com.obrevex.commonlib.callback.OnCloseMainMenuCallback;
import com.obrevex.gamescript.view.ScriptListView;

public class ScriptStandardApi {
    public static View getScriptListView(Activity context, OnCloseMainMenuCallback closeMainMenuCallback){
        return new ScriptListView(context, closeMainMenuCallback);
    }


}
