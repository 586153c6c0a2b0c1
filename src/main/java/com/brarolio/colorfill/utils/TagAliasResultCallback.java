/*
 * Receives the tag and alias registration result and ignores it; setPushTags passes it in.
 */
package com.brarolio.colorfill.utils;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

final class TagAliasResultCallback implements TagAliasCallback {

	@Override
	public void gotResult(int resultCode, String alias, Set<String> tags) {
	}

}
