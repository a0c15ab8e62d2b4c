package com.valnonor.sdk.domain;

/**
 * A payment that did not go through; code -1 is the user's cancel.
 */
public class PaymentErrorMsg {
    /**
     * -1 is the user's cancel; any other code is a failure.
     */
    public int code;
    public String msg;
    public double money;
}
