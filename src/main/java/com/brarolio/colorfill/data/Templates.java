/*
 * Three parallel arrays with one entry per bundled outline; entry i of each belongs together,
 * because getExtraTemplates reads them by the same index.
 */
package com.brarolio.colorfill.data;

import com.brarolio.colorfill.R;

/**
 * The outlines bundled in assets (templates/<label>.png), their ids and title strings.
 */
public class Templates {
	public static String[] templateNames = { "tutorial" };
	static String[] templateIds = { "97" };
	static int[] titleIds = { R.string.tutorial };
}
