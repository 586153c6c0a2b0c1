// Stands in for the AdHoc A/B-test SDK: every flag is the caller's default unless a test sets one; stats go nowhere.
package com.adhoc.adhocsdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AdhocTracker {
    static final Map<String, Integer> flags = new HashMap<String, Integer>();

    public static void init(Context context, String appKey) {
    }

    public static ExperimentFlags getExperimentFlags(Context context) {
        return new ExperimentFlags();
    }

    public static void incrementStat(Context context, String name, int value) {
    }

    /** For tests: sets the flag the experiment would hand out. */
    public static void setFlag(String name, int value) {
        flags.put(name, value);
    }
}
