/*
 * Robolectric tests for getting outlines from the shop tab and from the outline detail screen,
 * checked against the server the app talks to. Tests that buy first register and sign in a new
 * user, so the server holds no earlier purchases for them. Each buy is then checked three ways:
 * the server's status through TemplateDetailRequest, the local store through
 * AndroidUtils.loadTemplate, and the file under StoragePaths. PayActivity is driven by hand: the
 * test takes the intent started for result, builds PayActivity from it, waits for it to finish and
 * hands its result back with receiveResult. All waiting goes through TestSupport.waitFor, which
 * runs the main looper while background work completes.
 */
package com.brarolio.colorfill;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.brarolio.billing.util.BillingClient;
import com.brarolio.colorfill.api.AppInfo;
import com.brarolio.colorfill.api.TemplateDetailRequest;
import com.brarolio.colorfill.api.TemplateDetailResponse;
import com.brarolio.colorfill.data.Prefs;
import com.brarolio.colorfill.data.StoragePaths;
import com.brarolio.colorfill.data.TemplateDbHelper;
import com.brarolio.colorfill.data.UserProfile;
import com.brarolio.colorfill.data.TemplateInfo;
import com.brarolio.colorfill.utils.AndroidUtils;
import com.brarolio.colorfill.utils.LoadingDialog;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The runner gives each test a new application but keeps static fields, so clearStatics must reset
 * LoadingDialog and AppInfo before every test.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    /** Static state another test class may have left: a loading dialog blocks buying. */
    @Before
    public void clearStatics() {
        LoadingDialog.dismiss();
        // With no uid every test starts signed out, which buyingSignedOutAsksToSignIn depends on;
        // the other tests sign in themselves.
        AppInfo.setUid(null);
    }

    /** A new e-mail account, signed in: the server keeps purchases per user across runs. */
    private static void signInNewUser() throws Exception {
        // Only the author is set; the profile goes to RegisterRequest through TestSupport.
        UserProfile profile = new UserProfile();
        profile.author = "Shopper";
        TestSupport.signInNewUser(profile);
    }

    /** TemplateActivity with the intent PaintDetailActivity's "colour it" builds. */
    private static TemplateActivity openFromWork(String tid, int source) throws Exception {
        // Only tid, name and source are filled, so anything else TemplateActivity shows it must
        // load itself. Source picks the route in these tests: 0 shows the detail, 1 with a local
        // outline opens PaintActivity, and 3 opens CreateOutlineActivity.
        TemplateInfo t = new TemplateInfo();
        t.tid = tid;
        t.name = "from a work";
        t.source = source;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateActivity.class);
        intent.putExtra("template_info", t);
        // setup() runs create, start and resume, so any activity started from onCreate is already
        // recorded on the shadow when this returns.
        return Robolectric.buildActivity(TemplateActivity.class, intent).setup().get();
    }

    private static TemplateActivity openDetail(String tid) throws Exception {
        final TemplateActivity a = openFromWork(tid, 0);
        // A non-null label means the outline's details have arrived, so price and buttons are
        // filled before the caller reads them.
        TestSupport.waitFor(() -> a.template.label != null);
        return a;
    }

    private static boolean serverSaysBought(String tid) throws Exception {
        TemplateDetailResponse r = (TemplateDetailResponse) TestSupport.send(new TemplateDetailRequest(tid));
        // A failed request would otherwise read as "not bought"; asserting errorCode 0 keeps the
        // two apart.
        assertEquals(0, r.errorCode);
        return r.templateDetail.status == TemplateInfo.TemplateStatus.PURCHASED;
    }

    private static void waitDownloaded(final TemplateActivity a) throws Exception {
        // The price label turns to the "open" string only after the download ends, which makes it
        // the sign that the outline is on the device.
        TestSupport.waitFor(() -> ((TextView) a.findViewById(R.id.price)).getText().toString()
                .equals(a.getString(R.string.open)));
    }

    /** Runs PayActivity as TemplateActivity started it and hands its result back. */
    private static int pay(TemplateActivity a) throws Exception {
        a.findViewById(R.id.btn_buy).performClick();
        // This returns null when nothing was started for result, so a buy that skips payment fails
        // the next line.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PayActivity.class.getName(), started.intent.getComponent().getClassName());
        // The detail screen must ask for pay type 0.
        assertEquals(0, started.intent.getIntExtra("pay_type", -1));
        final PayActivity pay = Robolectric.buildActivity(PayActivity.class, started.intent).setup().get();
        // PayActivity finishes on its own once billing answers, so its finishing marks that the
        // result code and intent are set.
        TestSupport.waitFor(() -> pay.isFinishing());
        int result = shadowOf(pay).getResultCode();
        // receiveResult calls TemplateActivity's onActivityResult. With RESULT_OK that is where
        // the buy request and download begin.
        shadowOf(a).receiveResult(started.intent, result, shadowOf(pay).getResultIntent());
        return result;
    }

    /** The shown view under root whose text is text, laid out first. */
    private static View findText(View root, String text) {
        // Running 50 ms of main-looper time lets posted layout and adapter work happen before
        // isShown is read. waitFor calls this again and again, so the idle runs on each try.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return find(root, text);
    }

    /**
     * Depth-first search that returns the first match or null. isShown needs the view and every
     * ancestor visible and attached, so text on hidden tabs or rows is skipped.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** MainActivity on its shop tab, with the grid of the category at tab index tab showing the row named name. */
    private static View openShopRow(final MainActivity main, int tab, final String name) throws Exception {
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        // Index 1 is the shop tab, as the tab order in StartJobsTest shows.
        tabs.setCurrentTab(1);
        // Idling commits the tab's fragment, so findFragmentById below can find it.
        shadowOf(Looper.getMainLooper()).idle();
        final ShopFragment shop = (ShopFragment) main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        // Four children means the category tabs have been built from the server's data; tab must
        // be 0 to 3.
        TestSupport.waitFor(() -> shop.tabGroup.getChildCount() == 4);
        shop.tabGroup.getChildAt(tab).performClick();
        // A one-slot array lets the lambda store the view it finds.
        final View[] found = new View[1];
        TestSupport.waitFor(() -> (found[0] = findText(shop.getView(), name)) != null);
        // The parent of the title TextView is the grid row, which holds the row's own purchased
        // mark and buy button.
        return (View) found[0].getParent();
    }

    private static MainActivity launchMain() {
        // Marking the app as launched skips the first-run welcome and guide, so the tabs show at
        // once.
        Prefs.markLaunched(RuntimeEnvironment.getApplication());
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** Jobs 23 and 24: shop tab, a category, its grid, the detail with price; getting the free outline puts it under Colouring. */
    @Test
    public void shopBrowseDetailAndGetFreeOutline() throws Exception {
        signInNewUser();
        final MainActivity main = launchMain();
        View row = openShopRow(main, 3, "Circle"); // cid 1, "Free"
        // A new user owns nothing, so the purchased mark must start hidden.
        assertFalse(row.findViewById(R.id.purchased).isShown());

        row.performClick();
        // Idling commits the fragment transaction the row click started.
        shadowOf(Looper.getMainLooper()).idle();
        TemplateDetailFragment detail = (TemplateDetailFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.main_container);
        assertEquals("Free", ((TextView) detail.getView().findViewById(R.id.price)).getText().toString());
        // Clearing earlier starts makes getNextStartedActivity below return the relevance intent
        // and not the splash.
        shadowOf(main).clearNextStartedActivities();
        detail.getView().findViewById(R.id.btn_relevance).performClick();
        Intent related = shadowOf(main).getNextStartedActivity();
        assertEquals(RelevanceActivity.class.getName(), related.getComponent().getClassName());
        assertEquals("1", ((TemplateInfo) related.getSerializableExtra("template_info")).tid);
        // A free outline needs no PayActivity: the click alone gets it, and the wait ends when the
        // local store returns it.
        detail.getView().findViewById(R.id.btn_buy).performClick();
        TestSupport.waitFor(() -> AndroidUtils.loadTemplate(main, "1") != null);
        assertTrue(serverSaysBought("1"));
        assertTrue(new File(StoragePaths.getTemplatePath("circle")).length() > 0);

        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // Tab 2 is Colouring. The check passes only once the colouring list shows the new
        // outline's name.
        TestSupport.waitFor(() -> findText(main.findViewById(R.id.realtabcontent), "Circle") != null);
    }

    /** Job 25 from the shop grid: the pay screen's OK reaches the grid, which buys and downloads. */
    @Test
    public void shopPaidOutlineBoughtThroughPayScreen() throws Exception {
        signInNewUser();
        // Makes the billing client answer this product as paid, so PayActivity finishes with
        // RESULT_OK.
        BillingClient.setTestPurchase("com.brarolio.fillcolor.3");
        final MainActivity main = launchMain();
        // Drops the splash and any other earlier starts, so the next started-for-result intent is
        // the one the buy button opens.
        shadowOf(main).clearNextStartedActivities();
        View row = openShopRow(main, 2, "Star"); // cid 4
        row.findViewById(R.id.btn_buy).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PayActivity.class.getName(), started.intent.getComponent().getClassName());
        final PayActivity pay = Robolectric.buildActivity(PayActivity.class, started.intent).setup().get();
        TestSupport.waitFor(() -> pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // The result goes to MainActivity, and from there it must reach the shop grid, which makes
        // the buy request and download.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(pay).getResultIntent());
        TestSupport.waitFor(() -> AndroidUtils.loadTemplate(main, "3") != null);
        assertTrue(serverSaysBought("3"));
        // The same row view, still on screen, now shows the purchased mark, so the grid refreshed
        // in place.
        assertTrue(row.findViewById(R.id.purchased).isShown());
    }

    /** The buy gate: signed out, buying opens sign-in and nothing is got. */
    @Test
    public void buyingSignedOutAsksToSignIn() throws Exception {
        TemplateActivity a = openDetail("1");
        // No sign-in happens here and clearStatics left the uid null, so the buy gate must send
        // the user to sign in.
        a.findViewById(R.id.btn_buy).performClick();
        assertEquals(SigninActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Null shows that no download began while signed out.
        assertNull(AndroidUtils.loadTemplate(a, "1"));
    }

    /** Jobs 16, 26 and 24: a free outline from a work is got, saved and then opens in PaintActivity. */
    @Test
    public void freeOutlineFromWorkIsGotThenOpensInPaint() throws Exception {
        signInNewUser();
        TemplateActivity a = openDetail("1");
        assertEquals("Free", ((TextView) a.findViewById(R.id.price)).getText().toString());
        // Outline 1 is free, so the click gets and downloads it without any pay screen.
        a.findViewById(R.id.btn_buy).performClick();
        waitDownloaded(a);
        assertTrue(serverSaysBought("1"));
        assertTrue(new File(StoragePaths.getTemplatePath("circle")).length() > 0);
        // The label saved locally, "circle", is also the name the file path is built from.
        assertEquals("circle", AndroidUtils.loadTemplate(a, "1").label);

        // Now local: "colour it" on a work of this outline goes straight to painting.
        TemplateActivity again = openFromWork("1", 1);
        // Source 1 and an outline already stored make TemplateActivity start PaintActivity from
        // onCreate, passing the stored TemplateInfo.
        Intent paint = shadowOf(again).getNextStartedActivity();
        assertEquals(PaintActivity.class.getName(), paint.getComponent().getClassName());
        assertEquals("circle", ((TemplateInfo) paint.getSerializableExtra("template")).label);
        // TemplateActivity closes itself after handing over to painting.
        assertTrue(again.isFinishing());
    }

    /** Jobs 16 and 26: "colour it" on someone's work of an outline not on the device opens its detail with price and buy. */
    @Test
    public void colourItFromWorkShowsOutlineDetail() throws Exception {
        // Opens work "2" directly. visible() attaches the window so the dialog's views can be
        // clicked.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PaintDetailActivity.class).putExtra("pid", "2");
        final PaintDetailActivity d = Robolectric.buildActivity(PaintDetailActivity.class, i).setup().visible().get();
        // The more button needs the loaded work, so the test waits for paint before clicking.
        TestSupport.waitFor(() -> d.paint != null);
        d.findViewById(R.id.btn_more).performClick();
        // Idling commits the options dialog fragment before it is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        ColorOptionsDialog options = (ColorOptionsDialog) d.getSupportFragmentManager().findFragmentByTag("option");
        options.getView().findViewById(R.id.option_color_it).performClick();
        Intent started = shadowOf(d).getNextStartedActivity();
        assertEquals(TemplateActivity.class.getName(), started.getComponent().getClassName());

        // The detail is built from the exact intent PaintDetailActivity made, not from
        // openFromWork.
        final TemplateActivity a = Robolectric.buildActivity(TemplateActivity.class, started).setup().get();
        TestSupport.waitFor(() -> a.template.label != null);
        assertEquals("Star", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("$0.99", ((TextView) a.findViewById(R.id.price)).getText().toString());
        assertTrue(a.findViewById(R.id.btn_buy).isShown());
        // Nobody is signed in and nothing was bought, so price and buy show and the purchased mark
        // is hidden.
        assertFalse(a.findViewById(R.id.purchased).isShown());
    }

    /** Job 26: a work on a user-made outline leads to creating one's own outline. */
    @Test
    public void userMadeOutlineOpensCreateOutline() throws Exception {
        // Source 3 sends TemplateActivity straight on to outline creation; no server data is
        // needed for this.
        TemplateActivity a = openFromWork("12345", 3);
        assertEquals(CreateOutlineActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 25: the billing stand-in answers unpaid, so no buy request goes out and nothing is saved. */
    @Test
    public void refusedPurchaseLeavesOutlineUnbought() throws Exception {
        signInNewUser();
        TemplateActivity a = openDetail("3");
        // With no test purchase set, billing answers unpaid and PayActivity finishes with
        // RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, pay(a));
        assertFalse(serverSaysBought("3"));
        assertNull(AndroidUtils.loadTemplate(a, "3"));
        // The activity's own copy of the status must not have changed to purchased either.
        assertFalse(a.template.status == TemplateInfo.TemplateStatus.PURCHASED);
    }

    /** Job 25 and 24: a purchase the test sets on the stand-in buys and downloads; bought again later, no second payment. */
    @Test
    public void paidOutlineBoughtOnceThenDownloadsWithoutPaying() throws Exception {
        signInNewUser();
        // The paid answer must be set before PayActivity runs, since PayActivity reads it during
        // setup.
        BillingClient.setTestPurchase("com.brarolio.fillcolor.3");
        TemplateActivity a = openDetail("3");
        assertEquals(Activity.RESULT_OK, pay(a));
        waitDownloaded(a);
        assertTrue(serverSaysBought("3"));
        assertNotNull(AndroidUtils.loadTemplate(a, "3"));

        // The outline is deleted on the device; getting it again asks for no payment.
        TemplateDbHelper.deleteTemplate(new TemplateDbHelper(a).getWritableDatabase(), "3");
        new File(StoragePaths.getTemplatePath("star")).delete();
        TemplateActivity b = openDetail("3");
        // The purchased mark comes from the server's status, because the local data was deleted.
        assertTrue(b.findViewById(R.id.purchased).isShown());
        b.findViewById(R.id.btn_buy).performClick();
        // Null means the buy click skipped PayActivity, so the user is not charged a second time.
        assertNull(shadowOf(b).getNextStartedActivityForResult());
        waitDownloaded(b);
        assertNotNull(AndroidUtils.loadTemplate(b, "3"));
    }
}
