/*
 * Holds a shop category and maps ids "1" to "4" to tab icon resources; any other id, or null,
 * gives 0.
 */
package com.brarolio.colorfill.data;

import com.brarolio.colorfill.R;

/**
 * A shop category of outlines.
 */
public class TemplateCategory {
	public String id;
	public String name;
	public boolean flagged;

	/** The tab icon for this category, 0 when it has no tab. */
	public int getIconRes() {
		if ("1".equals(id)) return R.drawable.ic_shop_human;
		if ("2".equals(id)) return R.drawable.ic_shop_flower;
		if ("3".equals(id)) return R.drawable.ic_shop_building;
		if ("4".equals(id)) return R.drawable.ic_shop_others;
		return 0;
	}
}
