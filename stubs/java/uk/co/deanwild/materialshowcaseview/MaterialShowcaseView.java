// Replaces the MaterialShowcaseView library (small own version): an overlay over the whole window
// that masks everything but the target view, with the content text and a dismiss button beside it.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialShowcaseView extends FrameLayout {
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final Rect hole = new Rect();
    private final LinearLayout contentBox;
    private final TextView contentText;
    private final TextView dismissButton;
    private View target;
    private boolean textAtEnd;
    private boolean rectangle;
    private IShowcaseListener listener;
    int delay;
    MaterialShowcaseSequence sequence;

    public MaterialShowcaseView(Context context) {
        super(context);
        setWillNotDraw(false);
        setClickable(true);
        maskPaint.setColor(Color.argb(0xdd, 0x33, 0x33, 0x33));
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        contentBox = new LinearLayout(context);
        contentBox.setOrientation(LinearLayout.VERTICAL);
        contentBox.setPadding(pad, pad, pad, pad);
        contentText = new TextView(context);
        contentText.setTextColor(Color.WHITE);
        dismissButton = new TextView(context);
        dismissButton.setTextColor(Color.WHITE);
        dismissButton.setPadding(0, pad, 0, 0);
        dismissButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                hide();
            }
        });
        contentBox.addView(contentText);
        contentBox.addView(dismissButton);
        addView(contentBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void show(Activity activity) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                // The showcase is added at once with no animation, and hide removes it the same
                // way, while the library fades a showcase in and out unless fading is turned off.
                decor.addView(MaterialShowcaseView.this, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (listener != null) {
                    listener.onShowcaseDisplayed(MaterialShowcaseView.this);
                }
            }
        }, delay);
    }

    void hide() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (listener != null) {
            listener.onShowcaseDismissed(this);
        }
        if (sequence != null) {
            sequence.showNext();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int[] me = new int[2];
        int[] it = new int[2];
        getLocationInWindow(me);
        target.getLocationInWindow(it);
        hole.set(it[0] - me[0], it[1] - me[1], it[0] - me[0] + target.getWidth(), it[1] - me[1] + target.getHeight());
        maskPath.reset();
        if (rectangle) {
            maskPath.addRect(hole.left, hole.top, hole.right, hole.bottom, Path.Direction.CW);
        } else {
            // The circle's radius is half the target's larger side with nothing added, while the
            // library leaves a shape padding around the target.
            maskPath.addCircle(hole.exactCenterX(), hole.exactCenterY(), Math.max(hole.width(), hole.height()) / 2f, Path.Direction.CW);
        }
        maskPath.setFillType(Path.FillType.INVERSE_WINDING);
        // The text goes on the side of the target with more room.
        float y = hole.centerY() > getHeight() / 2 ? hole.top - contentBox.getHeight() : hole.bottom;
        float x = textAtEnd ? getWidth() - contentBox.getWidth() : 0;
        contentBox.setX(x);
        contentBox.setY(y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(maskPath, maskPaint);
    }

    public static class Builder {
        private final MaterialShowcaseView view;
        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
            view = new MaterialShowcaseView(activity);
        }

        /** textAtEnd puts the text and button at the end (right) side of the screen. */
        public Builder setTarget(View target, boolean textAtEnd) {
            view.target = target;
            view.textAtEnd = textAtEnd;
            view.contentBox.setGravity(textAtEnd ? Gravity.END : Gravity.START);
            return this;
        }

        /** 0 shows no content text. */
        public Builder setContentText(int resId) {
            view.contentText.setText(resId == 0 ? "" : activity.getString(resId));
            return this;
        }

        public Builder setDismissText(int resId) {
            view.dismissButton.setText(resId);
            return this;
        }

        public Builder setDismissTextColor(int color) {
            view.dismissButton.setTextColor(color);
            return this;
        }

        public Builder setContentTextColor(int color) {
            view.contentText.setTextColor(color);
            return this;
        }

        public Builder setMaskColour(int color) {
            view.maskPaint.setColor(color);
            return this;
        }

        public Builder setListener(IShowcaseListener listener) {
            view.listener = listener;
            return this;
        }

        public Builder setDelay(int delay) {
            view.delay = delay;
            return this;
        }

        public Builder withRectangleShape() {
            view.rectangle = true;
            return this;
        }

        public MaterialShowcaseView build() {
            return view;
        }

        public MaterialShowcaseView show() {
            view.show(activity);
            return view;
        }
    }
}
