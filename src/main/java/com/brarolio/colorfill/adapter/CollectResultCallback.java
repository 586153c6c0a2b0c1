package com.brarolio.colorfill.adapter;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.R;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

/**
 * Runs when the collect request returns. It closes the loading dialog, then shows the animation
 * and toast only if the item ends up collected, so un-collecting stays silent.
 */
class CollectResultCallback implements Request.Callback {
	final CollectToggleListener listener;

	CollectResultCallback(CollectToggleListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResponse(Response result) {
		LoadingDialog.dismiss();

		if (listener.template.collected) {
			listener.adapter.showLikeAnimation(
					listener.viewHolder.likeIndicator,
					R.drawable.ic_collect_active);

			ToastUtil.showToastResId(R.string.add_favorite_success);
		}
	}
}
