package com.valnonor.sdk.domain;

/**
 * Sign-in answer: a is "1" on success, b the message, c the user.
 */
public class LoginResult {
    private String a;
    private String b;
    /**
     * Can be null even when a is "1"; ValnonorSDKManager then reports failure.
     */
    private UserInfo c;

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public UserInfo getC() {
        return c;
    }
}
