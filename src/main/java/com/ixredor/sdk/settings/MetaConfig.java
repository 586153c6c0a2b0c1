/*
 * Singleton for meta reporting: a switch, an interval and a network value under "net" defaulting
 * to 0, all reloaded from the "META_INFO" preferences by load.
 */
package com.ixredor.sdk.settings;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class MetaConfig {

    private static MetaConfig instance = new MetaConfig();

    public boolean metaSwitch = true;
    /**
     * 43,200,000 ms, which is twelve hours.
     */
    public int metaIntervalMs = 12 * 60 * 60 * 1000;
    public JSONObject netConfig = new JSONObject();

    private MetaConfig() {
        try {
            netConfig.put("net", 0);
        } catch (JSONException e) {
        }
    }

    public static MetaConfig getInstance() {
        return instance;
    }

    public boolean isMetaEnabled(Context ctx) {
        return metaSwitch;
    }

    public int getNetEnv() {
        int result = 0;
        try {
            if (netConfig != null) {
                result = getInstance().netConfig.getInt("net");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("META_INFO", Context.MODE_PRIVATE);
        metaSwitch = prefs.getBoolean("meta_switch", metaSwitch);
        metaIntervalMs = prefs.getInt("meta_interval", metaIntervalMs);
        // Unlike the ad, error and event settings, the network value is reloaded whether or not
        // the switch is on.
        try {
            int env = prefs.getInt("meta_env_net", 0);
            netConfig = new JSONObject().put("net", env);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
