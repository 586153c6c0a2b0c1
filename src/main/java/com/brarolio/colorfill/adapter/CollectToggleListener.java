/*
 * Handles a user toggle of a cell's collect button. It logs an analytics event and writes the new
 * state into the PaintInfo. When a user id is present, it also shows a loading dialog and sends a
 * WorksCollectRequest. The reply goes to CollectResultCallback, which reads this listener's
 * adapter, template and viewHolder to roll back or animate. The adapter's action listener is told
 * of the change at once, without waiting for the server.
 */
package com.brarolio.colorfill.adapter;

import android.content.Context;
import android.widget.CompoundButton;

import com.brarolio.colorfill.api.AppInfo;
import com.brarolio.colorfill.api.WorksCollectRequest;
import com.brarolio.colorfill.data.PaintInfo;
import com.brarolio.colorfill.utils.AnalyticsEvents;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.widgets.MomiToggleButton;

import java.util.HashMap;

class CollectToggleListener implements MomiToggleButton.ToggleListener {
	final TemplateAdapter adapter;

	final PaintInfo template;

	final Context context;

	/**
	 * The cell the toggle came from. CollectResultCallback uses it to reset the button on failure
	 * and to play the collect animation on its likeIndicator.
	 */
	final TemplateAdapter.TemplateViewHolder viewHolder;

	CollectToggleListener(TemplateAdapter adapter, PaintInfo item,
			Context mContext, TemplateAdapter.TemplateViewHolder vh) {
		this.adapter = adapter;
		this.template = item;
		this.context = mContext;
		this.viewHolder = vh;
	}

	@Override
	public void onToggle(CompoundButton buttonView, boolean newState,
			boolean byUser) {
		// Only toggles flagged as user-driven act; a call with byUser false does nothing.
		if (byUser) {
			// With no action listener set on the adapter, the whole handler is skipped: no
			// analytics, no state change and no request.
			if (adapter.listener != null) {

					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("template", template.tlId);
					map.put("iscollect", String.valueOf(newState));

					AnalyticsEvents.onEventWithParams(context,
							"collect", map);

					// The state is written before the request, so CollectResultCallback sees the
					// intended value and can flip it back if the server reports an error.
					template.collected = newState;

					// only logged-in users sync the collect state to the server
					if (AppInfo.getUid() != null) {

						LoadingDialog.show(context);
						WorksCollectRequest req = new WorksCollectRequest(
								template.id, template.collected);
						
						req.execute(new CollectResultCallback(this));
					}
				
				// This runs whether or not a request was sent, and before any reply arrives.
				adapter.listener.onCollectChanged(template);
			}
		}
	}
}
