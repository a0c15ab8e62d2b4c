package com.obrevex.speedlib.api;

/**
 * Handed in by the game through AiShouYou.setCustomSpeedInterface. A value of 0 or less keeps the
 * default (step 0.5, maximum level 100).
 */
public interface CustomSpeedInterface {
    /**
     * Factor added per speed level above 1.
     */
    float stepping();

    /**
     * Highest speed level.
     */
    int maxSpeed();
}
