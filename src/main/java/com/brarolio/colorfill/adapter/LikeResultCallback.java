package com.brarolio.colorfill.adapter;

import com.hisrv.lib.a.f.b_2;
import com.hisrv.lib.a.g;

/**
 * Receives the result of the like request sent by the given listener.
 */
class LikeResultCallback implements b_2 {

	final LikeToggleListener2 parent;

	LikeResultCallback(LikeToggleListener2 that) {
		this.parent = that;
	}

	@Override
	public void a(g response) {
		// 点赞请求的结果不做处理
	}
}
