// Stands in for the Umeng feedback SDK's SyncListener (obfuscated names kept).
package com.umeng.fb;

import com.umeng.fb.e.k;

import java.util.List;

public interface e_2 {
    /** Developer replies received by the sync. */
    void a(List<k> devReplies);

    /** User replies sent by the sync. */
    void b(List<k> userReplies);
}
