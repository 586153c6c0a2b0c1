// Stands in for the maker's sign-in SDK: the result of a platform user-info request (0 = ok).
package com.brarolio.auth.api;

import com.brarolio.auth.platform.OpenUserInfo;

public class UserInfoResult {
    private final int code;
    private final String message;
    public OpenUserInfo userInfo;

    public UserInfoResult(int code, String message) {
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
