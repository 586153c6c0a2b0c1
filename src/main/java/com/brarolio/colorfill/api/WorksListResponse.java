/*
 * Parses a page of works for requests without a template into PaintInfo objects and a hasMore
 * flag. The JSON key of the array depends on listType, each item is copied field by field, and
 * image URLs pass through rewriteUrl. getWorks and hasMore return what the last parseData stored.
 */
package com.brarolio.colorfill.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brarolio.colorfill.api.WorksListRequest.WorksListType;
import com.brarolio.colorfill.data.PaintInfo;

public class WorksListResponse extends BaseResponse {
    private List<PaintInfo> works;
    private boolean hasMore;

    public WorksListResponse(byte[] responseBody, Object t) {
        super(responseBody, t);
    }

    @Override
    protected void parseData(JSONObject jsonObj) throws JSONException {
        JSONArray array = null;
        // HOT, DESIGN_HOT and DESIGN_SPEC read hotWorksList, and NEW reads newestWorksList.
        // COLLECTION, FEED and any other value read worksList.
        if (listType == WorksListType.HOT || listType == WorksListType.DESIGN_HOT) {
            array = jsonObj.getJSONArray("hotWorksList");
        } else if (listType == WorksListType.NEW) {
            array = jsonObj.getJSONArray("newestWorksList");
        } else if (listType == WorksListType.COLLECTION) {
            array = jsonObj.getJSONArray("worksList");
        } else if (listType == WorksListType.DESIGN_SPEC) {
            array = jsonObj.getJSONArray("hotWorksList");
        } else {
            array = jsonObj.getJSONArray("worksList");
        }
        // A missing required field or a wrong type in any item throws JSONException and fails the
        // whole page, leaving hasMore unread.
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
            p.smallImgUrl = rewriteUrl(obj.getString("smallImgUrl"));
            p.imageUrl =  rewriteUrl(obj.getString("imgUrl"));
            p.createTime = obj.getLong("createTime");
            p.createTimeStr = obj.getString("createTimeStr");
            p.tlContributor = optString(obj, "tlContributor");
            p.likeCount = obj.getInt("likeCount");
            p.commentCount = obj.getInt("commentCount");
            p.liked =  obj.getBoolean("hasLiked");
            p.collected =  obj.getBoolean("hasCollected");
            // oriImgUrl is required here, while SquareWorksResponse does not read it.
            p.oriImgUrl = rewriteUrl(obj.getString("oriImgUrl"));
            p.title = optString(obj, "title");
            p.tlIsUserUpload = obj.getBoolean("tlIsUserUpload");
            p.type = obj.getInt("type");
            // Optional numeric strings are converted with Integer.valueOf. A null from optString
            // leaves the field at its default, and a non-numeric string throws
            // NumberFormatException.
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
        hasMore = jsonObj.getBoolean("hasMore");
    }

    /**
     * Returns null until parseData has run.
     */
    public List<PaintInfo> getWorks() {
        return works;
    }

    public boolean hasMore() {
        return hasMore;
    }
}
