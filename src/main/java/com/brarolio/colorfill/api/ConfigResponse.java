/*
 * Reads the app config reply: a service phone, two group strings from qqGroup, and an optional
 * banner and subway activity block.
 */
package com.brarolio.colorfill.api;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigResponse extends BaseResponse {

    public String servicePhone;

    public String adultGroup;

    public String teenagerGroup;

    public JSONObject banner;

    public int subwayOpen;

    public String subwayText;

    public String subwayContent;

    public ConfigResponse(byte[] responeData, Object tag) {
        super(responeData, tag);
    }

    @Override
    protected void parseData(JSONObject data) throws JSONException {
        this.servicePhone = data.getString("servicePhone");
        // servicePhone, qqGroup and both of qqGroup's keys are required; any missing one throws
        // JSONException.
        JSONObject qqGroupJson = data.getJSONObject("qqGroup");
        adultGroup = qqGroupJson.getString("adult");
        teenagerGroup = qqGroupJson.getString("teenager");
        if(data.has("banner")) {
            banner = data.getJSONObject("banner");
        }

        // When bjSubwayActivity is absent, subwayOpen stays 0 and the two texts stay null; when it
        // is present, isOpen, text and content must all be there.
        if(data.has("bjSubwayActivity")) {
            JSONObject bjSubwayActivity = data.getJSONObject("bjSubwayActivity");
            subwayOpen = bjSubwayActivity.getInt("isOpen");
            subwayText = bjSubwayActivity.getString("text");
            subwayContent = bjSubwayActivity.getString("content");
        }
    }
}
