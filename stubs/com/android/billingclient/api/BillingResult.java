// Part of the Google Play Billing stand-in (billing SDK, not served by any registry).
// The outcome of a call: a response code and a message.
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() { return responseCode; }

    public String getDebugMessage() { return debugMessage; }

    @Override
    public String toString() { return "BillingResult(" + responseCode + ", " + debugMessage + ")"; }
}
