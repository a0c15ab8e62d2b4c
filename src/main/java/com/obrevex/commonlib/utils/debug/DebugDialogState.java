/*
 * Integer flags for a debug dialog's state: OPEN is 1 and CLOSE is 0.
 */
package com.obrevex.commonlib.utils.debug;

public class DebugDialogState {
    public static final int OPEN = 1;
    public static final int CLOSE = 0;
}
