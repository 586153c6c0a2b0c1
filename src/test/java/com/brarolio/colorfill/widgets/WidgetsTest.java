/*
 * Drives the app's custom widgets with real clicks and touch events in a resumed activity under
 * native graphics. It covers a radio group whose buttons sit in nested layouts, a toggle that
 * tells app-set state from a tap, and a palette that will not hand out the outline colour. It also
 * covers a text sticker that is dragged and turned by a control point, a picture scaled into a
 * wider view, and a padded seek bar. drag and turn build the touch streams, and side measures one
 * sticker edge so the tests can check that moving or turning keeps its size.
 */
package com.brarolio.colorfill.widgets;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.brarolio.colorfill.R;
import com.brarolio.colorfill.TestSupport;
import com.brarolio.colorfill.adapter.TemplateAdapter;
import com.brarolio.colorfill.data.PaintInfo;
import com.brarolio.colorfill.data.PaintList;
import com.brarolio.colorfill.widgets.flattop.FlatTopImageView;
import com.brarolio.colorfill.widgets.flattop.StickerBounds;
import com.brarolio.colorfill.widgets.flattop.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {

    /**
     * A new activity per test instance hosts the views; the sticker and seek bar tests replace its
     * content view.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void radioGroupChecksOneNestedButtonAndTellsTheListener() {
        View screen = LayoutInflater.from(activity).inflate(R.layout.activity_message, null);
        MomiRadioGroup group = (MomiRadioGroup) screen.findViewById(R.id.message_group);
        // The inflated layout must start with the liked tab checked.
        assertEquals(R.id.radio_message_liked, group.getCheckedRadioButtonId());
        final List<Integer> heard = new ArrayList<Integer>();
        group.setOnCheckedChangeListener(new MomiRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MomiRadioGroup g, int checkedId) {
                heard.add(checkedId);
            }
        });
        // The button is reached through the group's view tree and clicked like a user tap.
        group.findViewById(R.id.radio_message_sys).performClick();
        assertEquals(R.id.radio_message_sys, group.getCheckedRadioButtonId());
        assertEquals(1, heard.size());
        assertEquals(R.id.radio_message_sys, (int) heard.get(0));
        // Checking sys must uncheck liked and fire the listener exactly once, as a single radio
        // group would.
        assertFalse(((RadioButton) group.findViewById(R.id.radio_message_liked)).isChecked());
    }

    @Test
    public void likeSetByTheAppIsNotTakenForTheUsersTap() {
        PaintInfo paint = new PaintInfo();
        paint.likeCount = 3;
        paint.tlId = "t1";
        PaintList list = new PaintList();
        list.add(paint);
        final List<PaintInfo> taps = new ArrayList<PaintInfo>();
        TemplateAdapter adapter = TestSupport.templateAdapter(list, taps);
        ViewGroup row = (ViewGroup) adapter.getView(0, null, new FrameLayout(activity));
        MomiToggleButton like = (MomiToggleButton) row.findViewById(R.id.btn_like);
        // An app-set change must not reach the adapter's tap list; the toggle is then reset so
        // that the click below turns it on.
        like.setCheckedProgrammatically(true);
        assertTrue(taps.isEmpty());
        like.setCheckedProgrammatically(false);
        // A real click fires once and must also set liked on the PaintInfo behind the row.
        like.performClick();
        assertEquals(1, taps.size());
        assertTrue(paint.liked);
    }

    @Test
    public void paletteNeverHandsOutTheOutlineColour() {
        MomiPalette palette = new MomiPalette(activity);
        final List<Integer> chosen = new ArrayList<Integer>();
        palette.setColorSelectListener(new ColorSelectListener() {
            @Override
            public void onColorSelected(int color) {
                chosen.add(color);
            }
        });
        // Child 1 of the palette is taken as the middle panel, and row 1 of its child 0 as the
        // bottom row of swatches; any layout change shifts these indexes.
        MiddleColorPanel middle = (MiddleColorPanel) palette.getChildAt(1);
        middle.findViewById(R.id.pop_art).performClick();
        ViewGroup bottomRow = (ViewGroup) ((ViewGroup) middle.getChildAt(0)).getChildAt(1);
        bottomRow.getChildAt(3).performClick(); // pop art's last colour is black
        assertTrue(palette.isUnfillableColor(Color.BLACK));
        // Tapping black must not make it current: the current colour stays fillable, and the first
        // colour the listener heard is that current one.
        assertFalse(palette.isUnfillableColor(palette.getCurrentColor()));
        assertEquals(palette.getCurrentColor(), (int) chosen.get(0));
    }

    @Test
    public void stickerMovedAndRotatedByTouchKeepsItsBounds() throws Exception {
        FlatTopImageView deck = new FlatTopImageView(activity);
        // The deck is laid out before the bitmap and text are set, so the sticker has a view size
        // to place itself in; it is measured and laid out again afterwards.
        activity.setContentView(deck, new ViewGroup.LayoutParams(800, 800));
        deck.layout(0, 0, 800, 800);
        deck.setBitmap(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        TextSticker.TextInfo info = new TextSticker.TextInfo();
        info.text = "Hello";
        deck.setFlyingTextInfo(info);
        deck.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        deck.layout(0, 0, 800, 800);
        // boundary is private in TextSticker, so reflection reads the sticker's live bounds object
        // once, and the test reads it again after each gesture.
        Field f = TextSticker.class.getDeclaredField("boundary");
        f.setAccessible(true);
        StickerBounds bounds = (StickerBounds) f.get(deck.getChildAt(0));
        Point start = bounds.getCenter();
        // side is the length of the edge from corner 0 to corner 1; it must stay the same after
        // the drag, and within 2 px after the turn.
        float side = side(bounds.getCornerPoints());
        assertTrue(side > 0);

        // Starting the drag on the centre grabs the sticker's body, so the gesture should only
        // move it: the centre must shift by 60, 40 within one pixel.
        drag(deck, start.x, start.y, start.x + 60, start.y + 40);
        Point moved = bounds.getCenter();
        assertEquals(start.x + 60, moved.x, 1);
        assertEquals(start.y + 40, moved.y, 1);
        assertEquals(side, side(bounds.getCornerPoints()), 0.5f);

        // Turning control point 2 around the centre should rotate the sticker without scaling it,
        // because the pointer stays on a circle of fixed radius.
        Point handle = bounds.getControlPoint(2);
        turn(deck, moved, handle);
        float[] c = bounds.getCornerPoints();
        assertEquals(moved.x, bounds.getCenter().x, 1);
        assertEquals(moved.y, bounds.getCenter().y, 1);
        assertEquals(side, side(c), 2f);
        // c[2]-c[0] is that edge's x span and c[3]-c[1] is its y span.
        assertTrue(Math.abs(c[2] - c[0]) < Math.abs(c[3] - c[1])); // the top edge now stands upright
    }

    private static float side(float[] c) {
        // For corners (10,10) and (110,10) this gives 100.
        return (float) Math.hypot(c[2] - c[0], c[3] - c[1]);
    }

    /** Drags the handle a quarter turn around the centre, along the circle. */
    private static void turn(View v, Point center, Point handle) {
        long t = SystemClock.uptimeMillis();
        float dx = handle.x - center.x, dy = handle.y - center.y;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, handle.x, handle.y, 0));
        float x = handle.x, y = handle.y;
        // Each step rotates (dx, dy) by i·π/18, reaching π/2 at i = 9. With dx = 50 and dy = 0,
        // the last point is (center.x, center.y + 50), straight below the centre on screen.
        for (int i = 1; i <= 9; i++) {
            double a = Math.PI / 2 * i / 9;
            x = center.x + (float) (dx * Math.cos(a) - dy * Math.sin(a));
            y = center.y + (float) (dx * Math.sin(a) + dy * Math.cos(a));
            // All events share down time t and advance their event time by 1 ms, so the view sees
            // one ordered gesture.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void drag(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // There are four moves at quarters of the way, for example x 100 to 160 goes through 115,
        // 130, 145 and 160, and the up event lands on the end point.
        for (int i = 1; i <= 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void aWidePictureFitsInsideAnEvenWiderView() {
        android.graphics.Picture picture = new android.graphics.Picture();
        android.graphics.Paint red = new android.graphics.Paint();
        red.setColor(Color.RED);
        picture.beginRecording(200, 100).drawRect(0, 0, 200, 100, red);
        picture.endRecording();
        PictureImageView view = new PictureImageView(activity);
        view.setPicture(picture);
        // A 2:1 picture fitted by height into 400×100 becomes 200×100. The test expects x=20 to
        // stay transparent and x=200 to be red, as a drawing centred from x 100 to 300 would give.
        view.layout(0, 0, 400, 100);
        Bitmap out = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(out));
        assertEquals(0, Color.alpha(out.getPixel(20, 50)));
        assertEquals(Color.RED, out.getPixel(200, 50));
    }

    @Test
    public void theThumbOfAPaddedSeekBarCanBeDragged() {
        ThumbOnlySeekBar bar = new ThumbOnlySeekBar(activity);
        android.graphics.drawable.ShapeDrawable thumb = new android.graphics.drawable.ShapeDrawable();
        thumb.setIntrinsicWidth(20);
        thumb.setIntrinsicHeight(20);
        bar.setThumb(thumb);
        // Padding of 40 on each side leaves a 320 px track.
        bar.setPadding(40, 0, 40, 0);
        activity.setContentView(bar, new ViewGroup.LayoutParams(400, 40));
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 400, 40);
        // Thumb bounds are relative to the padded track, and the seek bar draws the thumb shifted
        // by paddingLeft minus thumbOffset, so this line converts the thumb centre to view
        // coordinates.
        float x = thumb.getBounds().exactCenterX() + bar.getPaddingLeft() - bar.getThumbOffset();
        float y = thumb.getBounds().exactCenterY();
        long t = SystemClock.uptimeMillis();
        // onTouchEvent is called directly, skipping dispatch, so only the bar's own handling is
        // tested. The 160 px move is half the 320 px track and should leave progress above 0.
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + 160, y, 0));
        bar.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + 160, y, 0));
        assertTrue(bar.getProgress() > 0);
    }
}
