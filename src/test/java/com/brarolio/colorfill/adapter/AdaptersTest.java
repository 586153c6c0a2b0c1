/*
 * Drives three of the app's adapters inside a Robolectric activity and checks the state each one
 * leaves in its views. A font row that is reused for another item must ignore a font that finishes
 * loading for its earlier item. A profile pager must keep its tab count when a second pager shares
 * the fragment manager. A collect tap that the server refuses must be rolled back.
 */
package com.brarolio.colorfill.adapter;

import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brarolio.colorfill.R;
import com.brarolio.colorfill.TestSupport;
import com.brarolio.colorfill.data.PaintInfo;
import com.brarolio.colorfill.data.PaintList;
import com.brarolio.colorfill.widgets.MomiToggleButton;
import com.fontlib.loader.model.FontItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * JUnit creates a new instance for each test, so every test gets a freshly created and resumed
     * activity to inflate into and to host fragments.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void aRecycledFontRowIgnoresTheLateLoadOfItsEarlierFont() {
        FontAdapter adapter = new FontAdapter(Arrays.asList(new FontItem("First", "DejaVuSerif.ttf"),
                new FontItem("Second", "DejaVuSerif.ttf")));
        ViewGroup parent = new FrameLayout(activity);
        View row = adapter.getView(0, null, parent);
        // Passing the first row back as convertView makes the adapter reuse it for "Second", so
        // the holder belongs to the second item by the time the load for "First" completes.
        adapter.getView(1, row, parent);
        FontAdapter.FontViewHolder holder = (FontAdapter.FontViewHolder) row.getTag();
        new FontLoadCallback(adapter, holder, "sample").onFontLoaded("First", Typeface.MONOSPACE);
        assertNotEquals(Typeface.MONOSPACE, holder.label.getTypeface());
    }

    @Test
    public void twoProfilePagersKeepTheirOwnTabs() {
        ProfilePagerAdapter mine = new ProfilePagerAdapter(activity.getSupportFragmentManager(), true);
        // This second pager is built with false on the same fragment manager and is never used; it
        // exists only to show that it must not change the first pager's count.
        new ProfilePagerAdapter(activity.getSupportFragmentManager(), false);
        assertEquals(1, mine.getCount());
    }

    @Test
    public void aRefusedCollectPutsTheWorkBack() throws Exception {
        TestSupport.signIn("bob@example.com", "bob-pass");
        PaintInfo gone = new PaintInfo(); // deleted meanwhile
        gone.id = "999999";
        gone.tlId = "1";
        PaintList list = new PaintList();
        list.add(gone);
        TemplateAdapter adapter = TestSupport.templateAdapter(list, new ArrayList<PaintInfo>());
        View row = adapter.getView(0, null, new FrameLayout(activity));
        final MomiToggleButton collect = (MomiToggleButton) row.findViewById(R.id.btn_collect);
        // The toast count is read before the click so that the wait below ends on the new toast,
        // not on one shown earlier.
        final int toasts = ShadowToast.shownToastCount();
        collect.performClick();
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("This works has been deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(gone.collected);
        assertFalse(collect.isChecked());
    }
}
