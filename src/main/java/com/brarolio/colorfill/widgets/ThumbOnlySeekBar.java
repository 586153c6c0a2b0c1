/*
 * SeekBar that moves only when a drag starts on its thumb. A down outside the thumb's bounds is
 * swallowed, and the moves and up that follow are swallowed too, so tapping or dragging on the
 * track never changes progress. Swallowed events still report handled, so the gesture keeps
 * arriving here.
 */
package com.brarolio.colorfill.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

class ThumbOnlySeekBar extends SeekBar {
    private Drawable thumb;
    private boolean thumbDragging;

    public ThumbOnlySeekBar(Context context) {
        super(context);
    }

    public ThumbOnlySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThumbOnlySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        // Kept because isOnThumb hit-tests against the thumb's bounds.
        this.thumb = thumb;
    }

    private boolean isOnThumb(MotionEvent event) {
        Rect bounds = thumb.getBounds();
        // The thumb is drawn shifted by the left padding less the thumb offset, and the top padding.
        boolean onThumb = bounds.contains((int) event.getX() - getPaddingLeft() + getThumbOffset(),
                (int) event.getY() - getPaddingTop());
        return onThumb;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean onTouch = true;
        // When disabled, or before any thumb has been set through setThumb, the bar behaves like a
        // plain SeekBar.
        if(!isEnabled() || thumb == null) {
            onTouch = super.onTouchEvent(event);
            return onTouch;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                if(!thumbDragging) {
                    return onTouch;
                }

                break;
            }

            case MotionEvent.ACTION_UP: {
                // An up reaches the stock handler only to end a drag that started on the thumb.
                if(thumbDragging) {
                    thumbDragging = false;
                    onTouch = super.onTouchEvent(event);
                }

                return onTouch;
            }

            case MotionEvent.ACTION_DOWN: {
                if(isOnThumb(event)) {
                    thumbDragging = true;
                    onTouch = super.onTouchEvent(event);
                }
                return onTouch;
            }

            case MotionEvent.ACTION_CANCEL: {
                // Cancel clears the drag and still reaches the stock handler below.
                thumbDragging = false;
                break;
            }

            default: {
                break;
            }
        }

        onTouch = super.onTouchEvent(event);
        return onTouch;
    }
}
