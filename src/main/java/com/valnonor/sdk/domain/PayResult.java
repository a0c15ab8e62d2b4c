package com.valnonor.sdk.domain;

import java.util.Map;

/**
 * A pay channel's answer as key/value pairs: resultStatus ("9000" is paid) and result.
 */
public class PayResult {
    private final String resultStatus;
    private final String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map gives null fields instead of throwing.
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
        result = rawResult == null ? null : rawResult.get("result");
    }

    public String getResultStatus() {
        // A string, so compare it with "9000" as text.
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
