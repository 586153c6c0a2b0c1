/*
 * Holds stateless helpers for editing gestures and text layout. Point lists are built from
 * rectangles, bounded, copied and pushed outward. The rotate helpers take packed float arrays of
 * an origin, an earlier point and a current point, and return a new position and scale. The text
 * helpers measure multi-line strings with a Paint and give corners centred on the origin.
 */
package com.brarolio.colorfill.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.Arrays;
import java.util.Vector;

/**
 * Point, rectangle and text geometry. Point lists are float arrays x0,y0,x1,y1,...; a rectangle's
 * corners go top-left, top-right, bottom-right, bottom-left.
 */
public class GeometryUtils {

	public static float distance(Point a, Point b) {
		return distance(a.x, a.y, b.x, b.y);
	}

	public static float distance(float x0, float y0, float x1, float y1) {
		return (float) Math.hypot(x1 - x0, y1 - y0);
	}

	public static Point midpoint(Point a, Point b) {
		// Integer division truncates, so (1,1) and (2,2) give (1,1).
		return new Point((a.x + b.x) / 2, (a.y + b.y) / 2);
	}

	public static float[] rectPoints(RectF r) {
		return new float[] { r.left, r.top, r.right, r.top, r.right, r.bottom, r.left, r.bottom };
	}

	public static float[] offsetRectPoints(RectF r, int dx, int dy) {
		RectF o = new RectF(r);
		o.offset(dx, dy);
		return rectPoints(o);
	}

	public static float[] copyPoints(float[] points) {
		return Arrays.copyOf(points, points.length);
	}

	public static RectF boundsOf(float[] points) {
		// Starts as the first point, so a one-point list yields an empty rectangle at that point,
		// and an empty array throws. A trailing odd value is ignored.
		RectF r = new RectF(points[0], points[1], points[0], points[1]);
		for (int i = 2; i + 1 < points.length; i += 2) {
			r.union(points[i], points[i + 1]);
		}
		return r;
	}

	/** Each point moved by d away from the centre of the points' bounds, on both axes. */
	public static float[] expandPoints(float[] points, int d) {
		RectF b = boundsOf(points);
		float[] out = copyPoints(points);
		for (int i = 0; i + 1 < out.length; i += 2) {
			// signum is 0 for a coordinate on the centre line, so the point stays put on that
			// axis. Example: for a square from 0 to 10 with d 2, (0,0) moves to (-2,-2) and (10,0)
			// moves to (12,-2).
			out[i] += Math.signum(out[i] - b.centerX()) * d;
			out[i + 1] += Math.signum(out[i + 1] - b.centerY()) * d;
		}
		return out;
	}

	/**
	 * {ox, oy, px, py, x, y}: the point at p's distance from o in the direction of (x, y), so
	 * moving p there is a pure rotation around o.
	 */
	public static float[] rotatedPoint(float[] v) {
		// Example: for o (0,0), p (3,4) and (x, y) (0,10), r is 5 and d is 10, so the result is
		// (0,5).
		float r = distance(v[0], v[1], v[2], v[3]);
		float d = distance(v[0], v[1], v[4], v[5]);
		// When (x, y) sits on o there is no direction, so p is returned unchanged.
		if (d == 0) {
			return new float[] { v[2], v[3] };
		}
		return new float[] { v[0] + (v[4] - v[0]) * r / d, v[1] + (v[5] - v[1]) * r / d };
	}

	/** {ox, oy, px, py, x, y}: the point (x, y) and the scale p to it gives around o. */
	public static float[] rotateAndScale(float[] v) {
		float r = distance(v[0], v[1], v[2], v[3]);
		float d = distance(v[0], v[1], v[4], v[5]);
		// The scale is d/r: p at 5 and (x, y) at 10 from o give 2. A p on o gives 1, which avoids
		// dividing by zero.
		return new float[] { v[4], v[5], r == 0 ? 1 : d / r };
	}

	/**
	 * {ox, oy, px, py, x, y, scaleLimit}: as rotateAndScale, but the point is kept at least
	 * scaleLimit from o.
	 */
	public static float[] rotate(float[] v) {
		float d = distance(v[0], v[1], v[4], v[5]);
		float limit = v[6];
		// A point closer than the limit is pushed out along its ray to exactly the limit. Example:
		// with a limit of 20, a point 10 from o ends up 20 away, so the scale stays at least
		// limit/r unless the point is on o.
		if (d < limit && d > 0) {
			float k = limit / d;
			v = new float[] { v[0], v[1], v[2], v[3], v[0] + (v[4] - v[0]) * k, v[1] + (v[5] - v[1]) * k };
		}
		return rotateAndScale(v);
	}

	public static Vector<String> splitLines(String text) {
		// The -1 limit keeps trailing empty strings, so "a\n" counts as two lines.
		return new Vector<String>(Arrays.asList(text.split("\n", -1)));
	}

	/** The bounds of multi-line text: the widest line, and one line's height per line. */
	public static Rect getTextRect(Paint paint, String text) {
		Vector<String> lines = splitLines(text);
		int width = 0, lineHeight = 0;
		Rect r = new Rect();
		for (String line : lines) {
			// Each line is measured alone. An empty line has empty bounds, yet it still counts in
			// the line total that sets the height.
			paint.getTextBounds(line, 0, line.length(), r);
			width = Math.max(width, r.width());
			lineHeight = Math.max(lineHeight, r.height());
		}
		// The height is the tallest line's bounds times the line count, with no extra line
		// spacing.
		return new Rect(0, 0, width, lineHeight * lines.size());
	}

	/** The corners of the text's bounds centred on the origin. */
	public static float[] getTextCorners(Paint paint, String text) {
		Rect r = getTextRect(paint, text);
		return rectPoints(new RectF(-r.width() / 2f, -r.height() / 2f, r.width() / 2f, r.height() / 2f));
	}

	public static Bitmap loadScaledBitmap(int resId, int width, int height, Context context) {
		Bitmap b = BitmapFactory.decodeResource(context.getResources(), resId);
		// An undecodable resource yields null, which is returned rather than scaled.
		return b == null ? null : Bitmap.createScaledBitmap(b, width, height, true);
	}
}
