/*
 * Parses a page of works for a single template's list into PaintInfo objects plus a hasMore flag.
 * It extends WorksListResponse but keeps its own works and hasMore fields, and it overrides both
 * getters to return them. Every list type reads the array under the key worksList. Unlike
 * WorksListResponse, image URLs are stored as the server sends them, and oriImgUrl is not read.
 */
package com.brarolio.colorfill.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brarolio.colorfill.api.WorksListRequest.WorksListType;
import com.brarolio.colorfill.data.PaintInfo;

public class SquareWorksResponse extends WorksListResponse {
    private List<PaintInfo> works;
    private boolean hasMore;

    public SquareWorksResponse(byte[] responseBody, Object t) {
        super(responseBody, t);
    }

    @Override
    protected void parseData(JSONObject jsonObj) throws JSONException {
        JSONArray array = null;
        if (listType == WorksListType.HOT) {
            array = jsonObj.getJSONArray("worksList");
        } else if (listType == WorksListType.NEW) {
            array = jsonObj.getJSONArray("worksList");
        } else {
            array = jsonObj.getJSONArray("worksList");
        }
        // A new list is built on each parse. A missing required key or a value of the wrong type
        // throws JSONException and stops the whole page.
        works = new ArrayList<PaintInfo>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            PaintInfo p = new PaintInfo();
            p.id = obj.getString("id");
            p.uid = obj.getString("uid");
            p.tlId = obj.getString("tlId");
            p.templateName =  obj.getString("tlName");
            p.templateName = obj.getString("tlName");
            p.authorNickname = obj.getString("authorNickname");
            p.smallImgUrl = obj.getString("smallImgUrl");
            p.imageUrl =  obj.getString("imgUrl");
            p.createTime = obj.getLong("createTime");
            p.createTimeStr = obj.getString("createTimeStr");
            p.tlContributor = optString(obj, "tlContributor");
            p.likeCount = obj.getInt("likeCount");
            p.commentCount = obj.getInt("commentCount");
            p.liked =  obj.getBoolean("hasLiked");
            p.collected =  obj.getBoolean("hasCollected");
            p.title = optString(obj, "title");
            p.tlIsUserUpload = obj.getBoolean("tlIsUserUpload");
            p.type = obj.getInt("type");
            // productId and productSpecs arrive as optional strings and are converted with
            // Integer.valueOf. A null from optString leaves the field at its default, and a
            // non-numeric value such as "12a" throws NumberFormatException.
            String str = optString(obj, "productId");
            if (str != null) {
                p.productId = Integer.valueOf(str);
            }
            str = optString(obj, "productSpecs");
            if (str != null) {
                p.productSpecs = Integer.valueOf(str);
            }
            p.productPreviewUrl = optString(obj, "productPreviewUrl");
            p.price = optString(obj, "price");
            works.add(p);
        }
        // hasMore is required and is read only after the loop, so a failing item means it is never
        // set.
        hasMore = jsonObj.getBoolean("hasMore");
    }

    @Override
    public List<PaintInfo> getWorks() {
        return works;
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }
}
