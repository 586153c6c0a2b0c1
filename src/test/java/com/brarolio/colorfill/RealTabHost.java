/*
 * An empty shadow registration for TabHost and its nested TabSpec; with no shadowed methods, both
 * classes run the framework's own code.
 */
package com.brarolio.colorfill;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host setting (robolectric.properties): TabHost and its TabSpec run their own code instead of
 * Robolectric's stand-ins, which keep the tab indicators out of the tab bar.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * TabSpec is a separate class, so it needs its own empty registration.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
