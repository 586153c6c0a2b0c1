/*
 * Holds process-wide client facts in static fields: version, channel, screen size, network type, a
 * device UUID, image server addresses, session data and flags. init fills most of them from an
 * Activity; until it runs they are null, and BaseRequest sends such values as the text "null" in
 * every request's shared parameters. saveToBundle and restoreFromBundle carry a subset of them
 * through a Bundle, and the secret getters delegate to MomiFloodFill.
 */
package com.brarolio.colorfill.api;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;

import com.hisrv.lib.net.NetworkUtils;
import com.brarolio.colorfill.data.Prefs;
import com.brarolio.colorfill.utils.MomiFloodFill;

import java.util.UUID;

public class AppInfo {

	private static String uid;
	private static String pushId;
	private static String versionName;
	private static String versionCode;
	private static String networkState;
	private static String resolution; // n*n
	private static String channel;
	private static String guid;
	private static String sessionToken;
	private static String imageServerW;
	private static String imageServerT;
	private static String deviceSerial;
	private static boolean isTablet;
	private static String appKey;
	private static String saltSecretPrefix;
	
	private static boolean shopNew = false;
	private static boolean feedbackReply = false;
	private static boolean enableDebug = false;

	/**
	 * Writes twelve entries; session token, device serial, tablet flag, app key, salt prefix and
	 * debug flag are not included, so after a restore they keep whatever the process already
	 * holds.
	 */
	public static void saveToBundle(Bundle toBundle) {
		toBundle.putString("uid", uid);
		toBundle.putString("pushid", pushId);
		toBundle.putString("vname", versionName);
		toBundle.putString("vcode", versionCode);
		toBundle.putString("netstate", networkState);
		toBundle.putString("resolution", resolution);
		toBundle.putString("image_server_w", imageServerW);
		toBundle.putString("image_server_t", imageServerT);
		toBundle.putString("channel", channel);
		toBundle.putString("guid", guid);
		toBundle.putBoolean("shop_new", shopNew);
		toBundle.putBoolean("feedback_reply", feedbackReply);
	}

	public static void restoreFromBundle(Bundle fromBundle) {
		// A null bundle leaves every field as it is; a missing key reads back as null for strings
		// and false for the two flags.
		if (fromBundle != null) {
			uid = fromBundle.getString("uid");
			pushId = fromBundle.getString("pushid");
			versionName = fromBundle.getString("vname");
			versionCode = fromBundle.getString("vcode");
			networkState = fromBundle.getString("netstate");
			resolution = fromBundle.getString("resolution");
			channel = fromBundle.getString("channel");
			imageServerW = fromBundle.getString("image_server_w");
			imageServerT = fromBundle.getString("image_server_t");
			guid = fromBundle.getString("guid");
			shopNew = fromBundle.getBoolean("shop_new");
			feedbackReply = fromBundle.getBoolean("feedback_reply");
		}
	}

	public static void init(Activity act) {
		// If the package lookup fails the exception is only printed, leaving version and channel
		// at their earlier values, and the rest of init still runs.
		try {
			PackageInfo pi = act.getPackageManager().getPackageInfo(act.getPackageName(), 0);
			versionName = pi.versionName;
			versionCode = String.valueOf(pi.versionCode);
			// Channel is read from the application meta-data declared in the manifest.
			channel = act.getPackageManager()
					.getApplicationInfo(act.getPackageName(), PackageManager.GET_META_DATA).metaData
					.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		setNetworkState(NetworkUtils.getNetworkType(act));
		Display d = act.getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		d.getMetrics(dm);
		// For example a 1080 by 1920 display gives "1080*1920".
		resolution = String.format("%d*%d", dm.widthPixels, dm.heightPixels);
		guid = generateDeviceId(act);
		// Image server addresses start from saved preferences and fall back to an empty string,
		// not null, when none were stored.
		imageServerW = Prefs.getString(act, "image_server_w", "");
		imageServerT = Prefs.getString(act, "image_server_t", "");
	}

	public static void setUid(String uid) {
		AppInfo.uid = uid;
	}

	public static void setSessionToken(String token) {
		AppInfo.sessionToken = token;
	}

	public static String getSessionToken() {
		return sessionToken;
	}

	public static String getImageServerW() {
		return imageServerW;
	}

	public static void setImageServerW(String imageServerW) {
		AppInfo.imageServerW = imageServerW;
	}

	public static String getImageServerT() {
		return imageServerT;
	}

	public static void setImageServerT(String imageServerT) {
		AppInfo.imageServerT = imageServerT;
	}

	public static void setPushId(String pushId) {
		AppInfo.pushId = pushId;
	}

	public static String getUid() {
		return uid;
	}

	public static String getVersionCode() {
		return versionCode;
	}

	public static String getVersionName() {
		return versionName;
	}

	/**
	 * Constant "0", sent by BaseRequest as the ct parameter.
	 */
	public static String getPlatform() {
		return "0";
	}

	public static String getNetworkState() {
		return networkState;
	}

	public static String getResolution() {
		return resolution;
	}

	public static String getChannel() {
		return channel;
	}
	
	public static String getModel() {
		return android.os.Build.MODEL;
	}
	
	public static String getOsVersion() {
		return android.os.Build.VERSION.RELEASE;
	}
	
	public static String getSdkVersion() {
		return String.valueOf(android.os.Build.VERSION.SDK_INT);
	}
	
	public static boolean isShopNew() {
		return shopNew;
	}
	
	public static void setShopNew(boolean shopNew) {
		AppInfo.shopNew = shopNew;
	}
	
	public static boolean isDebugMode() {
		return enableDebug;
	}
	
	public static void setDebugMode(boolean enableDebug) {
		AppInfo.enableDebug = enableDebug;
	}
	
	public static void setFeedbackReply(boolean feedbackReply) {
		AppInfo.feedbackReply = feedbackReply;
	}
	
	public static boolean isFeedbackReply() {
		return AppInfo.feedbackReply;
	}

	public static String getGuid() {
		return guid;
	}

	/**
	 * BaseRequest.signList appends this value to the sorted parameters before hashing.
	 */
	public static String getSecret() {
		return MomiFloodFill.getSecret();
	}

	public static String getDeviceSerial() {
		return deviceSerial;
	}

	public static void setDeviceSerial(String deviceSerial) {
		AppInfo.deviceSerial = deviceSerial;
	}

	public static boolean isTablet() {
		return isTablet;
	}

	public static void setTablet(int tablet) {
		// 1 gives true; any other value, including 0 or 2, gives false.
		AppInfo.isTablet = tablet == 1 ? true : false;
	}
	
	public static void setAppKey(String appKey) {
		AppInfo.appKey = appKey;
	}
	
	public static String getAppKey() {
		return appKey;
	}
	
	public static void setSaltSecretPrefix(String saltSecretPrefix){
		AppInfo.saltSecretPrefix = saltSecretPrefix;
	}
	
	public static String getSaltSecretPrefix(){
		return saltSecretPrefix;
	}
	
	public static String getSaltSecret(){
		return MomiFloodFill.getSaltSecret();
	}
	
	public static String getSaltSecretPass(){
		return MomiFloodFill.getSaltSecretPass();
	}

	public static void setNetworkState(NetworkUtils.NetworkType networkType) {
		// Maps the connection type to the code sent as the net parameter: WIFI 1, 2G 2, 3G 3, 4G
		// 4, and UNKNOWN or any other value 0.
		switch (networkType) {
		case WIFI:
			networkState = "1";
			break;
		case N2G:
			networkState = "2";
			break;
		case N3G:
			networkState = "3";
			break;
		case N4G:
			networkState = "4";
			break;
		case UNKNOWN:
			networkState = "0";
			break;
		default:
			networkState = "0";
			break;
		}
	}

	private static String generateDeviceId(Context con) {
		TelephonyManager tm = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
		// Concatenating with an empty string turns a null ID into the text "null", so the hashes
		// below never see null.
		String tmDevice = "" + tm.getDeviceId();
		String tmSerial = "" + tm.getSimSerialNumber();
		String androidId = "" + Settings.Secure.getString(con.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The Android ID hash forms the most significant 64 bits, and the device ID hash shifted
		// up 32 bits OR'd with the SIM serial hash forms the least significant 64 bits; the same
		// three inputs always give the same UUID string.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		return deviceUuid.toString();
	}
}
