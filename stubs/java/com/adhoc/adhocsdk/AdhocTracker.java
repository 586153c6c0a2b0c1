// Stands in for the AdHoc A/B-test SDK: every flag is the caller's default unless a test sets one; stats are counted.
package com.adhoc.adhocsdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AdhocTracker {
    static final Map<String, Integer> flags = new HashMap<String, Integer>();
    private static final Map<String, Integer> stats = new HashMap<String, Integer>();

    public static void init(Context context, String appKey) {
    }

    public static ExperimentFlags getExperimentFlags(Context context) {
        return new ExperimentFlags();
    }

    public static synchronized void incrementStat(Context context, String name, int value) {
        Integer old = stats.get(name);
        stats.put(name, (old == null ? 0 : old) + value);
    }

    /** For tests: sets the flag the experiment would hand out. */
    public static void setFlag(String name, int value) {
        flags.put(name, value);
    }

    public static synchronized int getStat(String name) {
        Integer n = stats.get(name);
        return n == null ? 0 : n;
    }
}
