package com.valnonor.sdk.domain;

/**
 * A gift's receipt: a is "1" on success, b the message, c the code.
 */
public class GiftReceiveResult {
    private String a;
    private String b;
    /**
     * Holds the received code.
     */
    private String c;

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }
}
