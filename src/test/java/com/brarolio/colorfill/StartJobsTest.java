/*
 * Robolectric tests for the app's start-up paths. On a first launch MainActivity starts
 * SplashActivity and WelcomeActivity; Welcome leads to GuideBeginActivity. The guide ends at
 * MainActivity with a start_category extra, either after confirming a skip or after copying the
 * tutorial outline. Prefs.markLaunched decides whether MainActivity treats a launch as the first
 * one, so tests that want the later-launch behaviour call it before building MainActivity. Two
 * more checks cover a confirm dialog that keeps its button layout across recreation and the match
 * between each tab tag and its fragment class.
 */
package com.brarolio.colorfill;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TabHost;

import com.brarolio.colorfill.data.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 3 (and the welcome screen): the app's start, the first-run welcome and guide. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * The launch intent comes from the package manager, as the home screen would send it, so
     * MainActivity sees a real launcher start.
     */
    private static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    @Test
    public void firstRunShowsWelcomeThenGuide() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
        Intent welcome = shadowOf(main).getNextStartedActivity(); // the newest first: the splash
        assertEquals(SplashActivity.class.getName(), welcome.getComponent().getClassName());
        // A second pop returns the earlier start, the welcome screen, so MainActivity started both
        // on a first run.
        welcome = shadowOf(main).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());

        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        View start = w.findViewById(R.id.btn_start);
        assertTrue(start.isShown());
        start.performClick();
        assertEquals(GuideBeginActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
        // Welcome closes itself on start, so Back does not return to it.
        assertTrue(w.isFinishing());
    }

    @Test
    public void skippingTheGuideAsksThenOpensMain() {
        // Built with no intent, as the guide needs no extras.
        GuideBeginActivity guide = Robolectric.buildActivity(GuideBeginActivity.class).setup().get();
        guide.findViewById(R.id.tv_ignore).performClick();
        // Idling commits the confirm dialog shown under the tag "back".
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ConfirmDialogFragment dialog = (ConfirmDialogFragment) guide.getSupportFragmentManager().findFragmentByTag("back");
        assertNotNull(dialog);
        // The guide stays open until the skip is confirmed.
        assertFalse(guide.isFinishing());
        dialog.getView().findViewById(R.id.iv_ok).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MainActivity.START_CATEGORY_DEFAULT, next.getIntExtra("start_category", -1));
        assertTrue(guide.isFinishing());

        // MainActivity then shows its tip on the shop tab
        Prefs.markLaunched(guide);
        // MainActivity is built from the guide's own intent, so start_category reaches it
        // unchanged.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // One second of looper time lets any delayed work that shows the tip run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        java.util.ArrayList<View> tips = new java.util.ArrayList<View>();
        main.getWindow().getDecorView().findViewsWithText(tips, main.getString(R.string.guide_main_tips2), View.FIND_VIEWS_WITH_TEXT);
        // Exactly one match shows the tip is added once and not stacked.
        assertEquals(1, tips.size());
        assertTrue(tips.get(0).isShown());
    }

    @Test
    public void aQuestionKeepsItsButtonsWhenTheScreenIsRecreated() {
        // The controller is kept so the same activity can be recreated below.
        org.robolectric.android.controller.ActivityController<GuideBeginActivity> c =
                Robolectric.buildActivity(GuideBeginActivity.class).setup();
        ConfirmDialogFragment.newInstance().setText("Saved").showOkOnly().show(c.get().getSupportFragmentManager(), "ok");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Recreation destroys the activity and builds it again, and the fragment manager restores
        // the dialog. The ok-only layout must therefore survive restoring, not just the calls made
        // on the first instance.
        c.recreate();
        ConfirmDialogFragment dialog = (ConfirmDialogFragment) c.get().getSupportFragmentManager().findFragmentByTag("ok");
        assertNotNull(dialog);
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.btn_text_ok).getVisibility());
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.iv_ok).getVisibility());
    }

    @Test
    public void startingTheGuideCopiesTheTutorial() throws Exception {
        GuideBeginActivity guide = Robolectric.buildActivity(GuideBeginActivity.class).setup().get();
        guide.findViewById(R.id.btn_start).performClick();
        // Copying the tutorial runs in the background, and the guide finishes only after it.
        TestSupport.waitFor(guide::isFinishing);
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MainActivity.START_CATEGORY_TUTORIAL, next.getIntExtra("start_category", -1));
        // A non-empty file shows the copy finished before the guide moved on.
        assertTrue(new java.io.File(com.brarolio.colorfill.data.StoragePaths.getTemplatePath("tutorial")).length() > 0);
    }

    @Test
    public void laterLaunchShowsTheTabsAndTheSplash() throws Exception {
        Prefs.markLaunched(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
        // With the launch marked, only the splash is started and no welcome screen.
        Intent splash = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());

        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        // Index order here must match both the tab widget and MainActivity.TAB_TAGS.
        Class<?>[] screens = {SquareFragment.class, ShopFragment.class, ColoringFragment.class, ShelfFragment.class, UserProfileFragment.class};
        assertEquals(screens.length, tabs.getTabWidget().getTabCount());
        // Clicking from the last tab back to the first makes every click change the tab, since tab
        // 0 is already current at start; for example tab 4 comes first and tab 0 is clicked last,
        // coming from tab 1.
        for (int i = screens.length - 1; i >= 0; i--) {
            tabs.getTabWidget().getChildTabViewAt(i).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(MainActivity.TAB_TAGS[i], tabs.getCurrentTabTag());
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_TAGS[i]);
            assertEquals(screens[i], shown.getClass());
            // isVisible also shows the fragment is attached and not hidden behind another tab's
            // fragment.
            assertTrue(shown.isVisible());
        }
        // the server's config reached Prefs for the explore tab's banner
        TestSupport.waitFor(() -> Prefs.getJsonObject(main, "banner") != null);
    }
}
