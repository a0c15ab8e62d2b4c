package com.obrevex.speedlib.h5_api;

import app.speed.core.SpeedCalculator;
import app.webhook.WebViewHook;

/**
 * Speed for H5 games: the game page runs at the factor of the given level.
 */
public class H5SpeedApi {

    public static void h5Speed(int level) {
        // Takes a level, not a factor; SpeedCalculator converts it before the page sees it.
        WebViewHook.setGameSpeed(SpeedCalculator.getSpeedMultiplier(level));
    }
}
