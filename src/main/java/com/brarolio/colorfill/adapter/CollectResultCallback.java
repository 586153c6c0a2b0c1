package com.brarolio.colorfill.adapter;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.R;
import com.brarolio.colorfill.api.WorksCollectResponse;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

/**
 * Runs when the collect request returns. It closes the loading dialog, then shows the animation
 * and toast only if the item ends up collected, so un-collecting stays silent. A failed request
 * shows its message and puts the item and its button back.
 */
class CollectResultCallback implements Request.Callback {
	final CollectToggleListener listener;

	CollectResultCallback(CollectToggleListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResponse(Response result) {
		LoadingDialog.dismiss();
		WorksCollectResponse response = (WorksCollectResponse) result;
		if (response.errorCode != 0 || response.status != 0) {
			ToastUtil.showToast(response.errorCode != 0 ? response.errorMessage : response.reason);
			listener.template.collected = !listener.template.collected;
			listener.viewHolder.collectButton.setCheckedProgrammatically(listener.template.collected);
			return;
		}

		if (listener.template.collected) {
			listener.adapter.showLikeAnimation(
					listener.viewHolder.likeIndicator,
					R.drawable.ic_collect_active);

			ToastUtil.showToastResId(R.string.add_favorite_success);
		}
	}
}
