/*
 * Registers push tags built from the locale language, the app version name and the manifest's
 * JPUSH_CHANNEL meta-data. Each tag gets its own prefix and is passed through sanitizeTag. The
 * class also sets or clears the push alias.
 */
package com.brarolio.colorfill.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.jpush.android.api.JPushInterface;

import com.brarolio.colorfill.api.AppInfo;

import java.util.HashSet;
import java.util.Set;

public class PushTagHelper {

	private static final String LANGUAGE_PREFIX = "l_";
	private static final String VERSION_PREFIX = "v_";
	private static final String CHANNEL_PREFIX = "c_";

	public static void setPushTags(Context context) {
		Set<String> tags = new HashSet<String>();
		tags.add(LANGUAGE_PREFIX + sanitizeTag(AndroidUtils.getLocaleLanguage()));
		tags.add(VERSION_PREFIX + sanitizeTag(AppInfo.getVersionName()));
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			String channelName = appInfo.metaData.getString("JPUSH_CHANNEL");
			tags.add(CHANNEL_PREFIX + sanitizeTag(channelName));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		JPushInterface.setTags(context, tags, new TagAliasResultCallback());
	}

	public static void setPushAlias(Context context, String alias) {
		JPushInterface.setAlias(context, alias, null);
	}

	/**
	 * Tag must only consist of lower case letters, upper case letters, numbers
	 * and underscores.
	 * 
	 * @param rawTag
	 * @return pure string
	 */
	private static String sanitizeTag(String rawTag) {
		// Every character outside ASCII letters, digits and underscore becomes an underscore; for
		// example, version 2.1.0 gives tag v_2_1_0.
		return rawTag.replaceAll("[^a-z0-9_A-Z]", "_");
	}

	public static void clearPushAlias(Context context) {
		JPushInterface.setAlias(context, "", null);
	}
}
