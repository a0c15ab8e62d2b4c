package com.obrevex.speedlib.api;

import android.app.Dialog;

/**
 * Speed state of the process and the bridge to the native speed engine.
 */
public class AiShouYou {

    static {
        System.loadLibrary("speed");
    }

    /**
     * The floating icon that shows now, so a new one can dismiss it.
     */
    public static Dialog mCacheDialog;
    /**
     * Speed level, from 1; 0 until the speed panel first shows.
     */
    public static int mSpeed;
    public static boolean mIsPlaying;

    /**
     * Null until the game hands one in.
     */
    private static CustomSpeedInterface mCustomSpeedInterface;

    public static CustomSpeedInterface getCustomSpeedInterface() {
        return mCustomSpeedInterface;
    }

    public static void setCustomSpeedInterface(CustomSpeedInterface customSpeedInterface) {
        mCustomSpeedInterface = customSpeedInterface;
    }

    /**
     * Hands the factor to the engine; 1.0 is normal speed.
     */
    public static void aiShouYouSpeed(float speed) {
        // The factor goes straight to the native engine.
        nativeSpeed(speed);
    }

    /**
     * The factor the engine runs at now.
     */
    public static native float engineSpeed();

    private static native void nativeSpeed(float speed);
}
