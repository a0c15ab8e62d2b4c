/*
 * A single no-argument callback run when a main menu is dismissed.
 */
package com.obrevex.gamescript.itf;

public interface OnDismissMainMenu {
    void onDismiss();
}
