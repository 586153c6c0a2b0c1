// Stands in for the maker's sign-in SDK: the result of a platform login (0 = ok).
package com.brarolio.auth.api;

public class TokenResult {
    private final int code;
    private final String message;
    public String token;

    public TokenResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
