package com.valnonor.sdk.domain;

/**
 * The game's listener for the outcome of a payment.
 */
public interface OnPaymentListener {
    /**
     * Held in ChargeActivity.paymentListener, so only the latest pay call's listener hears.
     */
    void paymentSuccess(PaymentCallbackInfo callbackInfo);

    void paymentError(PaymentErrorMsg errorMsg);
}
