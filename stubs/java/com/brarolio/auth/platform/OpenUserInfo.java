// Stands in for the maker's sign-in SDK: the user a platform reports.
package com.brarolio.auth.platform;

import java.io.Serializable;

public class OpenUserInfo implements Serializable {
    public enum Gender { MALE, FEMALE, UNKNOWN }

    public String avatarUrl;
    public String nickname;
    public String location;
    public String token;
    public String addTime;
    public Gender gender;
}
