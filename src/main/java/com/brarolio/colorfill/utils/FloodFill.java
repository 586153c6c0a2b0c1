package com.brarolio.colorfill.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;

/**
 * A span-based implementation of the flood-fill algorithm.
 */
public class FloodFill {
	/** The bitmap. */
	protected Bitmap bitmap = null;
	/** The color tolerance. */
	protected int[] tolerance = new int[] { 0, 0, 0, 0 };
	/** The target replacement color. */
	protected int[] targetColor = new int[] { 0, 0, 0, 0 };
	/** The image dimensions. */
	protected int width = 0, height = 0;
	/** The pixels. */
	protected int[] pixels = null;
	/** The fill color. */
	protected int fillColor = 0;
	/** Whether the corresponding pixel is visited or not. */
	protected boolean[] visited;

	/**
	 * FIFO of filled spans whose rows above and below still need scanning. resetState rebuilds it
	 * on every fill.
	 */
	protected Queue<Span> pending;

	/**
	 * Instantiates a new flood fill.
	 * 
	 * @param target
	 *            the target
	 */
	public FloodFill(Bitmap target) {
		useBitmap(target);
	}

	/**
	 * setAlphaTolerance stores the alpha byte of its argument as the target alpha; it does not set
	 * a tolerance width.
	 */
	public FloodFill(Bitmap target, int tolerance, int color) {
		useBitmap(target);
		setFillColor(color);
		setAlphaTolerance(tolerance);
	}

	/**
	 * Gets the fill color.
	 * 
	 * @return the fill color
	 */
	public int getFillColor() {
		return fillColor;
	}

	/**
	 * Sets the fill color.
	 * 
	 * @param fillColor
	 *            the new fill color
	 */
	public void setFillColor(int fillColor) {
		this.fillColor = fillColor;
	}

	/**
	 * Gets the tolerance.
	 * 
	 * @return the tolerance
	 */
	public int[] getTolerance() {
		return tolerance;
	}

	/**
	 * Sets the tolerance.
	 * 
	 * @param tolerance
	 *            the new tolerance
	 */
	public void setTolerance(int tolerance[]) {
		// Stores the caller's array without copying. It must have four entries in the order R, G,
		// B, alpha.
		this.tolerance = tolerance;
	}

	/**
	 * gets the bitmap.
	 * 
	 * @return the bitmap
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Sets the bitmap.
	 * 
	 * @param src
	 *            The source image
	 */
	public void setBitmap(Bitmap src) {
		// Get the image dimension
		width = src.getWidth();
		height = src.getHeight();

		// Drawing into an RGB_565 copy leaves the source untouched, but it drops alpha and reduces
		// color depth, so pixels read back fully opaque.
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(src, 0, 0, null);

		pixels = new int[width * height];
		visited = new boolean[pixels.length];

		// Get the pixels
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
	}

	/**
	 * Unlike setBitmap, fills are written into src itself, so src must be mutable. Pixels are read
	 * once here, so later edits made directly to src are not seen.
	 */
	public void useBitmap(Bitmap src) {
		width = src.getWidth();
		height = src.getHeight();
		// Expect a mutable bitmap
		bitmap = src;

		pixels = new int[width * height];
		visited = new boolean[pixels.length];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
	}

	protected void resetState() {
		// Visited must be cleared before each fill, or pixels from an earlier fill would block
		// this one.
		Arrays.fill(visited, false);
		pending = new LinkedList<FloodFill.Span>();
	}

	/**
	 * Start the flood-filling algorithm at some point (x, y).
	 * 
	 * @param x
	 *            The x to start
	 * @param y
	 *            The y to start
	 */
	public void floodFill(int x, int y) {
		// Reset the state
		resetState();

		// Target RGB comes from the start pixel. Target alpha is not read here and keeps whatever
		// setAlphaTolerance stored. x and y must lie inside the bitmap.
		int pxIdx = width * y + x;
		targetColor[0] = (pixels[pxIdx] >> 16) & 0xff;
		targetColor[1] = (pixels[pxIdx] >> 8) & 0xff;
		targetColor[2] = (pixels[pxIdx]) & 0xff;

		// Fill the initial span
		fillSpan(x, y);

		// Continue until no pending spans are left
		while (pending.size() > 0) {
			// Pop a span
			Span span = pending.remove();

			// Iterator the span and fill the adjacent spaces
			pxIdx = width * (span.row + 1) + span.startX;
			// On row 0 this index is negative, but the span.row > 0 check runs first, so it is
			// never read there.
			int pxIdxN = width * (span.row - 1) + span.startX;
			int YNn = span.row - 1, YNp = span.row + 1;
			for (int i = span.startX; i <= span.endX; ++i, ++pxIdx, ++pxIdxN) {
				// Above pixels
				if (span.row > 0 && !visited[pxIdxN] && matchesTarget(pxIdxN)) {
					// Fill the upper span
					fillSpan(i, YNn);
				}

				// Below pixels
				if (span.row < height - 1 && !visited[pxIdx] && matchesTarget(pxIdx)) {
					// Fill the lower span
					fillSpan(i, YNp);
				}
			}
		}
		// The bitmap sees no change until the whole fill has finished.
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
	}

	/**
	 * Fill a span at some given point (x, y). Will find the boundaries of the
	 * span, fill it, and queue it so its adjacent upper and lower spans get
	 * filled as well.
	 * 
	 * @param x
	 *            The starting pixel
	 * @param y
	 *            The row number
	 */
	protected void fillSpan(int x, int y) {
		// Temp vars
		int tmpX = x, pxIdx = width * y + x;

		// Find the start of the span; the starting pixel is always filled
		do {
			// The starting pixel is filled without a match test. Scanned neighbours are checked by
			// the caller first, but the seed pixel in floodFill is filled regardless.
			pixels[pxIdx] = fillColor;
			visited[pxIdx] = true;
			--tmpX;
			--pxIdx;
		} while (tmpX >= 0 && !visited[pxIdx] && matchesTarget(pxIdx));
		int startX = tmpX + 1;

		// Find the end of the span
		tmpX = x;
		pxIdx = width * y + x;
		do {
			pixels[pxIdx] = fillColor;
			visited[pxIdx] = true;
			++tmpX;
			++pxIdx;
		} while (tmpX < width && !visited[pxIdx] && matchesTarget(pxIdx));

		// endX is inclusive because the loop steps one past the last match. Starting at x=5 with
		// matches through x=8 and a miss at 9 gives endX 8.
		Span span = new Span(startX, tmpX - 1, y);
		pending.offer(span);
	}

	public void setAlphaTolerance(int alphaTolerance) {
		targetColor[3] = Color.alpha(alphaTolerance);
	}

	/**
	 * Applies the same tolerance to all four channels, alpha included.
	 */
	public void setUniformTolerance(int colorTolerance) {
		tolerance = new int[] { colorTolerance, colorTolerance, colorTolerance, colorTolerance };
	}

	/**
	 * Determine if a given pixel at some index matches the target color.
	 * 
	 * @param pxIdx
	 *            The index of the pixel to check
	 * @return If the caller should treat the pixel as within the fill boundary
	 */
	protected boolean matchesTarget(int pxIdx) {
		int currentColor[] = new int[4];
		currentColor[0] = (pixels[pxIdx] >>> 16) & 0xff;
		currentColor[1] = (pixels[pxIdx] >>> 8) & 0xff;
		currentColor[2] = pixels[pxIdx] & 0xff;
		currentColor[3] = Color.alpha(pixels[pxIdx]);

		// Each channel must fall inside an inclusive window. Target 100 with tolerance 10 accepts
		// 90 to 110.
		return (currentColor[0] >= targetColor[0] - tolerance[0] && currentColor[0] <= targetColor[0] + tolerance[0]
				&& currentColor[1] >= targetColor[1] - tolerance[1]
				&& currentColor[1] <= targetColor[1] + tolerance[1]
				&& currentColor[2] >= targetColor[2] - tolerance[2]
				&& currentColor[2] <= targetColor[2] + tolerance[2]
				&& currentColor[3] >= targetColor[3] - tolerance[3] && currentColor[3] <= targetColor[3]
				+ tolerance[3]);
	}

	/**
	 * Internal class to track the beginnings and endings of spans.
	 */
	protected class Span {
		/**
		 * Instantiates a new span.
		 * 
		 * @param startX
		 *            The starting x
		 * @param endX
		 *            The ending x
		 * @param row
		 *            The row number
		 */
		public Span(int startX, int endX, int row) {
			this.startX = startX;
			this.endX = endX;
			this.row = row;
		}

		/** The beginning x pixel to fill. */
		public int startX;

		/** The ending x pixel to fill. */
		public int endX;

		/** The row number. */
		public int row;
	}
}
