/*
 * Singleton holding ad settings: a master switch, an app-listening flag and a network value
 * wrapped in a JSON object under "net". Defaults come from the field initializers and the
 * constructor, and load overwrites them from the "META_INFO" preferences.
 */
package com.ixredor.sdk.settings;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig {

    private static AdConfig instance = new AdConfig();

    public boolean adSwitch = true;
    public boolean listenApps = true;
    public JSONObject netEnv = new JSONObject();

    private AdConfig() {
        try {
            netEnv.put("net", 0);
        } catch (JSONException e) {
        }
    }

    public static AdConfig getInstance() {
        return instance;
    }

    public boolean isAdEnabled(Context ctx) {
        return adSwitch;
    }

    /**
     * Returns 0 when netEnv is null or has no integer "net".
     */
    public int getNetEnv() {
        int result = 0;
        try {
            if (netEnv != null) {
                result = netEnv.getInt("net");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("META_INFO", Context.MODE_PRIVATE);
        adSwitch = prefs.getBoolean("ad_switch", adSwitch);
        listenApps = prefs.getBoolean("ad_listen_apps", listenApps);
        // The network value is refreshed only while the switch is on; when it is off, the previous
        // netEnv is kept.
        if (adSwitch) {
            try {
                int env = prefs.getInt("ad_env_net", 0);
                netEnv = new JSONObject().put("net", env);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

}
