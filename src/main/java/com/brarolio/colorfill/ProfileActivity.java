/*
 * Hosts the user profile fragment and forwards all of the intent's extras as its arguments.
 */
package com.brarolio.colorfill;

import android.os.Bundle;

/**
 * 用户主页Activity：以"uid"参数承载UserProfileFragment
 */
public class ProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing fragment, so adding one again
        // would create a duplicate.
        if (savedInstanceState == null) {
            UserProfileFragment f = new UserProfileFragment();
            f.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, f, "profile").commitAllowingStateLoss();
        }
    }
}
