// Stands in for the Umeng feedback SDK's Conversation (obfuscated names kept): the replies are kept
// in the app's preferences on the device; a sync sends nothing and receives no developer reply.
package com.umeng.fb.e;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.e_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class a_2 {
    private final SharedPreferences prefs;
    private final List<k> replies = new ArrayList<k>();
    private final List<k> unsent = new ArrayList<k>();

    public a_2(Context context) {
        prefs = context.getSharedPreferences("umeng_fb_conversation", Context.MODE_PRIVATE);
        try {
            JSONArray array = new JSONArray(prefs.getString("replies", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                replies.add(new k(o.optString("content"), o.optString("type")));
            }
        } catch (JSONException e) {
            replies.clear();
        }
    }

    /** All replies, oldest first. */
    public List<k> a() {
        return replies;
    }

    /** Adds a user reply. */
    public void a(String content) {
        k reply = new k(content, "user_reply");
        replies.add(reply);
        unsent.add(reply);
        save();
    }

    /** Syncs: reports no developer reply and the user replies added since the last sync. */
    public void a(final e_2 listener) {
        final List<k> sent = new ArrayList<k>(unsent);
        unsent.clear();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.a(Collections.<k>emptyList());
                    listener.b(sent);
                }
            }
        });
    }

    private void save() {
        JSONArray array = new JSONArray();
        try {
            for (k reply : replies) {
                array.put(new JSONObject().put("content", reply.k).put("type", reply.n));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs.edit().putString("replies", array.toString()).commit();
    }
}
