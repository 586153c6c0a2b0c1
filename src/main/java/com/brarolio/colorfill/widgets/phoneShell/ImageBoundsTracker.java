/*
 * Checks whether a proposed Matrix keeps an image's corner points overlapping a frame, and filters
 * that matrix value by value before it is applied. The constructor stores the source corners, a
 * frame that keeps only the outer rectangle's size, and an expanded point array that applyMatrix
 * tests. setTransform must be called before getWidth or getHeight, which read its scale.
 * applyMatrix writes the accepted values back into the caller's matrix, keeps them in
 * identityValues as the baseline for the next call, and remaps transformedPoints, which
 * coversFrame reads; getCenter maps through the same baseline.
 */
package com.brarolio.colorfill.widgets.phoneShell;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.brarolio.colorfill.utils.GeometryUtils;

public class ImageBoundsTracker {
	/**
	 * Corner coordinates as x,y pairs; the mapPoints calls read four points, so 8 floats.
	 */
	private float[] sourcePoints;
	private float[] expandedPoints;
	private float[] transformedPoints ;
	/**
	 * Scratch buffer of four mapped points, reused by applyMatrix and getCenter.
	 */
	private float[] mappedCorners = new float[8];
	private float[] currentValues = new float[9];
	/**
	 * Starts as the identity, but each accepted applyMatrix call overwrites it with the accepted
	 * values, so later calls compare against and fall back to the last accepted matrix.
	 */
	private float[] identityValues = new float[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 };
	private Matrix transform;
	private Matrix tempMatrix = new Matrix();
	private Rect frame;

	/**
	 * Set source rectangle
	 * 
	 * @param rect  图片原始范围
	 * @param outer 图片填充范围
	 */
	public ImageBoundsTracker(float[] rect, Rect outer) {
		sourcePoints = rect;
		// Only the size is kept, with the origin at 0,0; e.g. outer (10,20,110,220) becomes
		// (0,0,100,200).
		frame = new Rect(0, 0, outer.right - outer.left, outer.bottom - outer.top);
		expandedPoints = GeometryUtils.expandPoints(sourcePoints, 3);
		transformedPoints = GeometryUtils.copyPoints(rect);
	}

	public void setTransform(Matrix t) {
		transform = t;
	}

	public Rect getFrame() {
		return frame;
	}

	public int getWidth() {
		transform.getValues(currentValues);
		// Scales by matrix value 0 only; e.g. source bounds 200 wide at scale 1.5 gives 300,
		// truncated to int.
		return (int) (GeometryUtils.boundsOf(sourcePoints).width() * currentValues[0]);
	}

	public int getHeight() {
		transform.getValues(currentValues);
		// Height is also scaled by value 0, the x scale, not by value 4.
		return (int) (GeometryUtils.boundsOf(sourcePoints).height() * currentValues[0]);
	}

	/**
	 * 如果图片完全在覆盖范围内，则应用新的matrix
	 * 如果图片部分不在覆盖范围内，但移动操作后依然能够显示部分图片，则仅应用其移动部分（x,y），其他部分（缩放旋转）忽略
	 * 如果图片部分不在覆盖范围内，经过移动操作后已不在覆盖范围内，则完全忽略移动操作
	 */
	public boolean applyMatrix(Matrix matrix) {
		// The loop walks the nine values in order, copying each one that differs from the baseline
		// into rt and mapping the expanded points through the result. A translate value (index 2
		// or 5) that maps the points outside the frame is reset to the baseline and the loop goes
		// on; any other value that does so ends the loop with dirty false, and then nothing from
		// this call is kept.
		boolean dirty = false;
		matrix.getValues(currentValues);

		float[] rt = GeometryUtils.copyPoints(identityValues);
		for (int i = 0; i < identityValues.length; i++) {
			// 如果matrix的当前项不等于原始项，说明需要应用该项
			if (currentValues[i] != identityValues[i]) {
				rt[i] = currentValues[i];
				tempMatrix.setValues(rt);
				// 应用当前设置项得到新的坐标
				tempMatrix.mapPoints(mappedCorners, 0, expandedPoints, 0, 4);
				// 如果已经已经超出了覆盖范围
				if (isOutsideFrame(mappedCorners)) {
					// 如果当前设置项是x或y轴的移动操作，则忽略其他设置项，仅应用移动操作
					if (i == 2 || i == 5) {
						rt[i] = identityValues[i];
					} else { // 如果当前设置项是其他操作，则跳过此操作
						dirty = false;
						break;
					}
				} else { // 如果应用该项得到的新坐标依然在覆盖范围内，则继续尝试应用其他设置项
					dirty = true;
				}
			}
		}

		// 如果上面的操作能够继续，则应用筛选后的matrix并保留快照
		if (dirty) {
			// The filtered values replace the caller's matrix contents and become the baseline for
			// the next call.
			matrix.setValues(rt);
			for (int i = 0; i < rt.length; i++) {
				// 保留Matrix的快照以便之后进行决策
				identityValues[i] = rt[i];
			}
			// Maps the first four source points, which coversFrame later bounds.
			matrix.mapPoints(transformedPoints, 0, sourcePoints, 0, 4);
		} else {
			// 打回原形
			matrix.setValues(identityValues);
		}

		return dirty;
	}

	/**
	 * Returns true unless the mapped box overlaps the frame on both axes. The box spans point 0's
	 * x to point 1's x and point 0's y to point 2's y. It also returns true when the array is not
	 * 8 long or frame is null.
	 */
	private boolean isOutsideFrame(float[] mappedCorners) {
		boolean ret = true;
		// 应用Matrix项后的新坐标要完全处于覆盖区域之外才不允许应用新的Matrix
		if(mappedCorners.length == 8 && frame != null) {
			float x1 = mappedCorners[0];
			float y1 = mappedCorners[1];
			float x2 = mappedCorners[2];
			float y2 = mappedCorners[5];
			int left = frame.left;
			int right = frame.right;
			int top = frame.top;
			int bottom = frame.bottom;
			// For a frame 100 wide: x1=-50 and x2=-10 both lie left of 0, so the box counts as
			// outside; x1=-50 and x2=20 overlap, so it does not.
			if(!(x1 < left && x2 < left) && !(x2 > right && x1 > right) && !(y1 < top && y2 < top) && !(y2 > bottom && y1 > bottom)) {
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * Get point that represent center of image after transform
	 */
	public Point getCenter() {
		float centerX = getSourceBounds().centerX();
		float centerY = getSourceBounds().centerY();
		// Maps the source centre through the last accepted values; e.g. centre (50,50) with
		// translate (10,0) gives (60,50), truncated to int.
		tempMatrix.setValues(identityValues);
		float[] center = { centerX, centerY };
		tempMatrix.mapPoints(mappedCorners, 0, center, 0, 1);
		Point p = new Point();
		p.set((int) mappedCorners[0], (int) mappedCorners[1]);
		return p;
	}

	private RectF getSourceBounds() {
		return GeometryUtils.boundsOf(sourcePoints);
	}
	
	/**
	 * True only when the bounds of the last mapped corners contain the whole frame.
	 */
	public boolean coversFrame() {
		RectF rf = GeometryUtils.boundsOf(transformedPoints);
		RectF bounds = new RectF(frame);
		return rf.contains(bounds);
	}

}
