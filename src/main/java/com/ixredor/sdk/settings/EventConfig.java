/*
 * Singleton for event collection settings: switch, upload interval, line limit, daily size
 * threshold, network value, include and exclude id sets, and per-event sampling rates. load reads
 * all of them from the "META_INFO" preferences and, when no sampling rates are stored there, falls
 * back to the bundled properties asset. isEventEnabled compares the daily event total kept in
 * AgentState against the threshold.
 */
package com.ixredor.sdk.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.e.a.analytics.config.AgentUtils;
import com.welterex.sdk.analytics.data.AgentState;

import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class EventConfig {

    private static EventConfig instance = new EventConfig();

    public boolean eventSwitch = true;
    /**
     * 43,200,000 ms, which is twelve hours.
     */
    public int intervalMs = 12 * 60 * 60 * 1000;
    public int maxLines = 200;
    /**
     * 512,000, compared against AgentState.dayEventTotal.
     */
    public int sizeThreshold = 500 * 1024;
    private String versionCode = null;
    public JSONObject netConfig = new JSONObject();
    public Set oidIn = new HashSet();
    public Set oidOut = new HashSet();
    public Map samplingRates = new HashMap();

    private EventConfig() {
        try {
            netConfig.put("net", 1);
        } catch (JSONException e) {
        }
    }

    public static EventConfig getInstance() {
        return instance;
    }

    // Reads the bundled per-event sampling rates, skipping feature definitions
    private Map loadSamplingFile(Context ctx) {
        Map result = new HashMap();
        try {
            Properties p = new Properties();
            InputStream in = ctx.getAssets().open("koala_event_sampling.properties");
            p.load(in);
            in.close();
            // A missing "version_code" makes toString throw, which the catch turns into an empty
            // result.
            versionCode = p.get("version_code").toString();
            for (Map.Entry mapEntry : p.entrySet()) {
                // Keys carrying the feature prefix belong to FeatureConfig; every other key,
                // "version_code" included, must hold an integer.
                if (!mapEntry.getKey().toString().startsWith(FeatureConfig.featurePrefix)) {
                    result.put(mapEntry.getKey().toString(), Integer.valueOf(mapEntry.getValue().toString()));
                    AgentUtils.logInfo("eventSampling.", "event: " + mapEntry.getKey().toString() + " value: " + mapEntry.getValue().toString());
                }
            }
            AgentUtils.logInfo("eventSampling init succeed.", "version Code: " + versionCode);
        } catch (Exception e) {
            // A non-integer value aborts the loop, and entries already put stay in the returned
            // map.
            AgentUtils.logInfo("eventSampling init failed.", e.getMessage());
        }
        return result;
    }

    public boolean isEventEnabled(Context ctx) {
        // With the default threshold, a total of 511,999 passes and 512,000 fails.
        return eventSwitch && AgentState.dayEventTotal < sizeThreshold;
    }

    public int getNetEnv() {
        int result = 1;
        try {
            // Returns 0 only when netConfig is null; otherwise it returns the stored value, or 1
            // if reading it fails.
            if (null == netConfig) result = 0;
            else result = getInstance().netConfig.getInt("net");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("META_INFO", Context.MODE_PRIVATE);
        eventSwitch = prefs.getBoolean("event_switch", eventSwitch);
        // When the switch is off nothing else is reloaded, so earlier values stay.
        if (eventSwitch) {
            intervalMs = prefs.getInt("event_interval", intervalMs);
            maxLines = prefs.getInt("event_lines", maxLines);
            try {
                try {
                    int env = prefs.getInt("event_env_net", 1);
                    netConfig = new JSONObject().put("net", env);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sizeThreshold = prefs.getInt("event_size_threshold", sizeThreshold);

                // trim applies to the whole string, not to each item, so " a, b" yields "a" and "
                // b"; an empty preference splits into one empty item, which is skipped below and
                // leaves an empty set.
                String[] oids = prefs.getString("event_oid_in", "").trim().split(",");
                oidIn = new HashSet();
                for (String oid : oids) {
                    if (!oid.equals("")) oidIn.add(oid);
                }
                String[] oids2 = prefs.getString("event_oid_out", "").trim().split(",");
                oidOut = new HashSet();
                for (String oid2 : oids2) {
                    if (!oid2.equals("")) oidOut.add(oid2);
                }
                // Entries have the form "oid:rate"
                String[] oidRate = prefs.getString("event_oid_sampling", "").trim().split(",");
                samplingRates = new HashMap();
                for (String oid3 : oidRate) {
                    String[] oidR = oid3.split(":");
                    // For example, "a:10,b:x,c" stores only a→10: "b:x" fails parsing and "c" has
                    // no colon.
                    if (oidR.length == 2) {
                        try {
                            samplingRates.put(oidR[0], Integer.parseInt(oidR[1]));
                        } catch (NumberFormatException e2) {
                        }
                    }
                }
                // The asset is read only when the preference gave no valid pair.
                if (samplingRates.isEmpty()) {
                    samplingRates = loadSamplingFile(context);
                }
            } catch (Exception e3) {
            }
        }
    }

}
