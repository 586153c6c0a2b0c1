/*
 * One shared instance loads five settings objects, initialises the agent state, then the feature
 * settings, and last starts one controller bound to the main looper. init returns early when a
 * controller already exists for the same application context, or when the state setup reports
 * failure.
 */
package com.brarolio.colorfill.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.e.a.task.AgentController;
import com.ixredor.sdk.settings.AdConfig;
import com.ixredor.sdk.settings.DataConfig;
import com.ixredor.sdk.settings.ErrorConfig;
import com.ixredor.sdk.settings.EventConfig;
import com.ixredor.sdk.settings.FeatureConfig;
import com.ixredor.sdk.settings.MetaConfig;
import com.welterex.sdk.analytics.data.AgentState;

/**
 * Starts the in-tree analytics agent: its settings, its state, then its controller's tasks.
 */
public class AnalyticsManager {
    private static final AnalyticsManager instance = new AnalyticsManager();
    private AgentController controller;

    public static AnalyticsManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        Context app = context.getApplicationContext();
        // The application context is compared, so calls from different activities count as the
        // same start and do nothing after the first.
        if (controller != null && controller.context == app)
            return;
        AdConfig.getInstance().load(app);
        ErrorConfig.getInstance().load(app);
        EventConfig.getInstance().load(app);
        MetaConfig.getInstance().load(app);
        DataConfig.getInstance().load(app);
        // On failure nothing after this runs and controller is left as it was, so a later init
        // call repeats every step.
        if (!AgentState.init(app))
            return;
        // After AgentState.init: the feature file is matched against the imsi and imei it sets.
        FeatureConfig.getInstance().init(app);
        // The handler is bound to the main looper, so whatever the controller posts to it runs on
        // the UI thread.
        controller = new AgentController(app, new Handler(Looper.getMainLooper()));
        controller.start();
    }
}
