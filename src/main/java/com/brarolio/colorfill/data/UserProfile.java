/*
 * Serializable profile whose fields hold the values the mapping above lists, plus a helper that
 * builds a one-line "name from place" text with the place part drawn smaller.
 */
package com.brarolio.colorfill.data;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;

import java.io.Serializable;

/**
 * A user's profile. Fields and JSON keys: title uid, author nickname, thumbUrl/ownerName/ownerTid
 * small/normal/original avatar, category territoryName, note territory, keywords city,
 * updateTime signature, productId accountBalance, extra withdrawUrl, addTime birthday,
 * level/size following/followers counts, count sex, locked isFollowing, special canWithdraw.
 */
public class UserProfile implements Serializable {
	private static final long serialVersionUID = 1L;

	public String title;
	public String author;
	public String thumbUrl;
	public String ownerName;
	public String ownerTid;
	public String category;
	public String note;
	public String keywords;
	public String updateTime;
	public String productId;
	public String extra;
	public String addTime;
	public int level;
	public int size;
	public int count;
	public boolean locked;
	public boolean special;

	/** "name  from region city", the place falling back to defaultArea. */
	public static CharSequence formatInfo(String name, String fromLabel, String area,
			String region, String defaultArea, Context context) {
		// Joins region and area with one space only when both are present; e.g. region "A" with
		// area "B" gives "A B", and area "B" alone gives "B".
		String place = (TextUtils.isEmpty(region) ? "" : region)
				+ (TextUtils.isEmpty(area) ? "" : (TextUtils.isEmpty(region) ? "" : " ") + area);
		if (place.length() == 0) {
			// With both region and area empty, defaultArea is used as given.
			place = defaultArea;
		}
		SpannableStringBuilder sb = new SpannableStringBuilder(name);
		int start = sb.length();
		sb.append("  ").append(fromLabel).append(" ").append(place);
		// The span starts after the name, so only the two spaces, the label and the place shrink
		// to 80% while the name keeps its size.
		sb.setSpan(new RelativeSizeSpan(0.8f), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sb;
	}
}
