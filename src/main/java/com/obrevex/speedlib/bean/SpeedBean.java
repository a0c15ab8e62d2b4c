/*
 * Holds one on/off flag for each speed source; the fields are public and the getters only read
 * them back.
 */
package com.obrevex.speedlib.bean;

/**
 * Which of the four speed sources are open.
 */
public class SpeedBean {
    public boolean engineOpen;
    public boolean dayTimeOpen;
    public boolean clockTimeOpen;
    public boolean h5Open;

    public boolean isEngineOpen() {
        return engineOpen;
    }

    public boolean isDayTimeOpen() {
        return dayTimeOpen;
    }

    public boolean isClockTimeOpen() {
        return clockTimeOpen;
    }

    public boolean isH5Open() {
        return h5Open;
    }
}
