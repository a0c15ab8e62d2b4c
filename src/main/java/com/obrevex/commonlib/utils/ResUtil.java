/*
 * Loads images from the app's assets by file name, either as a Bitmap or wrapped as a Drawable,
 * and any failure gives null instead of an exception.
 */
package com.obrevex.commonlib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * 按文件名读取 assets 下的图片
 */
public class ResUtil {

    /**
     * Returns null when the asset is missing or is no image.
     */
    public static Bitmap getBitmap(Context context, String name) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(name);
            // decodeStream itself returns null for data that is no image, and the finally block
            // still closes the stream before the result is returned.
            return BitmapFactory.decodeStream(inputStream);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Drawable getImageDrawable(Context context, String name) {
        Bitmap bitmap = getBitmap(context, name);
        // Wrapping with the app's resources sets the drawable's density to the screen's.
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }
}
