/*
 * Checks three utilities under Robolectric's native graphics mode, which draws real pixels. The
 * tests cover the flood fill's region, render and undo, the px-to-dp conversion at hdpi, and a
 * CipherUtils round trip.
 */
package com.brarolio.colorfill.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilsTest {

    /** Two white regions split by a black line; fill, render and undo as the paint screen's tasks do. */
    @Test
    public void fillColoursOneRegionAndUndoTakesItBack() {
        // A 9×5 white image with a black column at x=4 splits into a left region (x 0–3) and a
        // right region (x 5–8).
        Bitmap outline = Bitmap.createBitmap(9, 5, Bitmap.Config.ARGB_8888);
        outline.eraseColor(Color.WHITE);
        for (int y = 0; y < 5; y++) {
            outline.setPixel(4, y, Color.BLACK);
        }
        Bitmap canvas = outline.copy(Bitmap.Config.ARGB_8888, true);
        MomiFloodFill fill = new MomiFloodFill();
        fill.setup(RuntimeEnvironment.getApplication(), canvas, outline);

        fill.fill(1, 2, Color.RED);
        fill.render(canvas);
        assertEquals(Color.RED, canvas.getPixel(0, 0));
        assertEquals(Color.RED, canvas.getPixel(3, 4));
        assertEquals(Color.BLACK, canvas.getPixel(4, 2));
        assertEquals(Color.WHITE, canvas.getPixel(5, 2));

        // This fill starts on the black line, and the test expects it to record no undo step. The
        // single undo below therefore takes back the red fill, and (0,0) turns white again.
        fill.fill(4, 2, Color.BLUE);
        fill.undo();
        fill.render(canvas);
        assertEquals(Color.WHITE, canvas.getPixel(0, 0));
        assertEquals(Color.BLACK, canvas.getPixel(4, 2));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "hdpi")
    public void pixelsToDpAtAFractionalDensity() {
        // hdpi is density 1.5, so 150 px / 1.5 = 100 dp.
        assertEquals(100, AndroidUtils.pxToDp(RuntimeEnvironment.getApplication(), 150));
    }

    @Test
    public void cipherRoundTrip() {
        String sealed = CipherUtils.encrypt("upload-token-1", "");
        assertNotEquals("upload-token-1", sealed);
        assertEquals("upload-token-1", CipherUtils.decrypt(sealed, ""));
        // The same text encrypted under another key must give a different result.
        assertNotEquals(sealed, CipherUtils.encrypt("upload-token-1", "other"));
    }
}
