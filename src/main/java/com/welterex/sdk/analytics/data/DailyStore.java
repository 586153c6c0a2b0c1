/*
 * Plain static fields that any class may read or overwrite. fileSuffix starts with a slash so it
 * can be appended straight to a directory path.
 */
package com.welterex.sdk.analytics.data;

import java.util.HashSet;
import java.util.Set;

/**
 * Daily-record state that AgentState.init restores: first-run flag, intervals per week and the
 * keys kept in the cache directory's key file.
 */
public class DailyStore {
    public static int firstFlag = 0;
    public static int intervalsPerWeek = 0;
    public static Set cachedKeys = new HashSet();
    public static String fileSuffix = "/.koala_keys";
}
