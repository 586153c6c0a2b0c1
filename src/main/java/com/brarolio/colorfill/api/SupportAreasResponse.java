/*
 * Parses the reply's supportAreas array into a tree of DeliveryArea objects, using one recursive
 * method for every level, and leaves the result in the public areas field for the caller.
 */
package com.brarolio.colorfill.api;

import com.brarolio.colorfill.data.DeliveryArea;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The areas a product ships to: provinces with their cities, or states.
 */
public class SupportAreasResponse extends BaseResponse {

    public List<DeliveryArea> areas;

    public SupportAreasResponse(byte[] result, Object extend) {
        super(result, extend);
    }

    @Override
    protected void parseData(JSONObject data) throws JSONException {
        // A missing supportAreas key throws JSONException out of parseData before the assignment,
        // so areas stays null.
        areas = parseAreas(data.getJSONArray("supportAreas"));
    }

    private List<DeliveryArea> parseAreas(JSONArray array) throws JSONException {
        List<DeliveryArea> areas = new ArrayList<DeliveryArea>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject a = array.getJSONObject(i);
            DeliveryArea area = new DeliveryArea();
            // code and name are required: getString throws on a missing key and aborts the whole
            // parse, not just this area.
            area.code = a.getString("code");
            area.name = a.getString("name");
            // Recursion reads nested children to any depth; an area without a children key gets an
            // empty list, never null, so callers can walk children without a null check.
            area.children = a.has("children") ? parseAreas(a.getJSONArray("children")) : new ArrayList<DeliveryArea>();
            areas.add(area);
        }
        return areas;
    }
}
