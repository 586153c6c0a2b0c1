/*
 * Enum with a single constant, WIFI, and no further state or behavior.
 */
package com.welterex.sdk.analytics.data;

public enum NetworkType
{
    WIFI;

    private NetworkType()
    {
    }
}
