package com.valnonor.sdk.domain;

/**
 * The signed-in user as the platform gives it.
 */
public class UserInfo {
    public String uid;
    public String username;
    /**
     * The game account (小号) under the platform user.
     */
    public String trumpetusername;
}
