/*
 * Drives the agent's work on one Handler. start queues InitTask and then SendTask. process, called
 * with the meta or operate type, decides whether a record is due, enqueues it through
 * RecordUploader and then schedules startService behind it. For meta it first schedules a
 * RetryTask one interval later, so the meta check repeats even when the current round is skipped.
 */
package com.e.a.task;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.e.a.analytics.config.AgentUtils;
import com.ixredor.sdk.settings.DataConfig;
import com.ixredor.sdk.settings.EventConfig;
import com.ixredor.sdk.settings.FeatureConfig;
import com.ixredor.sdk.settings.MetaConfig;
import com.sdk.agent.analytics.upload.RecordUploader;
import com.welterex.sdk.analytics.data.AgentState;
import com.welterex.sdk.analytics.data.ReportJson;

import java.util.Map;

/**
 * The controller: on its handler it caches the launch records (a meta record, again each meta
 * interval, and the start event), then starts the EventSender service that uploads the cache.
 */
public class AgentController {
    public static boolean isFetchedConfigData = true;
    public static long lastGetConfigTime = 0;

    public final Context context;
    final Handler handler;
    final String metaType = "meta";
    final String operateType = "operate";
    /**
     * A single instance, so removeCallbacks below can find and drop a start that is already
     * pending.
     */
    private final Runnable startService = new StartServiceTask(this);

    public AgentController(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void start() {
        handler.post(new InitTask(this));
        handler.post(new SendTask(this));
    }

    void process(String type) {
        if (type.equals(metaType)) {
            long interval = MetaConfig.getInstance().metaIntervalMs;
            // Scheduled before the checks, so the cycle continues even when this round writes
            // nothing.
            handler.postDelayed(new RetryTask(this), interval);
            long now = System.currentTimeMillis();
            // Skips when meta is disabled or too soon: with a one-hour interval and a record 30
            // minutes ago, now minus last is below the interval and nothing is written.
            if (!MetaConfig.getInstance().isMetaEnabled(context) || now - AgentUtils.getLastMetaRecordTime(context) < interval)
                return;
            // Saved before the data check below, so a round that DataConfig blocks still counts as
            // the last meta record.
            AgentUtils.saveLong(context, now, "LAST_META_RECORD_TIME");
        } else if (!EventConfig.getInstance().isEventEnabled(context)) {
            // Any type other than meta is governed by the event switch instead.
            return;
        }
        if (!DataConfig.getInstance().isDataEnabled(context))
            return;
        RecordUploader.enqueueRecord(context, type, buildRecord(type), handler);
        // Posted after the record's save, once for all records queued so far.
        handler.removeCallbacks(startService);
        // removeCallbacks first keeps at most one start pending, so a burst of records starts the
        // service once.
        handler.post(startService);
    }

    private String buildRecord(String type) {
        // Every type other than meta gets the same app_start report.
        if (!type.equals(metaType))
            return ReportJson.buildReportJson("app_start", null, null, null, null, null);
        // Writes into the shared AgentState.deviceInfo map itself, not a copy, so these keys stay
        // in it for later records and for any other reader.
        Map info = AgentState.deviceInfo;
        info.put("channel", AgentState.channelName);
        info.put("version", AgentState.versionName);
        info.put("sim", AgentState.simCountry);
        info.put("feature", FeatureConfig.getInstance().getFeatureId());
        info.put("os", Build.VERSION.RELEASE);
        info.put("model", Build.MODEL);
        return ReportJson.buildReportJson("meta", null, null, null, null, info);
    }
}
