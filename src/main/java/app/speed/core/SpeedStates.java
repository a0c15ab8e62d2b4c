package app.speed.core;

import com.obrevex.speedlib.bean.SpeedBean;

/**
 * State-checking helper for SpeedBean
 */
public class SpeedStates {

    /**
     * Returns true if ANY of the 4 speed sources is open.
     */
    public static boolean isActive(SpeedBean bean) {
        // A null bean counts as inactive, and checking stops at the first open source.
        return bean != null
            && (bean.isEngineOpen()
                || bean.isDayTimeOpen()
                || bean.isClockTimeOpen()
                || bean.isH5Open());
    }
}
