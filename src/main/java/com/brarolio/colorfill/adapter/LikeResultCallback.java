/*
 * Request callback for a like toggle that keeps a reference to the TemplateLikeToggleListener
 * which sent the request.
 */
package com.brarolio.colorfill.adapter;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;

class LikeResultCallback implements Request.Callback {

	final TemplateLikeToggleListener parent;

	LikeResultCallback(TemplateLikeToggleListener that) {
		this.parent = that;
	}

	@Override
	public void onResponse(Response response) {
		// 点赞请求的结果不做处理
	}
}
