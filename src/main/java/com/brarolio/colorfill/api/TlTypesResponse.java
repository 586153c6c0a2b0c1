/*
 * Parses the allTlType array into TemplateCategory objects, each with an id, a name and a flagged
 * value taken from the hasNew key.
 */
package com.brarolio.colorfill.api;

import com.brarolio.colorfill.data.TemplateCategory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TlTypesResponse extends BaseResponse {

    public List<TemplateCategory> types;

    public TlTypesResponse(byte[] result, Object extend) {
        super(result, extend);
    }

    @Override
    protected void parseData(JSONObject data) throws JSONException {
        JSONArray list = data.getJSONArray("allTlType");
        // types is assigned only after getJSONArray succeeds, so a missing array leaves it null
        // and an empty one gives an empty list.
        types = new ArrayList<TemplateCategory>();
        for (int i = 0; i < list.length(); i++) {
            TemplateCategory type = new TemplateCategory();
            JSONObject t = list.getJSONObject(i);
            type.id = t.getString("");
            type.name = t.getString("name"); // type name
            type.flagged = t.getBoolean("hasNew");
            types.add(type);
        }
    }

}
