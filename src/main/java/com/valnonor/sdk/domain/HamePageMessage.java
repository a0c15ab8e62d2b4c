package com.valnonor.sdk.domain;

/**
 * A page's report back to whoever opened it; isok is the page's result.
 */
public interface HamePageMessage {
    /**
     * Passes only the page's result, with no further data.
     */
    void sendMessage(boolean isok);
}
