/*
 * Starts the app once under Robolectric with native graphics on a 480x800 mdpi screen, then dumps
 * screens as text and as PNG pictures. run finds the launcher activity through the package's own
 * launcher intent and creates it. It then creates every activity started along the way and
 * advances the main looper so timers and posted work can run. show lays out and draws a decor view
 * into a fixed-size bitmap. collect walks the same view tree to gather the text that is actually
 * visible.
 */
package com.brarolio.colorfill;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's run command: starts the app from its launcher, prints the text its screen shows and
 * writes target/screen.png; a screen it opens on top (the welcome screen on a first run) goes to
 * target/screen-top.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class RunApp {

    @Test
    public void run() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The query is limited to this package, so get(0) is the app's own launcher entry; an
        // empty result throws IndexOutOfBoundsException here.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and making it visible, so any
        // screens it starts are already queued.
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();
        // the screens it starts, newest first: the newest that stays open is on top
        Activity top = null;
        // getNextStartedActivity removes each intent from the application's queue, so the loop
        // ends once the queue is empty. Screens started by the ones built here are queued too and
        // get built in the same loop.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            Activity started = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            // A screen that finishes itself during setup is skipped, so top is the first one still
            // open.
            if (top == null && !started.isFinishing()) {
                top = started;
            }
        }
        // 50 steps of 100 ms advance five seconds of looper time; the short real sleep gives
        // background threads time to post their results between steps.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        show(activity, "target/screen.png");
        if (top != null) {
            show(top, "target/screen-top.png");
        }
    }

    /** Prints the text a screen shows and writes a picture of it. */
    private static void show(Activity activity, String png) throws Exception {
        View root = activity.getWindow().getDecorView();
        // 480x800 pixels match the w480dp-h800dp qualifier because at mdpi one dp is one pixel.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // the first draw starts the fade-in animations; draw again once they ran
        for (int pass = 0; pass < 2; pass++) {
            if (pass > 0) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            }
            // EXACTLY specs make the decor view fill the bitmap whatever size its window reports.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            // Clearing to transparent stops the first pass's pixels from showing through the
            // second draw.
            bitmap.eraseColor(0);
            root.draw(new Canvas(bitmap));
        }
        StringBuilder text = new StringBuilder();
        collect(root, text);
        System.out.println("Screen " + activity.getClass().getSimpleName() + " (" + png + "):" + text);
        // FileOutputStream throws if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Depth-first and parent before children, so text is listed in view-tree order.
     */
    private static void collect(View view, StringBuilder text) {
        // A hidden view's whole subtree is skipped, so text under a GONE or INVISIBLE parent is
        // never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty labels add no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text);
        }
    }
}
