/*
 * Singleton for the data switch and config id, plus the daily rollover of the counters held in
 * AgentState. isDataEnabled runs the rollover before answering, so each check can reset a stale
 * day.
 */
package com.ixredor.sdk.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.e.a.analytics.config.AgentUtils;
import com.welterex.sdk.analytics.data.AgentState;

public class DataConfig {

    private static DataConfig instance = new DataConfig();

    public boolean dataSwitch = true;

    public int configId = 0;

    public static DataConfig getInstance() {
        return instance;
    }

    // Resets the daily counters once a full day has passed since the last reset
    public static void refreshDailyData(Context context) {
        // The comparison is strict, so exactly dayMillis after the start does not reset yet.
        if (System.currentTimeMillis() - AgentState.dayDataStart > AgentState.dayMillis) {
            AgentState.dayDataStart = System.currentTimeMillis();
            // Each reset field is written to storage right after memory, so both agree across
            // restarts.
            AgentUtils.saveLong(context, AgentState.dayDataStart,
                    "DAY_DATA_START");
            AgentState.dayDataTotal = 0;
            AgentUtils.saveInt(context, 0,
                    "DAY_DATA_TOTAL");
            AgentState.dayEventTotal = 0;
            AgentUtils.saveInt(context, 0,
                    "DAY_EVENT_DATA_TOTAL");
            AgentState.isEventOverflow = false;
            AgentUtils.saveBoolean(context, AgentState.isEventOverflow,
                    "DAY_EVENT_OVER_FLOW");
        }
    }

    public boolean isDataEnabled(Context context) {
        refreshDailyData(context);
        return dataSwitch;
    }

    /**
     * Missing keys keep the current values as defaults.
     */
    public void load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("META_INFO", Context.MODE_PRIVATE);
        dataSwitch = prefs.getBoolean("data_switch", dataSwitch);
        configId = prefs.getInt("data_config_id", configId);
    }

}
