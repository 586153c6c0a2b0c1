/*
 * saveTemplate writes values by the index in this array, so reordering it changes which value
 * lands in which column.
 */
package com.brarolio.colorfill.data;

/**
 * The "template" table's columns, in the order the queries read them.
 */
public class TemplateContract {
	public static String[] columns = { "tid", "cid", "label", "name", "desc", "large_url",
			"small_url", "price", "price_str", "create_time", "source" };
}
