/*
 * Reads the worksDetail object into a PaintInfo, taking most fields as required values and passing
 * every image or template URL through rewriteUrl; tlContributor, title, productId, productSpecs,
 * productPreviewUrl and price are read through optString.
 */
package com.brarolio.colorfill.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.brarolio.colorfill.data.PaintInfo;

public class WorksDetailResponse extends BaseResponse {

	public PaintInfo works;

	public WorksDetailResponse(byte[] body, Object tag) {
		super(body, tag);
	}

	@Override
	protected void parseData(JSONObject data) throws JSONException {
		JSONObject o = data.getJSONObject("worksDetail");
		works = new PaintInfo();
		// Each get call throws JSONException when its key is missing, so one absent required field
		// fails the whole parse.
		works.id = o.getString("id");
		works.uid = o.getString("uid");
		works.authorNickname = o.getString("authorNickname");
		works.tlId = o.getString("tlId");
		works.label =  o.getString("tlLabel");
		works.templateName =  o.getString("tlName");
		works.tlContributor = optString(o, "tlContributor");
		works.smallImgUrl = rewriteUrl(o.getString("smallImgUrl"));
		works.imageUrl =  rewriteUrl(o.getString("imgUrl"));
		works.createTime = o.getLong("createTime");
		works.createTimeStr = o.getString("createTimeStr");
		works.likeCount = o.getInt("likeCount");
		works.commentCount = o.getInt("commentCount");
		works.liked =  o.getBoolean("hasLiked");
		works.collected =  o.getBoolean("hasCollected");
		works.imageUrl = rewriteUrl(o.getString("imgUrl"));
		works.oriImgUrl = rewriteUrl(o.getString("oriImgUrl"));
		works.title = optString(o, "title");
		works.tlIsUserUpload = o.getBoolean("tlIsUserUpload");
		works.tlUrl = rewriteUrl(o.getString("tlUrl"));
		works.type = o.getInt("type");
		String productId = optString(o, "productId");
		// productId and productSpecs arrive as text and are parsed only when optString returns
		// non-null, e.g. "12" becomes 12; non-numeric text throws NumberFormatException.
		if (productId != null) {
			works.productId = Integer.valueOf(productId);
		}
		String productSpecs = optString(o, "productSpecs");
		if (productSpecs != null) {
			works.productSpecs = Integer.valueOf(productSpecs);
		}
		works.productPreviewUrl = rewriteUrl(optString(o, "productPreviewUrl"));
		works.price = optString(o, "price");
	}
}
