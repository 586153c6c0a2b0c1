// Replacement for the maker's missing network library: the device's network type and the last I/O error.
package com.hisrv.lib.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public final class NetworkUtils {

	public enum NetworkType { WIFI, N2G, N3G, N4G, UNKNOWN }

	private static volatile String lastError;

	private NetworkUtils() {
	}

	public static NetworkType getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NetworkType.UNKNOWN;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NetworkType.WIFI;
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
			return NetworkType.N2G;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return NetworkType.N4G;
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			return NetworkType.N3G;
		default:
			return NetworkType.UNKNOWN;
		}
	}

	public static String getLastError() {
		return lastError;
	}

	public static void setLastError(String error) {
		lastError = error;
	}
}
