/*
 * Stand-in for the in-app billing client's result (see IabHelper).
 */
package com.jalrovia.interestcalculator.components.inappuitilities;

public class IabResult {
    private final int response;

    public IabResult(int response) {
        this.response = response;
    }

    public int getResponse() {
        return response;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
