package com.valnonor.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.obrevex.commonlib.utils.MetaDataUtils;
import com.valnonor.sdk.dialog.JumpTipDialog;

/**
 * App-level helpers: the box app and its jumps.
 */
public class AppUtils {
    /**
     * The platform's box app (游戏盒).
     */
    private static final String BOX_PACKAGE = "com.cy.yyjia.zhe28";

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the box app with the bundle's fields when it is installed; otherwise opens its
     * download address (the manifest setting VALNONOR_BOX_URL).
     */
    public static void jumpToApp(Context context, Bundle bundle) {
        Intent intent = isAppInstalled(context, BOX_PACKAGE)
                ? context.getPackageManager().getLaunchIntentForPackage(BOX_PACKAGE)
                : null;
        if (intent != null) {
            if (bundle != null) {
                intent.putExtras(bundle);
            }
        } else {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(MetaDataUtils.getStringValue(context, "VALNONOR_BOX_URL")));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Asks before jumping to the box app with the bundle's fields.
     */
    public static void sendAction(Context context, Bundle bundle) {
        new JumpTipDialog(context, bundle).show();
    }
}
