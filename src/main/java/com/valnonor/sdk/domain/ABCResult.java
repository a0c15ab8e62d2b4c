package com.valnonor.sdk.domain;

/**
 * A plain answer: a is "1" on success, b the message.
 */
public class ABCResult {
    /**
     * A string, so success is compared with "1", not the number 1.
     */
    private String a;
    private String b;

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }
}
