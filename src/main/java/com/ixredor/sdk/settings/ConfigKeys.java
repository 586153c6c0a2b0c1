/*
 * Shared constants: durations in milliseconds, JSON key names, and a fixed lookup map built once
 * from HashPairs when the class initializes.
 */
package com.ixredor.sdk.settings;

import java.util.Map;

public class ConfigKeys {

    /**
     * 86,400,000 ms; it is computed in int arithmetic, which fits without overflow before widening
     * to long.
     */
    public static long dailyIntervalMs = 24 * 60 * 60 * 1000;
    public static long halfDailyIntervalMs = 12 * 60 * 60 * 1000;
    public static long dailyTtlMs = 24 * 60 * 60 * 1000;
    public static long halfDailyTtlMs = 12 * 60 * 60 * 1000;
    public static long hourIntervalMs = 60 * 60 * 1000;

    public static String dataKey = "data";
    public static String errorKey = "error";
    public static String adKey = "ad";
    public static String metaKey = "meta";
    public static String eventKey = "event";
    public static String abKey = "ab";
    public static String configIdKey = "config_id";
    public static String featureKey = "feature";

    public static Map hashPairs = new HashPairs();

}
