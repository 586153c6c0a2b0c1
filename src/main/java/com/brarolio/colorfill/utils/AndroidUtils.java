/*
 * Collects static helpers used across the app: SHA-1 hex hashing, array lookups, a numeric id
 * encoding, dp/pixel conversion, file and asset copying, locale queries, clipboard access, package
 * metadata lookups, template loading and product-name lookup. Three pieces of shared state exist.
 * savePadding and restorePadding share one static Rect, so they must be called in that order. The
 * static productNames cache is built once and partly rewritten by later calls. loadTemplate reads
 * a database row through queryTemplate, then uses copyFile or copyAsset to restore a missing
 * template image. I/O failures are printed and swallowed rather than thrown, so callers get a
 * default value or an incomplete file.
 */
package com.brarolio.colorfill.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.brarolio.colorfill.R;
import com.brarolio.colorfill.data.StoragePaths;
import com.brarolio.colorfill.data.TemplateContract;
import com.brarolio.colorfill.data.TemplateDbHelper;
import com.brarolio.colorfill.data.TemplateInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AndroidUtils {
	
	private static final int RETRY_LIMIT = 5; 
	
	/**
	 * Channel values that make isGoogleChannel return true; matching is exact and case-sensitive.
	 */
	private static final String[] googleChannels = new String[] { "googleplay", "googleplayus" };
	/**
	 * Cache from product id to display name. It is built on the first buildProductNames call and
	 * kept for the life of the process, while ids 100–103 are rewritten on every call.
	 */
	private static Map<Integer, String> productNames;
	/**
	 * Single shared slot for savePadding/restorePadding; a second savePadding overwrites the
	 * first, whichever view it came from.
	 */
	private static Rect paddingRect = new Rect();
	
	/**
	 * Each byte becomes two lowercase hex digits, high nibble first. The do-while runs twice
	 * because count goes 0 then 1, and the second pass uses the low nibble. For byte 0x3F: high =
	 * 3 gives '3', then 0xF gives 15 - 10 + 'a' = 'f', so "3f".
	 */
	private static String toHex(byte[] digest)
	{
	    StringBuilder buf = new StringBuilder();
	    for (byte b : digest)
	    {
	        int high = (b >>> 4) & 0xf;
	        int count = 0;
	        do
	        {
	            buf.append((char) (high > 9 ? high - 10 + 'a' : high + '0'));
	            high = b & 0xf;
	        } while (count++ < 1);
	    }
	    return buf.toString();
	}	
	
	/**
	 * Returns the 40-character lowercase hex SHA-1 of text, or an empty string if the algorithm or
	 * charset is unavailable. ISO-8859-1 yields one byte per char, which is why text.length()
	 * works as the byte count; text must be non-null.
	 */
	public static String sha1Hex(String text)
	{
	    String hash = "";
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			md.update(text.getBytes("iso-8859-1"), 0, text.length());
			byte[] shaHash = md.digest();
			hash = toHex(shaHash);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return hash;
	}

	/**
	 * Hashes the plain concatenation value + salt, so ("ab", "c") and ("a", "bc") give the same
	 * hash.
	 */
	public static String sha1Pair(String value, String salt)
	{
		return sha1Hex(value + salt);
	}

	/**
	 * Linear search returning the first index whose element equals i, or -1 when it is absent or
	 * the array is empty.
	 */
	public static int indexOfInt(int[] objects, int i) {
		int index = -1;
		for (int index2 = 0; index2 < objects.length; index2++) {
			if (i == objects[index2]) {
				index = index2;
				break;
			}
		}
		return index;
	}

	/**
	 * Same first-match search for strings using s.equals, so s must be non-null while null array
	 * elements are tolerated.
	 */
	public static int indexOfString(String[] objects, String s) {
		int index = -1;
		for (int index2 = 0; index2 < objects.length; index2++) {
			if (s.equals(objects[index2])) {
				index = index2;
				break;
			}
		}
		return index;
	}

	/**
	 * Multiplies the parsed integer by 5 and appends the decimal character code of each char of
	 * the product. Example: "7" gives 35, and the chars '3' and '5' have codes 51 and 53, so the
	 * result is "5153". A non-numeric s throws NumberFormatException, and a negative product
	 * contributes 45 for its minus sign.
	 */
	public static String encodeId(String s) {
		StringBuilder builder = new StringBuilder();
		String strNum = String.valueOf(Integer.parseInt(s) * 5);
		for (int c = 0; c < strNum.length(); c++) {
			builder.append((int)strNum.charAt(c));
		}
		return builder.toString();
	}

	public static int pxToDp(Context context, int px) {
		// pixels per dp, 1.5 at density 1.5
		float scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f,
				context.getResources().getDisplayMetrics());
		// The cast truncates: 100 px at a scale of 1.5 gives 66.67, returned as 66.
		return (int) (px / scale);
	}

	/**
	 * Multiplies dip by the display density and truncates, e.g. 10 dp at density 1.5 gives 15 px.
	 */
	public static int dpToPx(Context context, int dip) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dip,
				context.getResources().getDisplayMetrics());
	}
	
	/**
	 * Copies the view's four padding values into the shared paddingRect so that restorePadding can
	 * reapply them later, possibly to another view.
	 */
	public static void savePadding(View view) {
		paddingRect.left = view.getPaddingLeft();
		paddingRect.top = view.getPaddingTop();
		paddingRect.right = view.getPaddingRight();
		paddingRect.bottom = view.getPaddingBottom();
	}
	
	public static void restorePadding(View view) {
		view.setPadding(paddingRect.left, paddingRect.top, paddingRect.right, paddingRect.bottom);
	}

	@SuppressWarnings("resource")
	public static void copyFile(File src, File des) {
		FileInputStream fi = null;
		FileOutputStream fo = null;
		FileChannel in = null;
		FileChannel out = null;
		try {
			fi = new FileInputStream(src);
			fo = new FileOutputStream(des);
			in = fi.getChannel();
			out = fo.getChannel();
			in.transferTo(0, in.size(), out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Any exception while closing is printed and dropped.
			try {
				fi.close();
				in.close();
				fo.close();
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Streams the named asset into dst in 1 KB chunks; read returns -1 at end of stream, which
	 * ends the loop. Failures are printed, leaving dst absent or partly written.
	 */
	public static void copyAsset(Context context, String filename, File dst) {
		InputStream in = null;
		FileOutputStream out = null;
		int read = 0;
		try {
			in = context.getAssets().open(filename);
			out = new FileOutputStream(dst);
			byte[] buffer = new byte[1024];
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			// Each close is null-checked because either open may have failed before its stream was
			// assigned.
			try {
				if (out != null)
					out.close();
				if (in != null)
					in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Checks only the language, so any zh locale matches whatever its country.
	 */
	public static boolean isChineseLocale() {
		Locale locale = Locale.getDefault();
		String lang = locale.getLanguage();
		return "zh".equals(lang);
	}

	/**
	 * Returns the default locale's country code, mapping an empty code to null.
	 */
	public static String getLocaleCountry() {
		Locale locale = Locale.getDefault();
		String country = null;

		if (locale != null) {
			country = locale.getCountry();

			if (TextUtils.isEmpty(country)) {
				country = null;
			}

		}

		return country;
	}
	
	/**
	 * Builds lang_country, or just lang when there is no country, e.g. "zh_CN" or "zh". Returns
	 * null when the language is empty, even if a country is set.
	 */
	public static String getLocaleTag() {
		Locale locale = Locale.getDefault();
		String localeTag = null;

		if (locale != null) { 
			String lang = locale.getLanguage();
			String country = locale.getCountry();
			if(TextUtils.isEmpty(country) && TextUtils.isEmpty(lang)) 
				return null;
			else if(TextUtils.isEmpty(country)) 
				localeTag = lang;
			else if(TextUtils.isEmpty(lang))
				return null;
			else		
			    localeTag = lang+"_"+country;
		}

		return localeTag;
	}
	
	/**
	 * Returns the default locale's language code, which may be an empty string; unlike
	 * getLocaleCountry it does not map empty to null.
	 */
	public static String getLocaleLanguage() {
		Locale locale = Locale.getDefault();
		String localeLang = null;

		if (locale != null) { 
			String lang = locale.getLanguage();	
			localeLang = lang;
		}

		return localeLang;
	}

	@SuppressLint("SimpleDateFormat")
	public static String formatTime(Context context, Long mills) {
		String dateFormatString = "MM/dd HH:mm:ss";
		return new SimpleDateFormat(dateFormatString).format(new Date(mills));
	}

	@SuppressWarnings("deprecation")
	public static void copyToClipboard(Context context, String content) {
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clipboard = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(content.trim());
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(content.trim());
		}
	}

	/**
	 * Returns the installed versionName, or an empty string if the lookup throws.
	 */
	public static String getVersionName(Context context) {
		String versionName = "";
		try {
			String pkName = context.getPackageName();
			versionName = context.getPackageManager().getPackageInfo(pkName, 0).versionName;  
		} catch (Exception e) {
			
		}
		return versionName;
	}
	
	/**
	 * Reads a channel string from the application's manifest meta-data and returns true when it
	 * equals one of googleChannels. A missing bundle, a missing key or a lookup failure each
	 * yields false.
	 */
	public static boolean isGoogleChannel(Context context) {
		boolean googleChannel = false;
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			if (bundle != null) {
				String channelId = bundle.getString("UMENG_CHANNEL");
				for (int i = 0; i < googleChannels.length; i++) {
					if (googleChannels[i].equals(channelId)) {
						googleChannel = true;
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return googleChannel;
	}
	
	/**
	 * Returns null when queryTemplate finds no row. A missing image is taken from the bundled
	 * asset only when no backup exists and tpl.source is 0. The template is returned even when no
	 * restore applies or a copy fails, so tpl.path may still be absent.
	 */
	public static TemplateInfo loadTemplate(Context context, String templateId) {
		TemplateInfo tpl = queryTemplate(context, templateId);
	    boolean deleted = tpl == null;
	    
	    if(!deleted) {
	        // restore the template image from a stored copy or from the bundled assets
	        File imgFile = new File(tpl.path);
	        if(!imgFile.exists()) {
	        	File tplImg = new File(StoragePaths.getBackupPath(tpl.label));
	        	if(tplImg.exists()) {
	        		copyFile(tplImg, imgFile);
	        	} 
	        	else if(tpl.source == 0) {
	        		copyAsset(context, StoragePaths.assetPath(tpl.label), imgFile);
	        	}
	        }
	    }
	    return tpl;
	}
	
	/**
	 * Scans every row and matches the id in Java, taking the first hit in _id-descending order.
	 * Column indexes must follow the order of TemplateContract.columns.
	 */
	private static TemplateInfo queryTemplate(Context context, String templateId) {
		TemplateInfo tpl = null;
		// Opens a fresh helper and database on every call; the cursor and the database are both
		// closed before returning.
		TemplateDbHelper dbHelper = new TemplateDbHelper(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("template", TemplateContract.columns, null, null, null, null,
				"_id DESC");
		while (cursor.moveToNext()) {
			String id = cursor.getString(0);
			if(!id.equals(templateId)) continue;
			
			tpl = new TemplateInfo();
			tpl.tid = cursor.getString(0);
			tpl.cid = cursor.getString(1);
			tpl.label = cursor.getString(2);
			tpl.name = cursor.getString(3);			
			tpl.desc = cursor.getString(4);		
			tpl.largeUrl = cursor.getString(5);	
			tpl.smallUrl = cursor.getString(6);		
			tpl.price = cursor.getDouble(7);
			tpl.priceStr = cursor.getString(8);
			
			tpl.createTime = cursor.getLong(9);
			tpl.source = cursor.getInt(10);			
		
			// path is derived from the label rather than read from a column, and it is the file
			// that loadTemplate checks and restores.
			tpl.path = StoragePaths.getTemplatePath(tpl.label);
			break;
		}
		cursor.close();
		db.close();
		return tpl;
	}
	
	/**
	 * Always asks for the shirt names, so ids 100–103 resolve to the shirt strings.
	 */
	public static String getProductName(Context context, int productId) {
		return buildProductNames(context, productId, true);
	}
	
	/**
	 * Returns null for an id not in the map. Because 100–103 are rewritten per call, id 101 gives
	 * the women's shirt string when shirt is true and the women's black string when it is false.
	 * Ids 200–207 are resolved only on the first call and keep the strings from that call's
	 * resources.
	 */
	public static String buildProductNames(Context context, int productId, boolean shirt) {
		if(productNames == null) {
			productNames = new HashMap<Integer, String>();

			Resources res = context.getResources();
			if(shirt) {
				productNames.put(100, res.getString(R.string.product_women_shirt));
				productNames.put(101, res.getString(R.string.product_women_shirt));
				productNames.put(102, res.getString(R.string.product_man_shirt));
				productNames.put(103, res.getString(R.string.product_man_shirt));
			}
			else {
				productNames.put(100, res.getString(R.string.product_women_white));
				productNames.put(101, res.getString(R.string.product_women_black));
				productNames.put(102, res.getString(R.string.product_man_white));
				productNames.put(103, res.getString(R.string.product_man_black));
			}
			productNames.put(200, res.getString(R.string.product_iphone_6_plus));
			productNames.put(201, res.getString(R.string.product_iphone_6));
			productNames.put(202, res.getString(R.string.product_iphone_5));
			productNames.put(203, res.getString(R.string.product_iphone_5c));
			productNames.put(204, res.getString(R.string.product_iphone_4));
			productNames.put(205, res.getString(R.string.product_samsung_note2));
			productNames.put(206, res.getString(R.string.product_samsung_note3));
			productNames.put(207, res.getString(R.string.product_xiaomi4));			
		}
		// the shirt names depend on the flag, so refresh them on every call
		Resources res = context.getResources();
		if(shirt) {
			productNames.put(100, res.getString(R.string.product_women_shirt));
			productNames.put(101, res.getString(R.string.product_women_shirt));
			productNames.put(102, res.getString(R.string.product_man_shirt));
			productNames.put(103, res.getString(R.string.product_man_shirt));
		}
		else {
			productNames.put(100, res.getString(R.string.product_women_white));
			productNames.put(101, res.getString(R.string.product_women_black));
			productNames.put(102, res.getString(R.string.product_man_white));
			productNames.put(103, res.getString(R.string.product_man_black));
		}
		return productNames.get(productId);
	}

}
