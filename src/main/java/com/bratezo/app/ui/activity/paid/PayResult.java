/*
 * Copies the entries keyed "resultStatus", "result" and "memo" from a payment result map into
 * public fields. A key missing from the map leaves its field null.
 */
package com.bratezo.app.ui.activity.paid;

import java.util.Map;

/**
 * The result map of PayTask.payV2.
 */
public class PayResult {
    public String resultStatus, result, memo;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
