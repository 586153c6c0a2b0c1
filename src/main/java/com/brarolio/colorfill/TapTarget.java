package com.brarolio.colorfill;

import android.graphics.Point;

/**
 * A point together with two associated integer values.
 * 
 */
public class TapTarget {
    /**
     * Plain holder. The constructor stores the given Point reference and both ints as passed.
     */
    public Point point;
    public int x;
    public int y;

    public TapTarget(Point point, int x, int y) {
        this.point = point;
        this.x = x;
        this.y = y;
    }
}
