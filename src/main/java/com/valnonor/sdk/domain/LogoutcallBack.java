package com.valnonor.sdk.domain;

/**
 * Handed to the game when the user switches account.
 */
public class LogoutcallBack {
    /**
     * Only the name is handed over.
     */
    public String username;
}
