package app.speed.core;

import com.obrevex.speedlib.api.AiShouYou;

/**
 * Speed-multiplier math
 *
 * The step comes from AiShouYou.getCustomSpeedInterface().stepping() when it
 * is positive and is remembered for later calls; it starts at 0.5.
 */
public class SpeedCalculator {

    private static final float DEFAULT_STEP = 0.5F;
    private static final int DEFAULT_MAX_SPEED = 100;

    /**
     * Shared by all calls. Once a positive custom stepping is seen it stays, even if the interface
     * later returns 0 or goes null.
     */
    private static float step = DEFAULT_STEP;

    /**
     * Convert a 1-based speed level to a float multiplier
     *
     * Formula: multiplier = 1.0 + (level - 1) * step
     *   level 0..1 → 1.0  (no speedup, idle state)
     *   level 2    → 1.0 + 1*0.5 = 1.5
     *   level 10   → 1.0 + 9*0.5 = 5.5
     *   level 100  → 1.0 + 99*0.5 = 50.5
     *
     * @param level speed level
     * @return float multiplier
     */
    public static float getSpeedMultiplier(int level) {
        // Levels of 1 or lower, negatives included, mean no speedup.
        if (level <= 1) return 1.0F;

        if (AiShouYou.getCustomSpeedInterface() != null
            && AiShouYou.getCustomSpeedInterface().stepping() > 0) {
            step = AiShouYou.getCustomSpeedInterface().stepping();
        }

        // Not clamped to getMaxSpeed(). With step 0.25, level 5 gives 1 + 4*0.25 = 2.0.
        return 1.0F + (level - 1) * step;
    }

    /**
     * Maximum speed level.
     * Defaults to 100; a positive AiShouYou.getCustomSpeedInterface().maxSpeed() overrides it.
     */
    public static int getMaxSpeed() {
        if (AiShouYou.getCustomSpeedInterface() != null
            && AiShouYou.getCustomSpeedInterface().maxSpeed() > 0) {
            return AiShouYou.getCustomSpeedInterface().maxSpeed();
        }
        return DEFAULT_MAX_SPEED;
    }
}
