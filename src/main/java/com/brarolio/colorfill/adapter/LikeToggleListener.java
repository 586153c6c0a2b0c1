/*
 * Reacts to a user toggling a gallery item's like button. Toggles not from the user, or with no
 * adapter listener set, are ignored; otherwise it logs the event, updates the PaintInfo and the
 * count label, and, only when a uid is set, plays the like animation on a like and sends a
 * LikeWorksRequest. The adapter listener's onItemClick runs in both cases.
 */
package com.brarolio.colorfill.adapter;

import android.content.Context;
import android.widget.CompoundButton;

import com.brarolio.colorfill.api.AppInfo;
import com.brarolio.colorfill.api.LikeWorksRequest;
import com.brarolio.colorfill.data.PaintInfo;
import com.brarolio.colorfill.utils.AnalyticsEvents;
import com.brarolio.colorfill.widgets.MomiToggleButton;

import java.util.HashMap;

class LikeToggleListener implements MomiToggleButton.ToggleListener {
    final PaintInfo info;
    final GalleryAdapter owner;
    final Context context;
    final GalleryAdapter.ItemViewHolder holder;

    LikeToggleListener(GalleryAdapter a, PaintInfo p, Context c, GalleryAdapter.ItemViewHolder h) { owner = a; info = p;
        context = c; holder = h; } @Override public void onToggle(CompoundButton toggle, boolean isChecked, boolean fromUser) {
        if (fromUser && owner.listener != null) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("template", info.tlId);
            params.put("islike", String.valueOf(isChecked));
            AnalyticsEvents.onEventWithParams(context, "like", params);
            info.setLiked(isChecked);
            holder.likeButton.setText(String.valueOf(info.likeCount));
            // Without a uid the change stays local: no animation and no request are made.
            if (AppInfo.getUid() != null) {
                if (info.liked) {
                    owner.setupAnim(holder.likeIndicator);
                }
                LikeWorksRequest request = new LikeWorksRequest(info.id, info.liked);
                request.execute(new LikeCallback(this));
            }
            owner.listener.onItemClick(info);
        }
    }
}
