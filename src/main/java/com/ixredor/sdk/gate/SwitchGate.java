/*
 * Gates uploads per category by combining a debug override, the upload permission reported by
 * AgentState and a per-category level table held in static fields. checkEnabled is the entry
 * point: setLevel and resetLevel write levels that getLevel reads back, and setCategoryEnabled
 * writes a separate flag array. Categories are matched by exact name against the categories array,
 * so only its four names affect the tables.
 */
package com.ixredor.sdk.gate;

import android.content.Context;

import com.e.a.analytics.config.AgentConfig;
import com.welterex.sdk.analytics.data.AgentState;

public class SwitchGate {

    /**
     * Index i here lines up with index i in categoryLevels and categoryEnabled; both of those have
     * a fifth slot that the loops, bounded by this array's length, never reach.
     */
    public final static String[] categories = new String[]{"meta", "ad", "operate", "error"};

    private static boolean[] categoryEnabled = new boolean[]{false, false, false, false, false};

    // Returns 1 when uploading for the given category is allowed, 0 otherwise
    public static int checkEnabled(Context context, String opt) {
        boolean enabled;
        // With debug on, the permission and level checks are skipped and every category passes.
        if (!AgentConfig.debugEnabled) {
            enabled = AgentState.isUploadAllowed(context, opt);
            if (enabled) {
                valid = 1;
                // A level of 0 vetoes an otherwise allowed upload, e.g. after resetLevel("ad"),
                // checkEnabled(ctx, "ad") returns 0 even when AgentState allows it.
                if (getLevel(opt) == 0) {
                    enabled = false;
                }
            }
        } else {
            enabled = true;
        }
        return enabled ? 1 : 0;
    }

    /**
     * Stays 0 until the first getLevel or setLevel call; while it is 0, getLevel ignores the
     * stored levels.
     */
    public static int initState = 0;

    public static int[] categoryLevels = new int[]{1, 1, 1, 1, 1};

    /**
     * 3,600,000 ms, which is one hour.
     */
    public static int intervalMillis = 3600000;

    public static long lastUpdateTime = 0;

    public static int valid = 1;

    // The first call only marks the levels as initialized and allows the category
    public static int getLevel(String opt) {
        // Names not in categories fall through the loop and also get 1.
        if (initState != 0) {
            for (int i = 0; i < categories.length; ++i) {
                if (opt.equals(categories[i])) {
                    return categoryLevels[i];
                }
            }
        } else {
            initState = 1;
        }
        return 1;
    }

    public static void setLevel(String opt, int level) {
        // Marking init here makes the next getLevel read the level just stored instead of taking
        // the first-call path.
        if (initState == 0) initState = 1;
        for (int i = 0; i < categories.length; ++i) {
            if (opt.equals(categories[i])) categoryLevels[i] = level;
        }
    }

    public static void setCategoryEnabled(String opt, boolean enabled) {
        for (int i = 0; i < categories.length; ++i) {
            if (opt.equals(categories[i])) categoryEnabled[i] = enabled;
        }
    }

    public static void resetLevel(String opt) {
        setLevel(opt, 0);
    }

}
