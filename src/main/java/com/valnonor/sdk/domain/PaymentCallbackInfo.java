package com.valnonor.sdk.domain;

/**
 * A payment that went through: the order's money and a message.
 */
public class PaymentCallbackInfo {
    /**
     * A double, like the order's money extra.
     */
    public double money;
    public String msg;
}
