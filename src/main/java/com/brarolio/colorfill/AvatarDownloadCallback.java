/*
 * Receives the outcome of the avatar download for UserInfoActivity. Success refreshes the avatar;
 * failure clears avatarPath and shows a toast. Progress updates are ignored.
 */
package com.brarolio.colorfill;

import com.brarolio.colorfill.api.DownloadTask;
import com.brarolio.colorfill.utils.ToastUtil;

class AvatarDownloadCallback implements DownloadTask.DownloadListener {

	final UserInfoActivity activity;

	AvatarDownloadCallback(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(int progress) {
	}

	@Override
	public void onFinished(int err, int httpStatus) {
		if (err == 0) {
			activity.refreshAvatar();
		} else {
			activity.avatarPath = null;
			// The toast ends with the HTTP status, as in "<download_failed>: 404".
			ToastUtil.showToast(activity.getString(R.string.download_failed)
					+ ": " + httpStatus);
		}
	}

}
