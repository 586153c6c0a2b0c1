/*
 * Supplies one shared LinkMovementMethod that handles only touches on clickable spans and reports
 * every other touch as not handled. It keeps no per-view state, because the highlight is stored as
 * a selection in the text buffer itself.
 */
package com.brarolio.colorfill.widgets;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/** Holder of the movement method that lets a list row's text hold clickable spans. */
public class TextViewFixTouchConsume {

    /**
     * Clicks a span under the finger; a touch on plain text is not consumed, so the row under
     * it still gets its click.
     */
    public static class TouchConsumeMethod extends LinkMovementMethod {
        private static TouchConsumeMethod instance;

        public static TouchConsumeMethod getInstance() {
            if (instance == null) {
                instance = new TouchConsumeMethod();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            // Moves and cancels are never handled here, so scrolling is left to other views.
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
                return false;
            }
            // Turns the touch into layout coordinates by removing the padding and adding back the
            // scroll.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            // There is no layout before the text has been laid out.
            if (widget.getLayout() == null) {
                return false;
            }
            int line = widget.getLayout().getLineForVertical(y);
            int off = widget.getLayout().getOffsetForHorizontal(line, x);
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
            // A touch on plain text clears any highlight and leaves the touch unhandled.
            if (links.length == 0) {
                Selection.removeSelection(buffer);
                return false;
            }
            // A touch down highlights the span's range; a touch up clicks the first span at that
            // offset.
            if (action == MotionEvent.ACTION_UP) {
                links[0].onClick(widget);
            } else {
                Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
            }
            return true;
        }
    }
}
