// Stands in for the AdHoc SDK's experiment flags: the caller's default unless a test set the flag.
package com.adhoc.adhocsdk;

public class ExperimentFlags {
    public int getIntegerFlag(String name, int defaultValue) {
        Integer v = AdhocTracker.flags.get(name);
        return v == null ? defaultValue : v;
    }
}
