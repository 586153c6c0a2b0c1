/*
 * Parses a page of a user's works into PaintInfo objects, in the order of worksList, plus the
 * hasMore flag. Image URLs go through rewriteUrl before they are stored.
 */
package com.brarolio.colorfill.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brarolio.colorfill.data.PaintInfo;

public class UserWorksResponse extends BaseResponse {

    public List<PaintInfo> worksList;
    public boolean hasMore;

    public UserWorksResponse(byte[] responeData, Object tag) {
        super(responeData, tag);
    }

    @Override
    protected void parseData(JSONObject data) throws JSONException {
        JSONArray array = data.getJSONArray("worksList");
        worksList = new ArrayList<PaintInfo>();

        for (int i = 0; i < array.length(); i++) {
            PaintInfo paintInfo = new PaintInfo();

            JSONObject item = array.getJSONObject(i);
            // Every key read with a get call in this loop is required; one missing key in any item
            // throws JSONException and ends the parse.
            paintInfo.tlId = item.getString("tlId");
            paintInfo.id = item.getString("id");
            paintInfo.uid = item.getString("uid");

            paintInfo.smallImgUrl = rewriteUrl(item.getString("smallImgUrl"));
            paintInfo.imageUrl =  rewriteUrl(item.getString("imgUrl"));

            paintInfo.createTime = item.getLong("createTime");
            paintInfo.createTimeStr = item.getString("createTimeStr");
            paintInfo.tlContributor = optString(item, "tlContributor");
            paintInfo.templateName =  item.getString("tlName");
            paintInfo.label =  item.getString("tlLabel");
            paintInfo.authorNickname =  item.getString("nickname");
            paintInfo.likeCount = item.getInt("likeCount");
            paintInfo.commentCount = item.getInt("commentCount");
            paintInfo.liked =  item.getBoolean("hasLiked");

            paintInfo.imageUrl =  rewriteUrl(item.getString("imgUrl"));
            paintInfo.oriImgUrl = rewriteUrl(item.getString("oriImgUrl"));

            // type is required, like the keys above.
            paintInfo.type = item.getInt("type");

            // productId and productSpecs arrive as text and are converted with Integer.valueOf
            // only when optString yields a string; "3" gives 3. Non-numeric text throws
            // NumberFormatException, which is not a JSONException.
            String product = optString(item, "productId");
            if (product != null) {
                paintInfo.productId = Integer.valueOf(product);
            }
            String productSpecs = optString(item, "productSpecs");
            if (productSpecs != null) {
                paintInfo.productSpecs = Integer.valueOf(productSpecs);
            }

            paintInfo.productPreviewUrl = rewriteUrl(optString(item, "productPreviewUrl"));
            worksList.add(paintInfo);
        }

        // Read after the loop, so a missing hasMore throws only after worksList has already been
        // filled.
        hasMore = data.getBoolean("hasMore");
    }
}
