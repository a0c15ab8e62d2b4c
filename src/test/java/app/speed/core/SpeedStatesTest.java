/*
 * Checks SpeedStates.isActive: false for null and for a fresh SpeedBean, true when any one of the
 * four open flags is set alone, each flag cleared before the next is tried.
 */
package app.speed.core;

import static org.junit.Assert.*;

import org.junit.Test;

import com.obrevex.speedlib.bean.SpeedBean;

public class SpeedStatesTest {

    @Test
    public void activeWhenAnySourceIsOpen() {
        assertFalse(SpeedStates.isActive(null));
        SpeedBean bean = new SpeedBean();
        assertFalse(SpeedStates.isActive(bean));
        bean.h5Open = true;
        assertTrue(SpeedStates.isActive(bean));
        bean.h5Open = false;
        bean.clockTimeOpen = true;
        assertTrue(SpeedStates.isActive(bean));
        bean.clockTimeOpen = false;
        bean.dayTimeOpen = true;
        assertTrue(SpeedStates.isActive(bean));
        bean.dayTimeOpen = false;
        bean.engineOpen = true;
        assertTrue(SpeedStates.isActive(bean));
    }
}
