/*
 * Sends one overflow notice until the flag is cleared. The in-memory AgentState.isEventOverflow
 * flag and the DAY_EVENT_OVER_FLOW preference both mark it, and the notice is posted only while
 * AgentConfig.sendCount is 0.
 */
package com.welterex.sdk.event;

import android.content.Context;

import com.e.a.analytics.config.AgentConfig;
import com.e.a.analytics.config.AgentUtils;
import com.e.a.security.HttpPoster;
import com.welterex.sdk.analytics.data.AgentState;

/**
 * Reports, once a day, that a type's records passed the daily size limit and were dropped.
 */
public class OverflowReporter {
    public static void reportOverflow(String type, Context context) {
        if (AgentState.isEventOverflow) {
            return;
        }
        // The flag is set and persisted before the post, so a post skipped here is not attempted
        // again while the flag stays set.
        AgentState.isEventOverflow = true;
        AgentUtils.saveBoolean(context, true, "DAY_EVENT_OVER_FLOW");
        if (AgentConfig.sendCount == 0) {
            // Reads for example "operate overflow 512", with the day's total taken from
            // AgentState, and is sent as platform-default bytes under the error type.
            String message = type + " overflow " + AgentState.dayEventTotal;
            HttpPoster.post(AgentConfig.reportUrl, AgentState.deviceId, AgentConfig.errorTypeParam, message.getBytes());
        }
    }
}
