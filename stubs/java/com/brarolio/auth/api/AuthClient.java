// Stands in for the maker's sign-in SDK: the listeners a platform reports to.
package com.brarolio.auth.api;

public class AuthClient {
    public interface TokenListener {
        void onTokenResult(TokenResult result);
    }

    public interface UserInfoListener {
        void onUserInfoResult(UserInfoResult result);
    }
}
