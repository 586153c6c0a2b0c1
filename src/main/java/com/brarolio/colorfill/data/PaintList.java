/*
 * A list of works with one helper that swaps in a newer copy of an item by id.
 */
package com.brarolio.colorfill.data;

import java.util.ArrayList;

/**
 * The works a list screen holds.
 */
public class PaintList extends ArrayList<PaintInfo> {
	private static final long serialVersionUID = 1L;

	/** Replaces the item with the same id by the given one. */
	public void update(PaintInfo paint) {
		for (int i = 0; i < size(); i++) {
			// Every match is replaced, not just the first; items with a null id never match, and
			// with no match the list is left unchanged.
			if (get(i).id != null && get(i).id.equals(paint.id)) {
				set(i, paint);
			}
		}
	}
}
