package com.valnonor.sdk.domain;

/**
 * The game's listener for the user switching account in the user centre.
 */
public interface OnLogoutListener {
    /**
     * callback carries only the username.
     */
    void logoutSuccess(LogoutcallBack callback);
}
