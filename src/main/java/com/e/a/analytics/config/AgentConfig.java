/*
 * Shared, mutable static settings for the analytics upload. The report endpoint can be overridden
 * with the colorfill.analyticsUrl system property, and the remaining fields are per-type query
 * parameters and cache limits.
 */
package com.e.a.analytics.config;

/**
 * Upload settings: where records go, the request parameter of each type, and the cache limits.
 */
public class AgentConfig {
    public static boolean debugEnabled = false;
    public static String reportUrl = System.getProperty("colorfill.analyticsUrl", "http://api.colorshare.example/sdk/report");
    public static String operateTypeParam = "type=operate";
    public static String adTypeParam = "type=ad";
    public static String metaTypeParam = "type=meta";
    public static String errorTypeParam = "type=error";
    /**
     * Records are posted only while this is 0.
     */
    public static int sendCount = 0;
    /**
     * 100 KiB, that is 102,400 bytes.
     */
    public static int maxFileSize = 100 * 1024;
    /**
     * Seven days: 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms.
     */
    public static long dataRetentionMs = 7L * 24 * 60 * 60 * 1000;
    public static int maxRecordCount = 100;
}
