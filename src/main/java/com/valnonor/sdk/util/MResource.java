package com.valnonor.sdk.util;

import android.content.Context;

/**
 * Looks the SDK's resources up by name, so the SDK needs no R class of its own.
 */
public class MResource {

    /**
     * Returns 0 when no resource of that type has the name.
     */
    public static int getIdByName(Context context, String className, String name) {
        // getIdentifier searches the app's package, so the SDK's resources must be merged into it
        // for the lookup to find them.
        return context.getResources().getIdentifier(name, className, context.getPackageName());
    }
}
