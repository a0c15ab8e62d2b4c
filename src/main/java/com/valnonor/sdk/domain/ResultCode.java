package com.valnonor.sdk.domain;

/**
 * A plain answer: code 1 on success, msg the message.
 */
public class ResultCode {
    /**
     * An int, unlike the string a of ABCResult.
     */
    public int code;
    public String msg;
}
