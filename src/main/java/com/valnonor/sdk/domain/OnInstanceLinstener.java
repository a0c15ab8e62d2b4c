package com.valnonor.sdk.domain;

/**
 * Told by ValnonorSDKManager how sign-in ended.
 */
public interface OnInstanceLinstener {
    void onSuccess(UserInfo userInfo);

    /**
     * msg is a fixed network-error text when no answer came, otherwise the platform's message,
     * which may be null.
     */
    void onFail(String msg);
}
