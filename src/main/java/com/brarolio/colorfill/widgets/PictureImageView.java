/*
 * ImageView that, after its normal image drawing, also replays a Picture scaled to fit inside the
 * view, centered and with its aspect ratio kept. setPicture swaps the picture and requests a
 * redraw; a null picture draws nothing extra.
 */
package com.brarolio.colorfill.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class PictureImageView extends ImageView {

    private Picture picture;

    public PictureImageView(Context context) {
        super(context);
        // A software layer makes drawPicture run on a software canvas rather than a hardware one.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public PictureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setPicture(Picture picture) {
        this.picture = picture;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (picture != null) {
            float ratio = (float)picture.getWidth()/picture.getHeight();
            RectF dst = new RectF();
            // Pictures wider than the view, for their height, fill the view's width. All others
            // fill its height.
            if (ratio > (float) getWidth() / getHeight()) {
                // Example: a 400x200 picture (ratio 2) in a 300x300 view takes this branch; height
                // is 150 and pad is 75, so it draws into (0, 75, 300, 225).
                float height = getWidth()/ratio;
                float pad = (getHeight()-height)/2;
                dst.left = 0;
                dst.top = pad;
                dst.right = getWidth();
                dst.bottom = pad+height;
            } else {
                float width = ratio*getHeight();
                float pad = (getWidth()-width)/2;
                dst.left = pad;
                dst.top = 0;
                dst.right = pad+width;
                dst.bottom = getHeight();
            }
            canvas.drawPicture(picture, dst);
        }
    }
}
