/*
 * Keeps the painting's pixels in memory and colours regions chosen on the segment bitmap. setup
 * copies both bitmaps into int arrays of equal size, fill floods a copy of the segment from a tap
 * and writes the colour into the painting array, undo restores recorded pixels, and render copies
 * the array into a bitmap. setup must run before fill, undo or render; release drops the arrays
 * and the scratch bitmap. The static fill and the secret getters need no instance.
 */
package com.brarolio.colorfill.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.LinkedList;

/**
 * Region fill of a painting: the segment bitmap (the pristine outline) decides the region around
 * a tapped point, the painting gets the colour, and each fill can be undone. Also holds the API
 * secrets, which come from system properties.
 */
public class MomiFloodFill {
	private static final int TOLERANCE = 96;
	private static final int UNDO_LIMIT = 20;

	private int width, height;
	/**
	 * Written only in setup, so every fill measures its region against the unpainted outline, not
	 * against colours already applied.
	 */
	private int[] segmentPixels;
	private int[] paintPixels;
	private Bitmap scratch;
	/**
	 * Each entry is {pixel indices, previous colours} for one fill, newest first.
	 */
	private final LinkedList<int[][]> undoStack = new LinkedList<int[][]>();

	public void setup(Context context, Bitmap painting, Bitmap segment) {
		width = painting.getWidth();
		height = painting.getHeight();
		if (segment.getWidth() != width || segment.getHeight() != height) {
			// Scaling without filtering keeps the segment's colours unblended at region edges.
			segment = Bitmap.createScaledBitmap(segment, width, height, false);
		}
		segmentPixels = new int[width * height];
		segment.getPixels(segmentPixels, 0, width, 0, 0, width, height);
		paintPixels = new int[width * height];
		painting.getPixels(paintPixels, 0, width, 0, 0, width, height);
		scratch = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		undoStack.clear();
	}

	/** Colours the region around (x, y); a tap on an outline line or outside does nothing. */
	public void fill(int x, int y, int color) {
		if (x < 0 || y < 0 || x >= width || y >= height) {
			return;
		}
		// The seed is the segment's colour at the tap, not the painting's.
		int seed = segmentPixels[y * width + x];
		if (isLine(seed)) {
			return;
		}
		// The scratch bitmap is rewritten from the segment before every flood, so each flood
		// starts from the outline alone.
		scratch.setPixels(segmentPixels, 0, width, 0, 0, width, height);
		FloodFill ff = new FloodFill(scratch, seed, Color.TRANSPARENT);
		ff.setUniformTolerance(TOLERANCE);
		ff.floodFill(x, y);
		int count = 0;
		// Counting first lets the record arrays be sized exactly.
		for (boolean v : ff.visited) {
			if (v) count++;
		}
		int[][] record = new int[][] { new int[count], new int[count] };
		int n = 0;
		for (int i = 0; i < ff.visited.length; i++) {
			if (ff.visited[i]) {
				record[0][n] = i;
				// The old colour is saved before it is overwritten, so undo can put it back pixel
				// by pixel.
				record[1][n++] = paintPixels[i];
				paintPixels[i] = color;
			}
		}
		undoStack.push(record);
		// Only the 20 newest fills are kept: the 21st push drops the oldest from the tail.
		if (undoStack.size() > UNDO_LIMIT) {
			undoStack.removeLast();
		}
	}

	/** Takes back the last fill. */
	public void undo() {
		if (undoStack.isEmpty()) {
			return;
		}
		int[][] record = undoStack.pop();
		// The indices in one record are distinct, so the order of restoring does not matter.
		for (int i = 0; i < record[0].length; i++) {
			paintPixels[record[0][i]] = record[1][i];
		}
	}

	/** Draws the painting as it now is into canvas (of the painting's size). */
	public void render(Bitmap canvas) {
		// canvas must be at least width by height, or setPixels throws.
		canvas.setPixels(paintPixels, 0, width, 0, 0, width, height);
	}

	public void release() {
		segmentPixels = null;
		paintPixels = null;
		undoStack.clear();
		if (scratch != null) {
			scratch.recycle();
			scratch = null;
		}
	}

	/** Puts the template's outline lines onto target (a mutable bitmap). */
	public static void fill(Bitmap template, Bitmap target) {
		int w = target.getWidth(), h = target.getHeight();
		if (template.getWidth() != w || template.getHeight() != h) {
			template = Bitmap.createScaledBitmap(template, w, h, true);
		}
		int[] t = new int[w * h];
		int[] p = new int[w * h];
		template.getPixels(t, 0, w, 0, 0, w, h);
		target.getPixels(p, 0, w, 0, 0, w, h);
		for (int i = 0; i < t.length; i++) {
			// Only outline pixels are copied, so every other pixel of target keeps its colour.
			if (isLine(t[i])) {
				p[i] = t[i];
			}
		}
		target.setPixels(p, 0, w, 0, 0, w, h);
	}

	private static boolean isLine(int c) {
		// Example: opaque 0x303030 sums to 144, under 240, so it counts as a line; black with
		// alpha exactly 128 does not, because alpha must exceed 128.
		return Color.alpha(c) > 128 && Color.red(c) + Color.green(c) + Color.blue(c) < 3 * 80;
	}

	public static String getSecret() {
		// System.getProperty returns null when the property is not set.
		return System.getProperty("colorfill.secret");
	}

	public static String getSaltSecret() {
		return System.getProperty("colorfill.saltSecret");
	}

	public static String getSaltSecretPass() {
		return System.getProperty("colorfill.saltSecretPass");
	}
}
