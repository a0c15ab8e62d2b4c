package app.speed.bridge;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.lang.reflect.Method;

import com.obrevex.commonlib.callback.OnCloseMainMenuCallback;

/**
 * Bridge to the optional gamescript scripting engine.
 *
 * Uses reflection so that a missing script library does not crash
 * the speed module; any failure yields null.
 */
public class ScriptViewLoader {

    private static final String SCRIPT_API_CLASS = "com.obrevex.gamescript.base_api.ScriptStandardApi";

    public static View createScriptListView(Context context, OnCloseMainMenuCallback callback) {
        try {
            // Loaded by name so this class links without the script library.
            // ClassNotFoundException falls into the catch below.
            Class<?> clazz = ScriptViewLoader.class.getClassLoader()
                .loadClass(SCRIPT_API_CLASS);
            Method method = clazz.getDeclaredMethod(
                "getScriptListView", Activity.class, OnCloseMainMenuCallback.class);
            // The target is null because the method is static. If context is not an Activity,
            // invoke throws and null is returned.
            return (View) method.invoke(null, context, callback);
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }
}
