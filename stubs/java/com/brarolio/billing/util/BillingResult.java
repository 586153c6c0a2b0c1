// Stands in for the maker's billing lib: a billing answer (response 0 = ok, 1 = cancelled,
// 7 = already owned).
package com.brarolio.billing.util;

public class BillingResult {
    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }
}
