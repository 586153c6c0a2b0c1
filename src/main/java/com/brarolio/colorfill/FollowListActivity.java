/*
 * Hosts a single follow list fragment, choosing the following or follower list and the target user
 * from the launch extras.
 */
package com.brarolio.colorfill;

import android.os.Bundle;

import com.brarolio.colorfill.api.FollowListRequest;

/**
 * 关注与粉丝列表页面Activity
 */
public class FollowListActivity extends BaseActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager restores the fragment by itself, so adding it
        // again here would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        // The launch extras must exist. A true "following" flag picks FOLLOWING, while false or
        // missing picks FOLLOWER.
        FollowListFragment f = FollowListFragment.newInstance(
                getIntent().getExtras().getBoolean("following")
                        ? FollowListRequest.ListType.FOLLOWING
                        : FollowListRequest.ListType.FOLLOWER,
                getIntent().getExtras().getString("userId")
        );
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, f, "followList").commitAllowingStateLoss();
    }
}
