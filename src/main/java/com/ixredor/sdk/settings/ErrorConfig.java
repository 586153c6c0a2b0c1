/*
 * Singleton for error reporting: a switch and a network value stored under "net" in a JSON object,
 * defaulting to 0. load refreshes both from the "META_INFO" preferences, following the same
 * pattern as the ad settings.
 */
package com.ixredor.sdk.settings;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorConfig {

    private static ErrorConfig instance = new ErrorConfig();

    public boolean errorSwitch = true;
    public JSONObject netConfig = new JSONObject();

    private ErrorConfig() {
        try {
            netConfig.put("net", 0);
        } catch (JSONException e) {
        }
    }

    public static ErrorConfig getInstance() {
        return instance;
    }

    public boolean isErrorEnabled(Context ctx) {
        return errorSwitch;
    }

    public int getNetEnv() {
        int result = 0;
        try {
            // The null check is on this instance and the read goes through getInstance(); since
            // the constructor is private, these are the same object.
            if (netConfig != null)
                result = getInstance().netConfig.getInt("net");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("META_INFO", Context.MODE_PRIVATE);
        errorSwitch = prefs.getBoolean("error_switch", errorSwitch);
        // When the switch is read as off, netConfig keeps its earlier value.
        if (errorSwitch) {
            try {
                int env = prefs.getInt("error_env_net", 0);
                netConfig = new JSONObject().put("net", env);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
