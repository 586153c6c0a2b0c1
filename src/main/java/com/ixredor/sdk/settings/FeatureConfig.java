/*
 * Determines the active feature list and its comma-separated id string. init reads the id from the
 * "META_INFO" preferences and splits it into a set. When no id is stored, it scans the bundled
 * properties asset for a feature key matching the device's SIM country and app version from
 * AgentState. featurePrefix is shared with EventConfig, which skips these keys when reading
 * sampling rates.
 */
package com.ixredor.sdk.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.e.a.analytics.config.AgentUtils;
import com.welterex.sdk.analytics.data.AgentState;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONObject;

public class FeatureConfig {

    private static FeatureConfig instance = new FeatureConfig();
    public static String featurePrefix = "featuredef_";
    private String featureId = null;

    private Set featureSet = null;
    private Set featureSetPrefs = null;

    private String featureIdKey = "feature_id";

    public JSONObject netConfig = new JSONObject();

    private FeatureConfig() {
        featureSet = new HashSet();
        featureSetPrefs = new HashSet();
    }

    public static FeatureConfig getInstance() {
        return instance;
    }

    // Picks the feature list from the bundled file whose key matches the current device
    private void loadDefaultFeature(Context ctx) {
        try {
            Properties p = new Properties();
            InputStream in = ctx.getAssets().open("koala_event_sampling.properties");
            p.load(in);
            in.close();
            for (Map.Entry<Object, Object> entry : p.entrySet()) {
                String key = entry.getKey().toString();
                String value = entry.getValue().toString();
                // Entries with empty values are ignored.
                if (key.startsWith(featurePrefix) && value.length() > 0) {
                    String[] fields = key.split("_");
                    // Exactly three underscore-separated fields are required, so a version name
                    // containing "_" never matches.
                    if (fields.length == 3) {
                        String curSimCountry;
                        String curVersion;
                        // When the middle field is "na", the SIM country must be empty; otherwise it
                        // is compared to the middle field and the app version to the last.
                        // "featuredef_na_X" matches SIM country "" with version "X".
                        curSimCountry = (fields[1].equals("na") ? "" : fields[1]);
                        curVersion = fields[2];
                        // If several keys match, the last one in the Properties iteration order
                        // wins, and that order is unspecified. With no match, featureId and
                        // featureSet stay as they were.
                        if (curSimCountry.equals(AgentState.simCountry) && curVersion.equals(AgentState.versionName)) {
                            featureId = value;
                            // Clearing first makes the set hold only this key's items, e.g.
                            // "f1,f2" gives {f1, f2}.
                            featureSet.clear();
                            Collections.addAll(featureSet, value.split(","));
                        }
                    }
                }
            }
            AgentUtils.logInfo("FeatureConfig init from default file succeed.", "feature_id: " + featureId);
        } catch (Exception e) {
            AgentUtils.logInfo("FeatureConfig init from default file failed.", e.getMessage());
        }
    }

    public void init(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("META_INFO", Context.MODE_PRIVATE);
        // A stored id takes priority over the asset, which is read only when the key is absent.
        featureId = prefs.getString(featureIdKey, null);
        if (null == featureId) {
            loadDefaultFeature(ctx);
        } else {
            featureSetPrefs.clear();
            Collections.addAll(featureSetPrefs, featureId.split(","));
            // After this, featureSet and featureSetPrefs are the same object, so a later change to
            // one shows in the other.
            featureSet = featureSetPrefs;
            AgentUtils.logInfo("FeatureConfig init from preferences", featureId);
        }
    }

    public String getFeatureId() {
        return featureId;
    }
}
