/*
 * Robolectric tests drive the colouring screens end to end: the outline list on the main screen,
 * fills, undo, zoom and autosave in PaintActivity, the save panel, publishing, creating an outline
 * and the guided first painting. Each test builds its outline from the bundled tutorial asset, and
 * can also register it as a table row. It opens a painting activity with that outline, sends
 * synthetic MotionEvents to canvasView and reads pixels back from canvasBitmap. Background work is
 * awaited by polling TestSupport.waitFor until ProgressBarHelper stops reporting busy. Activities
 * a screen starts are found by draining the shadow's queue of started intents. setUp resets static
 * dialog, progress and user state, so no test depends on the order the tests run in.
 */
package com.brarolio.colorfill;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.brarolio.colorfill.api.AppInfo;
import com.brarolio.colorfill.api.TemplateDetailRequest;
import com.brarolio.colorfill.api.TemplateDetailResponse;
import com.brarolio.colorfill.api.UserWorksRequest;
import com.brarolio.colorfill.api.UserWorksResponse;
import com.brarolio.colorfill.api.WorksListRequest;
import com.brarolio.colorfill.api.WorksListResponse;
import com.brarolio.colorfill.data.PaintInfo;
import com.brarolio.colorfill.data.Prefs;
import com.brarolio.colorfill.data.StoragePaths;
import com.brarolio.colorfill.data.TemplateDbHelper;
import com.brarolio.colorfill.data.TemplateInfo;
import com.brarolio.colorfill.utils.AndroidUtils;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ProgressBarHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue H, jobs 4 and 18-22: my outlines, painting, saving, publishing, creating an outline, the guided painting. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColouringJobsTest {
    // Points of the tutorial outline (200 x 200): two rings split left and right, an inner disk, a line.
    private static final int[] RING_LEFT = {40, 100}, RING_RIGHT = {160, 100}, DISK = {100, 100}, LINE = {20, 100};

    @Before
    public void setUp() {
        // App-wide static state a previous test may have left behind.
        LoadingDialog.dismiss();
        // ProgressBarHelper.isBusy is what open, tap and most waits poll, so a busy state carried
        // into a test would make those waits hang.
        ProgressBarHelper.hideProgress(new android.widget.ProgressBar(RuntimeEnvironment.getApplication()));
        // Every test starts signed out, so publishAPainting's first upload must open
        // SigninActivity; the tests that need a user sign in themselves.
        AppInfo.setUid(null);
        // The folders must exist before tutorial copies the asset and before the export folder is
        // listed after a save.
        StoragePaths.createDirectories();
    }

    /** The bundled tutorial outline as MainActivity and GuideCopyTask give it, its file copied from the assets. */
    private static TemplateInfo tutorial() {
        // The tid "97" is checked again in the intents MainActivity sends and in the published
        // work's tlId, so those assertions depend on this value.
        TemplateInfo t = new TemplateInfo();
        t.label = "tutorial";
        t.tid = "97";
        t.name = "Tutorial";
        t.source = 0;
        // The path comes from the label, so the file lands where the painting screen loads it and
        // where paintAnOutline later decodes the autosave.
        t.path = StoragePaths.getTemplatePath(t.label);
        AndroidUtils.copyAsset(RuntimeEnvironment.getApplication(), StoragePaths.assetPath(t.label), new File(t.path));
        return t;
    }

    /** An outline as a shop download leaves it: its file and a row in the table. */
    private static TemplateInfo downloaded(String tid, String label) {
        // Calling tutorial first puts the tutorial file at its own path, which is the source of
        // the copy a few lines below.
        TemplateInfo t = tutorial();
        t.tid = tid;
        t.label = label;
        t.name = label;
        t.source = 1;
        // The path is worked out again after the label changes; otherwise t.path would still name
        // the tutorial file, and deleting this outline would remove that file.
        t.path = StoragePaths.getTemplatePath(label);
        AndroidUtils.copyFile(new File(StoragePaths.getTemplatePath("tutorial")), new File(t.path));
        // The row lets AndroidUtils.loadTemplate find the outline by tid and makes it appear in
        // the coloring list; the database is closed so later helpers open their own connection.
        SQLiteDatabase db = new TemplateDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        TemplateDbHelper.saveTemplate(db, t);
        db.close();
        return t;
    }

    /**
     * The outline goes in as the Serializable extra "template", the same key manageMyOutlines
     * reads from the intent MainActivity starts.
     */
    private static <T extends PaintActivity> T open(Class<T> cls, TemplateInfo t) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        intent.putExtra("template", t);
        return open(cls, intent);
    }

    private static <T extends PaintActivity> T open(Class<T> cls, Intent intent) throws Exception {
        // setup() runs create, start and resume, but the outline is loaded in the background, so
        // canvasBitmap can still be null here.
        final T a = Robolectric.buildActivity(cls, intent).setup().get();
        // Both conditions are needed: a bitmap alone may still be loading, and taps sent before
        // the work finishes would race it.
        TestSupport.waitFor(() -> a.canvasBitmap != null && !ProgressBarHelper.isBusy());
        return a;
    }

    private static void touch(View v, int action, float x, float y) {
        // This is a single-pointer event whose down time equals its event time and whose meta
        // state is 0; it is recycled after dispatch because obtain takes it from a shared pool.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void tap(PaintActivity a, int[] p) throws Exception {
        // Down and up are sent without idling the looper between them, so the long-press delay
        // never passes; paintAnOutline idles 700 ms between the two when it wants a long press.
        touch(a.canvasView, MotionEvent.ACTION_DOWN, p[0], p[1]);
        touch(a.canvasView, MotionEvent.ACTION_UP, p[0], p[1]);
        // Points are bitmap pixels, and the tests reset canvasView's image matrix after a zoom or
        // drag before they tap again.
        TestSupport.waitFor(() -> !ProgressBarHelper.isBusy());
    }

    private static int pixel(PaintActivity a, int[] p) {
        // This reads the working bitmap directly, in bitmap coordinates, not in view coordinates.
        return a.canvasBitmap.getPixel(p[0], p[1]);
    }

    /** The next Activity a started of this class, skipping others (the splash); waits for it. */
    private static Intent started(Activity a, Class<?> cls) throws Exception {
        // The result is held in a one-element array because the lambda may only capture
        // effectively final locals.
        final Intent[] found = new Intent[1];
        TestSupport.waitFor(() -> {
            // The loop drains the queue until a match turns up, and intents of other classes are
            // consumed and lost. Stopping at the match leaves later intents for the next call, so
            // each call needs its own fresh start of that class.
            for (Intent i; found[0] == null && (i = shadowOf(a).getNextStartedActivity()) != null; ) {
                // Each queued intent is assumed to name a component.
                if (cls.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void idle() {
        // This runs everything already posted to the main looper without moving the clock, so
        // delayed tasks stay pending until idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View dialogView(FragmentActivity a, String tag) {
        // Fragment transactions commit asynchronously, so the looper is idled before the tag is
        // looked up; the assertion message names the missing tag.
        idle();
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull("no dialog " + tag, f);
        return f.getView();
    }

    private static void nameAndConfirm(FragmentActivity a, String name) {
        // The naming dialog is shared by uploads and by creating an outline; the text goes in
        // R.id.content before the confirm button is pressed.
        View d = dialogView(a, "name_edit");
        ((EditText) d.findViewById(R.id.content)).setText(name);
        d.findViewById(R.id.btn_confirm).performClick();
    }

    /** Job 18: the list holds the table's outlines and the bundled ones; long press saves, then deletes file, backup and row. */
    @Test
    public void manageMyOutlines() throws Exception {
        TemplateInfo mine = downloaded("2", "square");
        tutorial();
        Prefs.markLaunched(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        idle();
        ColoringFragment f = (ColoringFragment) main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_TAGS[2]);
        android.widget.ListView list = (android.widget.ListView) f.getView().findViewById(R.id.list);
        android.widget.ListAdapter rows = list.getAdapter();
        // Adapter position 0 is a ViewGroup that holds several outlines as children: the table's
        // "square" first, then the bundled tutorial.
        android.view.ViewGroup row = (android.view.ViewGroup) rows.getView(0, null, list);
        assertEquals("square", ((TextView) row.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("Tutorial", ((TextView) row.getChildAt(1).findViewById(R.id.title)).getText().toString());

        // The right title button on the coloring tab starts CreateOutlineActivity.
        f.getView().findViewById(R.id.title_btn_right).performClick();
        started(main, CreateOutlineActivity.class);

        row.getChildAt(1).performClick();
        Intent paint = started(main, PaintActivity.class);
        assertEquals("97", ((TemplateInfo) paint.getSerializableExtra("template")).tid);

        // Each long press opens the "option" dialog anew, and each of its options is exercised
        // once in turn.
        row.getChildAt(0).performLongClick();
        dialogView(main, "option").findViewById(R.id.option_relevance).performClick();
        Intent related = started(main, RelevanceActivity.class);
        assertEquals("2", ((TemplateInfo) related.getSerializableExtra("template_info")).tid);

        row.getChildAt(0).performLongClick();
        dialogView(main, "option").findViewById(R.id.option_share).performClick();
        assertEquals("square", started(main, ShareDialog.class).getStringExtra("label"));

        row.getChildAt(0).performLongClick();
        dialogView(main, "option").findViewById(R.id.option_download).performClick();
        // The save is awaited by its save_ok toast. The name "x" passed to buildFileName serves
        // only to find the export folder through its parent.
        TestSupport.waitFor(() -> main.getString(R.string.save_ok).equals(ShadowToast.getTextOfLatestToast()));
        File[] exported = new File(StoragePaths.buildFileName("x")).getParentFile().listFiles();
        assertTrue(exported != null && exported.length > 0);

        row.getChildAt(0).performLongClick();
        dialogView(main, "option").findViewById(R.id.option_delete).performClick();
        // Confirming removes three things, the outline file, its backup and its table row, and the
        // checks below test each of them.
        dialogView(main, "delete").findViewById(R.id.iv_ok).performClick();
        assertFalse(new File(mine.path).exists());
        assertFalse(new File(StoragePaths.getBackupPath(mine.label)).exists());
        assertEquals(null, AndroidUtils.loadTemplate(main, mine.tid));
        // The adapter is asked again for its first row, since the old row still shows the deleted
        // outline; the tutorial now comes first.
        row = (android.view.ViewGroup) list.getAdapter().getView(0, null, list);
        assertEquals("Tutorial", ((TextView) row.getChildAt(0).findViewById(R.id.title)).getText().toString());

        // deleted from the painting screen: its result refreshes the coloring tab
        row.getChildAt(0).performClick();
        paint = started(main, PaintActivity.class);
        PaintActivity p = open(PaintActivity.class, paint);
        // The complete button shows the save panel, and the delete button lives in that panel.
        p.findViewById(R.id.btn_complete).performClick();
        p.findViewById(R.id.btn_delete).performClick();
        dialogView(p, "delete").findViewById(R.id.iv_ok).performClick();
        // The shadow does not deliver results by itself, so the painting screen's result is handed
        // back to main; the list then counts 0 rows.
        shadowOf(main).receiveResult(paint, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        assertEquals(0, list.getAdapter().getCount());
    }

    /** Job 19: long press shows the magnifier and fills where the finger lifts; undo, pinch, clear, autosave on leaving. */
    @Test
    public void paintAnOutline() throws Exception {
        TemplateInfo t = tutorial();
        final PaintActivity a = open(PaintActivity.class, t);
        // The untouched colour is read from the bitmap rather than hard-coded, and it is compared
        // against after each step.
        int white = pixel(a, RING_LEFT);

        touch(a.canvasView, MotionEvent.ACTION_DOWN, RING_LEFT[0], RING_LEFT[1]);
        // Idling 700 ms with the finger down lets the long-press delay pass, which is what shows
        // the magnifier.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(View.VISIBLE, a.findViewById(R.id.magnifier_panel).getVisibility());
        touch(a.canvasView, MotionEvent.ACTION_UP, RING_LEFT[0], RING_LEFT[1]);
        TestSupport.waitFor(() -> !ProgressBarHelper.isBusy());
        int colour = a.palette.getCurrentColor();
        assertEquals(colour, pixel(a, RING_LEFT));
        // The right ring is a separate region, so filling the left ring must leave it white.
        assertEquals(white, pixel(a, RING_RIGHT));

        a.findViewById(R.id.btn_undo).performClick();
        TestSupport.waitFor(() -> !ProgressBarHelper.isBusy());
        assertEquals(white, pixel(a, RING_LEFT));

        // A pinch that spreads the fingers from 100 to 150 pixels apart, a ratio of 1.5, must
        // leave a horizontal scale above 1.
        pinch(a.canvasView, 100, 150);
        float[] m = new float[9];
        a.canvasView.getImageMatrix().getValues(m);
        assertTrue("zoomed in: " + m[Matrix.MSCALE_X], m[Matrix.MSCALE_X] > 1f);

        // The matrix is reset so that the following taps land on the same bitmap pixels as the
        // constants.
        a.canvasView.setImageMatrix(new Matrix());
        tap(a, DISK);
        a.findViewById(R.id.btn_clear).performClick();
        dialogView(a, "clear").findViewById(R.id.iv_ok).performClick();
        // Clearing is awaited until the disk is back to white, since the progress flag alone does
        // not prove the bitmap was redrawn.
        TestSupport.waitFor(() -> !ProgressBarHelper.isBusy() && pixel(a, DISK) == white);

        // The right ring is filled just before leaving, so the autosave must hold it, while the
        // left ring stays white because of the earlier undo.
        tap(a, RING_RIGHT);
        a.findViewById(R.id.btn_back).performClick();
        TestSupport.waitFor(a::isFinishing);
        Bitmap saved;
        // The file at t.path is decoded to check what leaving the screen wrote, separately from
        // the bitmap in memory.
        try (java.io.InputStream in = new java.io.FileInputStream(t.path)) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertEquals(colour, saved.getPixel(RING_RIGHT[0], RING_RIGHT[1]));
        assertEquals(white, saved.getPixel(RING_LEFT[0], RING_LEFT[1]));
    }

    /** Two fingers spread from gap to gap2 pixels about the view's centre. */
    private static void pinch(View v, float gap, float gap2) {
        // Both fingers sit on the horizontal line through the view's centre, placed symmetrically
        // about it.
        float cx = v.getWidth() / 2f, cy = v.getHeight() / 2f;
        // The first finger goes down alone, half the first gap left of centre.
        touch(v, MotionEvent.ACTION_DOWN, cx - gap / 2, cy);
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids 0 and 1 stay the same in both events, so the view can follow each finger
            // from the second finger's down to the move.
            props[i].id = i;
        }
        float[] gaps = {gap, gap2};
        // The second finger's down carries pointer index 1 in the action's index bits; the move
        // then spreads both fingers to gap2.
        int[] actions = {MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), MotionEvent.ACTION_MOVE};
        for (int k = 0; k < 2; k++) {
            MotionEvent.PointerCoords[] c = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            c[0].x = cx - gaps[k] / 2;
            c[1].x = cx + gaps[k] / 2;
            c[0].y = c[1].y = cy;
            long now = SystemClock.uptimeMillis();
            // The event has two pointers, with meta state, button state, device id, edge flags,
            // source and flags all 0 and both precisions 1.
            MotionEvent e = MotionEvent.obtain(now, now, actions[k], 2, props, c, 0, 0, 1, 1, 0, 0, 0, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        // The gesture ends with a single ACTION_UP at the centre; no ACTION_POINTER_UP is sent for
        // the second finger.
        touch(v, MotionEvent.ACTION_UP, cx, cy);
    }

    /** The fill's rules: the outline's colour and points outside the picture fill nothing; undo takes back fills one by one. */
    @Test
    public void fillRules() throws Exception {
        PaintActivity a = open(PaintActivity.class, tutorial());
        int white = pixel(a, RING_LEFT);
        int line = pixel(a, LINE);
        // Tapping a pixel of the outline's own colour must fill nothing.
        tap(a, LINE);
        // (250,250) lies outside the 200 by 200 outline, so the tap must not fill; an undo depth
        // of 0 proves neither tap recorded a step.
        tap(a, new int[]{250, 250});
        assertEquals(0, a.undoDepth);
        assertEquals(line, pixel(a, LINE));
        assertEquals(white, pixel(a, RING_LEFT));

        tap(a, RING_LEFT);
        tap(a, RING_RIGHT);
        tap(a, DISK);
        // Three fills in three separate regions give three undo steps.
        assertEquals(3, a.undoDepth);
        // Two undos take back the disk and then the right ring, in reverse order, and leave the
        // left ring filled.
        for (int i = 0; i < 2; i++) {
            a.undo();
            TestSupport.waitFor(() -> !ProgressBarHelper.isBusy());
        }
        assertEquals(a.palette.getCurrentColor(), pixel(a, RING_LEFT));
        assertEquals(white, pixel(a, RING_RIGHT));
        assertEquals(white, pixel(a, DISK));
        assertEquals(line, pixel(a, LINE));
    }

    /** Job 20: the save panel saves to the export folder, shares through ShareDialog, deletes the outline. */
    @Test
    public void saveShareAndDelete() throws Exception {
        TemplateInfo t = downloaded("3", "star");
        final PaintActivity a = open(PaintActivity.class, t);
        tap(a, DISK);
        a.findViewById(R.id.btn_complete).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.panel_save).getVisibility());
        a.findViewById(R.id.btn_save).performClick();
        TestSupport.waitFor(() -> a.getString(R.string.save_ok).equals(ShadowToast.getTextOfLatestToast()));
        File[] exported = new File(StoragePaths.buildFileName("x")).getParentFile().listFiles();
        File saved = null;
        // The export folder may hold files from other tests, so only a name starting with "star_"
        // is taken.
        for (File f : exported) if (f.getName().startsWith("star_")) saved = f;
        // the painting fills the frame's box (123,104)-(901,882): its disk at the box's centre
        int disk = pixel(a, DISK), out = android.graphics.BitmapFactory.decodeFile(saved.getPath()).getPixel(512, 493);
        // The shifts 0, 8 and 16 compare blue, green and red within 12 each, allowing for
        // resampling into the box; alpha is skipped. The box centre is (123+901)/2 = 512 and
        // (104+882)/2 = 493.
        for (int shift = 0; shift < 24; shift += 8)
            assertEquals(disk >> shift & 0xff, out >> shift & 0xff, 12);

        a.findViewById(R.id.btn_complete).performClick();
        a.findViewById(R.id.btn_share).performClick();
        Intent share = started(a, ShareDialog.class);
        assertEquals("star", share.getStringExtra("label"));
        // The share intent carries the outline's label and the path of an image file that must
        // already exist.
        assertTrue(new File(share.getStringExtra("path")).exists());
        com.brarolio.colorfill.utils.LoadingDialog.show(a); // a save for sharing that fails closes its spinner
        new ShareSaveCallback(a, false).onShareResult(1, "disk full", null);
        assertFalse(com.brarolio.colorfill.utils.LoadingDialog.isShowing());

        a.findViewById(R.id.btn_complete).performClick();
        a.findViewById(R.id.btn_delete).performClick();
        dialogView(a, "delete").findViewById(R.id.iv_ok).performClick();
        // Deleting finishes the screen at once, so no wait is needed. The refreshColoring extra is
        // the result manageMyOutlines hands back to the main screen.
        assertTrue(a.isFinishing());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("refreshColoring", false));
        assertFalse(new File(t.path).exists());
        assertEquals(null, AndroidUtils.loadTemplate(a, t.tid));
    }

    /** Job 21: upload asks for sign-in, then a name; the work reaches the server, the feed and my works; OK opens the shelf. */
    @Test
    public void publishAPainting() throws Exception {
        final PaintActivity a = open(PaintActivity.class, tutorial());
        tap(a, RING_LEFT);
        a.findViewById(R.id.btn_complete).performClick();
        a.findViewById(R.id.btn_upload).performClick();
        // The user is still signed out from setUp, so the upload must open SigninActivity instead
        // of the name dialog.
        started(a, SigninActivity.class);

        TestSupport.signIn("alice@example.com", "alice-pass");
        a.findViewById(R.id.btn_upload).performClick();
        TestSupport.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("name_edit") != null);
        // The timestamp makes the title unique, so the feed search below picks this work and not
        // one from an earlier run.
        String title = "Ring " + System.currentTimeMillis();
        nameAndConfirm(a, title);
        TestSupport.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("congratulation") != null);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("refreshMine", false));

        WorksListResponse feed = (WorksListResponse) TestSupport.send(new WorksListRequest(WorksListRequest.WorksListType.NEW));
        PaintInfo newest = null;
        // The first work in the new-works feed with this title is taken.
        for (PaintInfo w : feed.getWorks()) if (newest == null && title.equals(w.title)) newest = w;
        assertNotNull("not in the feed", newest);
        // The published work records the tutorial's tid as its outline id.
        assertEquals("97", newest.tlId);
        UserWorksResponse mine = (UserWorksResponse) TestSupport.send(new UserWorksRequest("10001", 1));
        boolean listed = false;
        // The flag is ORed over the whole list, so the work may appear anywhere on that page.
        for (PaintInfo w : mine.worksList) listed |= w.id.equals(newest.id);
        assertTrue("not in my works", listed);
        // The original image is fetched and decoded to prove the server holds a real picture.
        byte[] png = TestSupport.fetch(newest.oriImgUrl);
        assertNotNull(BitmapFactory.decodeByteArray(png, 0, png.length));

        dialogView(a, "congratulation").findViewById(R.id.iv_ok).performClick();
        // OK on the congratulation dialog opens the shelf for the work just published, identified
        // by its id.
        Intent shelf = started(a, ShelfActivity.class);
        assertEquals(newest.id, shelf.getStringExtra("pid"));
    }

    /** Job 22: a shape and words on the page, a name, the upload; the outline is then a row and opens for painting. */
    @Test
    public void createMyOwnOutline() throws Exception {
        // The user signs in first, because finishing the new outline uploads it.
        TestSupport.signIn("alice@example.com", "alice-pass");
        final CreateOutlineActivity c = Robolectric.buildActivity(CreateOutlineActivity.class).setup().get();
        idle();
        GridView materials = (GridView) c.findViewById(R.id.gridview_outline);
        assertTrue(materials.getAdapter().getCount() > 0);
        // Clicking position 0 puts the first material's shape on the page.
        materials.performItemClick(null, 0, 0);
        idle();

        c.findViewById(R.id.outline_font).performClick();
        // The word editor needs its fonts loaded before the done button can apply one.
        TestSupport.waitFor(() -> c.fonts != null);
        ((EditText) c.findViewById(R.id.edt_words)).setText("Hi");
        c.findViewById(R.id.btn_done).performClick();
        // The words are placed once their typeface is set, so the wait covers both the text info
        // and its typeface.
        TestSupport.waitFor(() -> c.flatTopView.getFlyingTextInfo() != null && c.flatTopView.getFlyingTextInfo().typeface != null);
        assertEquals("Hi", c.flatTopView.getFlyingTextInfo().text);

        c.findViewById(R.id.title_btn_right).performClick();
        nameAndConfirm(c, "My frame");
        TestSupport.waitFor(c::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());

        SQLiteDatabase db = new TemplateDbHelper(c).getReadableDatabase();
        // A created outline is stored with source 3 under the name it was given.
        Cursor cur = db.rawQuery("SELECT tid FROM template WHERE name = ? AND source = 3", new String[]{"My frame"});
        assertTrue(cur.moveToFirst());
        String tid = cur.getString(0);
        cur.close();
        db.close();
        // The server also knows the outline by the same tid and name.
        TemplateDetailResponse detail = (TemplateDetailResponse) TestSupport.send(new TemplateDetailRequest(tid));
        assertEquals("My frame", detail.templateDetail.name);

        TemplateInfo outline = AndroidUtils.loadTemplate(c, tid);
        PaintActivity p = open(PaintActivity.class, outline);
        // Inside the frame, above the words.
        int[] inside = {p.canvasBitmap.getWidth() / 2, p.canvasBitmap.getHeight() * 2 / 5};
        int before = pixel(p, inside);
        tap(p, inside);
        assertNotEquals(before, pixel(p, inside));
        // The corner (2,2) lies outside the frame, so the fill must leave it unchanged.
        assertEquals(before, pixel(p, new int[]{2, 2}));
    }

    /** Job 4: the guided painting walks through five steps and ends with RESULT_OK after the upload. */
    @Test
    public void guidedFirstPainting() throws Exception {
        TestSupport.signIn("alice@example.com", "alice-pass");
        tutorial();
        Prefs.markLaunched(RuntimeEnvironment.getApplication());
        // the guide was skipped once: a first main screen shows its single tip
        Intent skipped = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // The extra key is "start_ype", spelled as it stands.
        skipped.putExtra("start_ype", MainActivity.START_TYPE_CATEGORY);
        skipped.putExtra("start_category", MainActivity.START_CATEGORY_DEFAULT);
        // This first main screen is given a second to show its single tip before the tutorial run
        // starts.
        Robolectric.buildActivity(MainActivity.class, skipped).setup().visible();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        start.putExtra("start_ype", MainActivity.START_TYPE_CATEGORY);
        start.putExtra("start_category", MainActivity.START_CATEGORY_TUTORIAL);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().visible().get();
        ShadowActivity.IntentForResult started;
        // The loop skips other started activities until the PaintGuideActivity request turns up.
        do {
            started = shadowOf(main).getNextStartedActivityForResult();
        } while (!PaintGuideActivity.class.getName().equals(started.intent.getComponent().getClassName()));
        assertEquals(1005, started.requestCode);
        assertEquals("97", ((TemplateInfo) started.intent.getSerializableExtra("template")).tid);

        final PaintGuideActivity g = open(PaintGuideActivity.class, started.intent);
        assertTip(g, R.string.guide_step1_title);
        // Cancelling the first tip must not leave the guide.
        dialogView(g, "guide_tips").findViewById(R.id.iv_cancel).performClick();
        assertFalse(g.isFinishing());

        // The first fill moves the guide to step 2.
        tap(g, RING_LEFT);
        assertTip(g, R.string.guide_step2_title);
        // A vertical drag from y 100 to 210 moves the guide to step 3.
        touch(g.canvasView, MotionEvent.ACTION_DOWN, 100, 100);
        touch(g.canvasView, MotionEvent.ACTION_MOVE, 100, 200);
        touch(g.canvasView, MotionEvent.ACTION_MOVE, 100, 210);
        touch(g.canvasView, MotionEvent.ACTION_UP, 100, 210);
        assertTip(g, R.string.guide_step3_title);

        // The drag moved the picture, so the matrix is reset before the long press on the right
        // ring.
        g.canvasView.setImageMatrix(new Matrix());
        touch(g.canvasView, MotionEvent.ACTION_DOWN, RING_RIGHT[0], RING_RIGHT[1]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        touch(g.canvasView, MotionEvent.ACTION_UP, RING_RIGHT[0], RING_RIGHT[1]);
        TestSupport.waitFor(() -> !ProgressBarHelper.isBusy());
        assertTip(g, R.string.guide_step4_title);

        // Undoing the fill moves the guide to step 5; completing then follows the same naming and
        // congratulation flow as publishAPainting.
        g.findViewById(R.id.btn_undo).performClick();
        TestSupport.waitFor(() -> !ProgressBarHelper.isBusy());
        assertTip(g, R.string.guide_step5_title);

        g.findViewById(R.id.btn_complete).performClick();
        g.findViewById(R.id.btn_upload).performClick();
        TestSupport.waitFor(() -> g.getSupportFragmentManager().findFragmentByTag("name_edit") != null);
        nameAndConfirm(g, "Tutorial");
        TestSupport.waitFor(() -> g.getSupportFragmentManager().findFragmentByTag("congratulation") != null);
        dialogView(g, "congratulation").findViewById(R.id.iv_ok).performClick();
        assertTrue(g.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(g).getResultCode());

        // back on the main screen: the two closing tips, one after the other
        shadowOf(main).receiveResult(started.intent, shadowOf(g).getResultCode(), shadowOf(g).getResultIntent());
        for (int tip : new int[]{R.string.guide_main_tips0, R.string.guide_main_tips2}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ArrayList<View> shown = new ArrayList<View>();
            main.getWindow().getDecorView().findViewsWithText(shown, main.getString(tip), View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, shown.size());
            ArrayList<View> dismiss = new ArrayList<View>();
            main.getWindow().getDecorView().findViewsWithText(dismiss, main.getString(R.string.guide_i_know_it), View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, dismiss.size());
            dismiss.get(0).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ArrayList<View> left = new ArrayList<View>();
        main.getWindow().getDecorView().findViewsWithText(left, main.getString(R.string.guide_i_know_it), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(0, left.size());
    }

    private static void assertTip(FragmentActivity a, int titleId) {
        // The assertion message shows the actual tip text, and the tip passes if it begins with
        // the step's title.
        TextView tips = (TextView) dialogView(a, "guide_tips").findViewById(R.id.tv_tips);
        assertTrue(tips.getText().toString(), tips.getText().toString().startsWith(a.getString(titleId)));
    }
}
