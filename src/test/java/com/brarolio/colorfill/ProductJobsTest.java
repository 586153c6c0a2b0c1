/*
 * Drives the merchandise flows end to end with Robolectric in native graphics mode, so bitmaps the
 * app decodes and draws have real pixels that the print test can read. Tests chain screens: next
 * catches each started intent and launch relaunches its target, so every hop checks what one
 * screen hands the next. Product pages are bridged web views. pageSpec reads a spec button's data
 * from the served HTML, and chooseOnPage calls the bridge handler the page would, which then
 * starts either sign-in or the next step. Seeded accounts and works are assumed to exist on the
 * server.
 */
package com.brarolio.colorfill;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.brarolio.colorfill.api.AppInfo;
import com.brarolio.colorfill.api.UserInfoRequest;
import com.brarolio.colorfill.api.UserInfoResponse;
import com.brarolio.colorfill.api.WorksDetailRequest;
import com.brarolio.colorfill.api.WorksDetailResponse;
import com.brarolio.colorfill.api.UserWorksRequest;
import com.brarolio.colorfill.api.UserWorksResponse;
import com.brarolio.colorfill.data.PaintInfo;
import com.brarolio.colorfill.data.Prefs;
import com.brarolio.colorfill.data.OrderInfo;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 17 and 27-34: the merchandise shelf, product pages, personalising, designs, orders, payment, earnings. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ProductJobsTest {

    private static <T extends Activity> T launch(Class<T> c, Intent i) {
        // A null intent becomes an explicit one. Otherwise setClass rewrites the given intent in
        // place, so an intent reused after this call keeps the new component; callers pass copies
        // such as new Intent(diyIntent) where they launch the same intent again.
        return Robolectric.buildActivity(c, i == null ? new Intent(RuntimeEnvironment.getApplication(), c) : i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    private static PaintInfo works(String id) throws Exception {
        // The status is not checked, so an unknown id gives whatever works the response carries.
        return ((WorksDetailResponse) TestSupport.send(new WorksDetailRequest(id))).works;
    }

    private static Intent next(Activity a) throws Exception {
        // peek leaves the intent in the queue, so the wait does not consume it;
        // getNextStartedActivity then takes it. An activity started asynchronously is therefore
        // still caught.
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** The product page's spec buttons, as the page hands them to the bridge. */
    private static String pageSpec(BridgeWebView web, String remark) throws Exception {
        // Reads the same HTML the web view loaded, so the spec passed to the bridge is exactly
        // what the page would send.
        String page = new String(TestSupport.fetch(shadowOf(web).getLastLoadedUrl()), "UTF-8");
        // Matches the data-spec attribute of the element whose text is exactly the remark.
        // Pattern.quote keeps the remark literal, so "Women's black T-shirt" matches as written.
        Matcher m = Pattern.compile("data-spec=\"([^\"]*)\">" + Pattern.quote(remark) + "<").matcher(page);
        assertTrue(page, m.find());
        // &quot; is decoded before &amp;, so an escaped "&amp;quot;" becomes "&quot;" and not a
        // bare quote. For example, "a&amp;b" becomes "a&b".
        return m.group(1).replace("&quot;", "\"").replace("&amp;", "&");
    }

    /** Opens the product page with the intent a caller builds and picks a spec through the page's bridge. */
    private static Intent chooseOnPage(Intent shown, String remark) throws Exception {
        ProductDetailActivity page = launch(ProductDetailActivity.class, shown);
        BridgeWebView web = (BridgeWebView) page.findViewById(R.id.web);
        // The asserted URL fragment shows that the page came from the product detail action and
        // not from some other screen.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/momi/product/productDetailPage.action?"));
        // "chooseProduct" is the handler the page calls, and "cb0" is a callback id; the handler
        // starts the next screen, which next then returns.
        web.call("chooseProduct", pageSpec(web, remark), "cb0");
        return next(page);
    }

    /** Job 27: the shelf from a work lists the products with the work as material; back outside CN asks why. */
    @Test
    public void shelfListsProductsAndAsksWhyOnLeaving() throws Exception {
        // Work "1" is passed as the user's own work, so the shelf shows it as material above the
        // products.
        ShelfActivity shelf = launch(ShelfActivity.class, new Intent().putExtra("pid", "1").putExtra("isMine", true));
        TestSupport.waitFor(() -> shelf.products != null && shelf.paint != null);
        ListView list = (ListView) shelf.findViewById(R.id.lv_products);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("T-shirt", shelf.products.get(3).name);
        assertEquals(View.VISIBLE, shelf.findViewById(R.id.layout_material).getVisibility());
        final ImageView material = (ImageView) shelf.findViewById(R.id.iv_material);
        // The material image counts as loaded only once a BitmapDrawable is set, because it
        // arrives asynchronously.
        TestSupport.waitFor(() -> material.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

        // A null view is enough for the item click. Row 3, the T-shirt, opens product 13 and
        // forwards the work.
        list.performItemClick(null, 3, 3);
        Intent detail = shadowOf(shelf).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(13, detail.getIntExtra("productId", -1));
        assertEquals("1", ((PaintInfo) detail.getSerializableExtra("paint")).id);

        // Back on the shelf opens the "warning" dialog instead of leaving at once; the activity
        // finishes only after its OK.
        shelf.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestSupport.waitFor(() -> shelf.getSupportFragmentManager().findFragmentByTag("warning") != null);
        QuitMarketDialog dialog = (QuitMarketDialog) shelf.getSupportFragmentManager().findFragmentByTag("warning");
        dialog.getView().findViewById(R.id.iv_ok).performClick();
        assertTrue(shelf.isFinishing());
    }

    /** Jobs 27 and 28: the shelf tab lists the products; its feedback box sends the text, tagged with the user and "_commerce", to the conversation. */
    @Test
    public void shelfTabAndShopFeedback() throws Exception {
        TestSupport.signIn("alice@example.com", "alice-pass");
        Prefs.markLaunched(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // Tab 3 is the shelf; the tab content is replaced asynchronously, so the test waits for
        // it.
        TestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof ShelfFragment);
        ShelfFragment shelf = (ShelfFragment) main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        TestSupport.waitFor(() -> shelf.products != null);
        ListView list = (ListView) shelf.getView().findViewById(R.id.lv_products);
        assertEquals(5, list.getAdapter().getCount());
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // The loop above drains intents started during launch, so the next read sees only the
        // click's intent. Row 2 opens product 9.
        list.performItemClick(null, 2, 2);
        assertEquals(9, shadowOf(main).getNextStartedActivity().getIntExtra("productId", -1));

        // The last row's own view is built and clicked directly; it opens the feedback input
        // instead of a product page.
        list.getAdapter().getView(4, null, list).performClick();
        assertEquals(View.VISIBLE, shelf.getView().findViewById(R.id.input_layout).getVisibility());
        ((EditText) shelf.getView().findViewById(R.id.comment_edit)).setText("  a blue mug please ");
        // The text is sent with its outer spaces trimmed, as the later assertion shows.
        shelf.getView().findViewById(R.id.btn_send).performClick();
        TestSupport.waitFor(() -> main.getString(R.string.ok).equals(ShadowToast.getTextOfLatestToast()));
        // The conversation is read back through the feedback library, and the newest entry must
        // carry the trimmed text followed by the tag suffix.
        java.util.List<com.umeng.fb.e.k> replies = new com.umeng.fb.b_2(main).b().a();
        assertEquals("a blue mug please#10001_commerce", replies.get(replies.size() - 1).k);
    }

    /** Job 29: the product page asks for sign-in first, then its spec goes to choosing a work. */
    @Test
    public void productPageChoosesASpec() throws Exception {
        // Signed out, the spec choice must start sign-in. The same intent is used again after
        // signing in; launch only sets the same class on it each time.
        AppInfo.setUid(null);
        Intent shown = new Intent().putExtra("productId", Integer.valueOf(9));
        Intent signin = chooseOnPage(shown, "iPhone 6");
        assertEquals(SigninActivity.class.getName(), signin.getComponent().getClassName());

        TestSupport.signIn("alice@example.com", "alice-pass");
        Intent choose = chooseOnPage(shown, "iPhone 6");
        assertEquals(ChooseImgActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals(9, choose.getIntExtra("productId", -1));
        // The spec's remark id comes from the page's data-spec, read by pageSpec.
        assertEquals(201, choose.getIntExtra("remarkId", -1));
    }

    /**
     * Set by personalise and read by the print test, so personalise must run before that check.
     */
    private static int caseColour;

    /** Runs the DIY screen until its confirm button leaves it; returns the screen it opened. */
    private static Intent personalise(Intent diyIntent) throws Exception {
        ShopDiyActivity diy = launch(ShopDiyActivity.class, diyIntent);
        // Both conditions are needed: the template must be loaded and the loading dialog gone
        // before the option button acts.
        TestSupport.waitFor(() -> diy.templateReady && !com.brarolio.colorfill.utils.LoadingDialog.isShowing());
        diy.findViewById(R.id.btn_more).performClick();
        TestSupport.waitFor(() -> diy.getSupportFragmentManager().findFragmentByTag("option") != null);
        ((PersonalizeOptionFragment) diy.getSupportFragmentManager().findFragmentByTag("option"))
                .getView().findViewById(R.id.option_change_color).performClick();
        assertEquals(View.VISIBLE, diy.findViewById(R.id.layout_palette).getVisibility());
        // The swatch is reached by child positions inside the palette's view tree, so any change
        // to the palette layout moves or breaks this click.
        ViewGroup middle = (ViewGroup) ((ViewGroup) diy.findViewById(R.id.momi_palette)).getChildAt(1);
        ((ViewGroup) ((ViewGroup) middle.getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();
        // The colour is taken from the palette after the click, so the test compares against what
        // was really chosen.
        caseColour = ((com.brarolio.colorfill.widgets.MomiPalette) diy.findViewById(R.id.momi_palette)).getCurrentColor();
        // Clicking the palette's layout closes it again before the order is confirmed.
        diy.findViewById(R.id.layout_palette).performClick();
        EditText words = (EditText) diy.findViewById(R.id.edt_custom_edit);
        // The words field shows only for some specs, so it is filled only when visible.
        if (words.isShown()) words.setText("Hi Mum");
        diy.findViewById(R.id.tv_confirm_order).performClick();
        // If a warning appears, continue is clicked so the confirm still leads to the next screen.
        if (diy.findViewById(R.id.layout_warning).isShown()) diy.findViewById(R.id.btn_continue).performClick();
        return next(diy);
    }

    /** Jobs 17 and 30: a work's product page, the phone case personalised (edit, colour, words), then the preview and the order form. */
    @Test
    public void buyMerchandiseOfAWork() throws Exception {
        // Work "1", product 9 and spec "iPhone 6": since a work is passed in, the page goes to the
        // DIY screen and not to choosing a work.
        TestSupport.signIn("alice@example.com", "alice-pass");
        PaintInfo work = works("1");
        Intent diyIntent = chooseOnPage(new Intent().putExtra("paint", work).putExtra("productId", Integer.valueOf(9)),
                "iPhone 6");
        assertEquals(ShopDiyActivity.class.getName(), diyIntent.getComponent().getClassName());

        ShopDiyActivity diy = launch(ShopDiyActivity.class, new Intent(diyIntent));
        TestSupport.waitFor(() -> diy.templateReady && !com.brarolio.colorfill.utils.LoadingDialog.isShowing());
        diy.findViewById(R.id.btn_more).performClick();
        TestSupport.waitFor(() -> diy.getSupportFragmentManager().findFragmentByTag("option") != null);
        ((PersonalizeOptionFragment) diy.getSupportFragmentManager().findFragmentByTag("option"))
                .getView().findViewById(R.id.option_edit).performClick();
        // Edit opens the paint screen and passes requestCode 1025 in the intent.
        Intent edit = next(diy);
        assertEquals(PaintActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(1025, edit.getIntExtra("requestCode", -1));

        // A fresh copy of the DIY intent, because launch above already changed the earlier copy.
        Intent preview = personalise(new Intent(diyIntent));
        assertEquals(DesignPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // the print: the work (solid red) fitted across the case, the chosen case colour above and below it
        String pic = new org.json.JSONObject(preview.getStringExtra("singleMaterialInfo")).getString("picUrl");
        // picUrl is a local file path here, so the rendered print can be decoded and its pixels
        // checked.
        android.graphics.Bitmap print = android.graphics.BitmapFactory.decodeFile(pic);
        byte[] art = TestSupport.fetch(work.imageUrl);
        int red = android.graphics.BitmapFactory.decodeByteArray(art, 0, art.length).getPixel(0, 0);
        // The centre and the left edge at x=1 are both the work's red, so the work spans the full
        // width of the print.
        assertEquals(red, print.getPixel(print.getWidth() / 2, print.getHeight() / 2));
        assertEquals(red, print.getPixel(1, print.getHeight() / 2));
        // Near the top edge at y=1 the print shows the case colour. OR-ing 0xFF000000 makes the
        // expected value opaque like the decoded pixel, for example 0x00112233 becomes 0xFF112233.
        assertEquals(caseColour | 0xFF000000, print.getPixel(print.getWidth() / 2, 1));
        DesignPreviewActivity p = launch(DesignPreviewActivity.class, preview);
        p.findViewById(R.id.btn_next).performClick();
        Intent order = next(p);
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        String material = order.getStringExtra("singleMaterialInfo");
        // The order receives the material JSON with the product id and the words typed in
        // personalise.
        assertTrue(material, material.contains("\"productId\":9") && material.contains("\"words\":\"Hi Mum\""));
    }

    /** Job 31: design a T-shirt from my painting; after the upload it shows in my design list. */
    @Test
    public void designAProductForOthers() throws Exception {
        TestSupport.signIn("alice@example.com", "alice-pass");
        // A null intent makes launch build a plain explicit one.
        DesignShelfActivity shelf = launch(DesignShelfActivity.class, null);
        shelf.findViewById(R.id.tv_design_shirt).performClick();
        DesignProductActivity product = launch(DesignProductActivity.class, next(shelf));
        ViewGroup specs = (ViewGroup) product.findViewById(R.id.layout_remark_holder);
        // The T-shirt design screen offers four specs; the first one leads to choosing a work in
        // design mode.
        assertEquals(4, specs.getChildCount());
        specs.getChildAt(0).performClick();
        Intent chooseIntent = next(product);
        assertTrue(chooseIntent.getBooleanExtra("designMode", false));

        ChooseImgActivity choose = launch(ChooseImgActivity.class, chooseIntent);
        // Images in the pager appear after loading, so the test waits until one is clickable.
        TestSupport.waitFor(() -> firstClickableImage(choose.viewPager) != null);
        firstClickableImage(choose.viewPager).performClick();
        Intent diyIntent = next(choose);
        // The first spec's remark id, 100, travels through choosing a work to the DIY screen.
        assertEquals(100, diyIntent.getIntExtra("remarkId", -1));
        PaintInfo chosen = (PaintInfo) diyIntent.getSerializableExtra("paint");
        // The chosen work must carry a template URL, which the design needs.
        assertNotNull(chosen.tlUrl);

        DesignPreviewActivity preview = launch(DesignPreviewActivity.class, personalise(diyIntent));
        // In design mode the preview's button reads as the upload label and not as ordering.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.btn_upload_design),
                ((Button) preview.findViewById(R.id.btn_next)).getText().toString());
        preview.findViewById(R.id.btn_next).performClick();
        TestSupport.waitFor(preview::isFinishing);
        // The preview closes itself with RESULT_OK once the upload is done.
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());

        // Type 2 in the request and in the result marks designs; the newest one must carry the
        // shirt's product 13, spec 100 and the chosen work's template.
        UserWorksResponse designs = (UserWorksResponse) TestSupport.send(new UserWorksRequest("10001", 2));
        PaintInfo design = designs.worksList.get(0);
        assertEquals(2, design.type);
        assertEquals(13, design.productId);
        assertEquals(100, design.productSpecs);
        assertEquals(chosen.tlId, design.tlId);
    }

    private static View firstClickableImage(View v) {
        // Pre-order depth-first: the first shown ImageView with a click listener wins. Hidden
        // views, or views under a hidden ancestor, are skipped; null means none has appeared yet.
        if (v instanceof ImageView && v.hasOnClickListeners() && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = firstClickableImage(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The order form of a design (from its product page), filled as a user in the US does. */
    private static OrderDetailActivity orderForm() throws Exception {
        TestSupport.signIn("bob@example.com", "bob-pass");
        // Work "4" with product 13 and this spec makes the page go straight to the order form.
        Intent order = chooseOnPage(new Intent().putExtra("paint", works("4")).putExtra("productId", Integer.valueOf(13)),
                "Women's black T-shirt");
        OrderDetailActivity form = launch(OrderDetailActivity.class, order);
        TestSupport.waitFor(() -> form.shopTemplates != null);
        Spinner states = (Spinner) form.findViewById(R.id.spinner_state);
        // The state spinner holds two entries, with California first.
        assertEquals(2, states.getAdapter().getCount()); // the US areas only
        assertEquals("California", states.getAdapter().getItem(0));
        // The listener is called directly so the selection takes effect at once, without waiting
        // for the spinner to post it. Choosing California sets countryCode to "CA".
        states.getOnItemSelectedListener().onItemSelected(states, null, 0, 0);
        assertEquals("CA", form.countryCode);
        ((EditText) form.findViewById(R.id.edt_receiver_usa)).setText("Bob");
        ((EditText) form.findViewById(R.id.edt_phone_usa)).setText("555-0100");
        ((EditText) form.findViewById(R.id.edt_address1_usa)).setText("1 Main St");
        ((EditText) form.findViewById(R.id.edt_city_usa)).setText("Fresno");
        ((EditText) form.findViewById(R.id.edt_post_usa)).setText("93650");
        // All address fields are filled here; a test that blanks one then checks the form's
        // validation.
        return form;
    }

    /** Jobs 32 and 33: the order is created unpaid and handed to payment (Ping++ in China, else PayPal); paid, the success dialog leads to the order list. */
    @Test
    public void orderAndPay() throws Exception {
        OrderDetailActivity form = orderForm();
        form.findViewById(R.id.btn_order_submit).performClick();
        Intent pay = next(form);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // Submitting creates the order and passes it, with pay_type 1, to the pay screen.
        assertEquals(1, pay.getIntExtra("pay_type", 0));
        String orderId = ((OrderInfo) pay.getSerializableExtra("order_info")).orderId;
        // in China the Ping++ channels: no payment can be made here, the pay screen answers unpaid
        java.util.Locale.setDefault(java.util.Locale.CHINA);
        PayActivity payment = launch(PayActivity.class, new Intent(pay));
        java.util.Locale.setDefault(java.util.Locale.US);
        TestSupport.waitFor(() -> payment.getSupportFragmentManager().findFragmentByTag("pay_channel") != null);
        payment.getSupportFragmentManager().findFragmentByTag("pay_channel").getView().findViewById(R.id.iv_ok).performClick();
        Intent charge = next(payment);
        // The charge goes to the wxapi entry activity, and the charge data must name the order
        // just created.
        assertTrue(charge.getComponent().getClassName().endsWith(".wxapi.WXPayEntryActivity"));
        assertTrue(charge.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE").contains(orderId));
        Activity wx = launch(Class.forName(charge.getComponent().getClassName()).asSubclass(Activity.class), charge);
        // That activity's result is passed back to the pay screen the way the framework would, and
        // the pay screen answers unpaid.
        shadowOf(payment).receiveResult(charge, shadowOf(wx).getResultCode(), shadowOf(wx).getResultIntent());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(payment).getResultCode());

        // elsewhere PayPal: unpaid until a payment is made; a made one the server verifies against the order
        assertEquals(Activity.RESULT_CANCELED, payPal(pay));
        // With no test payment, PayPal returns unpaid. With one set, payment succeeds; a second
        // payment for the same order is refused.
        com.paypal.android.sdk.payments.PaymentActivity.setTestPayment("PAY-local-1");
        assertEquals(Activity.RESULT_OK, payPal(pay));
        com.paypal.android.sdk.payments.PaymentActivity.setTestPayment("PAY-local-2");
        assertEquals(Activity.RESULT_CANCELED, payPal(pay)); // already paid

        shadowOf(form).receiveResult(pay, Activity.RESULT_OK, new Intent());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        TestSupport.waitFor(() -> form.getSupportFragmentManager().findFragmentByTag("shopping_success") != null);
        ((ShoppingSuccessDialog) form.getSupportFragmentManager().findFragmentByTag("shopping_success"))
                .getView().findViewById(R.id.iv_ok).performClick();
        // The form receives the paid result and shows the success dialog, whose OK opens the order
        // list web page and finishes the form.
        Intent web = next(form);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(form.isFinishing());

        WebActivity list = launch(WebActivity.class, web);
        String page = new String(TestSupport.fetch(shadowOf((android.webkit.WebView) list.findViewById(R.id.web)).getLastLoadedUrl()), "UTF-8");
        // "unpaid" contains "paid", so both checks are needed to prove the order shows as paid.
        assertTrue(page, page.contains(orderId) && page.contains("T-shirt") && page.contains("paid") && !page.contains("unpaid"));
    }

    /** Pays the order through the PayPal dialog and screen; returns PayActivity's result. */
    private static int payPal(Intent pay) throws Exception {
        // Each call starts a fresh pay screen from a copy, so the shared pay intent is not changed
        // by launch.
        PayActivity payment = launch(PayActivity.class, new Intent(pay));
        TestSupport.waitFor(() -> payment.getSupportFragmentManager().findFragmentByTag("pay_channel") != null);
        View dialog = payment.getSupportFragmentManager().findFragmentByTag("pay_channel").getView();
        // Under the US locale the channel dialog shows the PayPal option.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_paypal).getVisibility());
        dialog.findViewById(R.id.iv_ok).performClick();
        Intent screen = next(payment);
        // The started screen is launched by its class name, and its result is passed back to the
        // pay screen, which then finishes with its own result.
        Activity paypal = launch(Class.forName(screen.getComponent().getClassName()).asSubclass(Activity.class), screen);
        shadowOf(payment).receiveResult(screen, shadowOf(paypal).getResultCode(), shadowOf(paypal).getResultIntent());
        TestSupport.waitFor(payment::isFinishing);
        return shadowOf(payment).getResultCode();
    }

    /** Job 32's form check: an empty address field sends no order. */
    @Test
    public void orderNeedsTheWholeAddress() throws Exception {
        OrderDetailActivity form = orderForm();
        ((EditText) form.findViewById(R.id.edt_city_usa)).setText(" ");
        // A whitespace-only city counts as empty: a toast appears and no screen is started.
        form.findViewById(R.id.btn_order_submit).performClick();
        assertEquals(form.getString(R.string.shop_order_invalidate), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    /** Job 34: the seeded designer's earnings on my page (shown in a Chinese locale); Withdraw opens the page; the design link is shared. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "zh-rCN")
    public void earningsAndWithdraw() throws Exception {
        TestSupport.signIn("bob@example.com", "bob-pass");
        Prefs.markLaunched(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        // Tab 4 holds the user's page; idling lets its fragment attach so it can be found by tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final UserProfileFragment mine = (UserProfileFragment) main.getSupportFragmentManager().findFragmentByTag("mine");
        TestSupport.waitFor(() -> mine.worksList != null);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // The loop above drains intents started during launch, so next returns the earnings
        // screen.
        mine.getView().findViewById(R.id.btn_wealth).performClick();
        WealthActivity wealth = launch(WealthActivity.class, next(main));
        String balance = ((TextView) wealth.findViewById(R.id.tv_balance)).getText().toString();
        // The balance text must parse as a number, at least 100 for this seeded designer, and
        // withdraw must be enabled.
        assertTrue(balance, Double.parseDouble(balance) >= 100);
        assertTrue(wealth.findViewById(R.id.btn_withdraw).isEnabled());

        wealth.findViewById(R.id.btn_share_design).performClick();
        String link = next(wealth).getStringExtra("link");
        // The shared link must serve a page naming the design.
        assertTrue(new String(TestSupport.fetch(link), "UTF-8").contains("Circle shirt"));

        wealth.findViewById(R.id.btn_withdraw).performClick();
        WebActivity withdraw = launch(WebActivity.class, next(wealth));
        String page = new String(TestSupport.fetch(shadowOf((android.webkit.WebView) withdraw.findViewById(R.id.web)).getLastLoadedUrl()), "UTF-8");
        // The withdraw page must show the same balance text as the earnings screen.
        assertTrue(page, page.contains(balance) && page.contains("You can withdraw your balance."));
    }
}
