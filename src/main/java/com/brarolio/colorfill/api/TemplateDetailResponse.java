/*
 * Turns the tlDetail object of a template detail reply into a TemplateInfo kept in templateDetail.
 */
package com.brarolio.colorfill.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.brarolio.colorfill.data.Templates;
import com.brarolio.colorfill.data.TemplateInfo;
import com.brarolio.colorfill.utils.AndroidUtils;

public class TemplateDetailResponse extends BaseResponse {
    public TemplateInfo templateDetail;

    public TemplateDetailResponse(byte[] responseBody, Object t) {
        super(responseBody, t);
    }

    @Override
    protected void parseData(JSONObject jsonObj) throws JSONException {
        // Required fields use get methods, which throw JSONException when a key is absent.
        // description, contributor and productId use optString instead.
        JSONObject data = jsonObj.getJSONObject("tlDetail");
        templateDetail = new TemplateInfo();
        templateDetail.tid = data.getString("id");
        templateDetail.label = data.getString("label");
        templateDetail.name = data.getString("name");
        templateDetail.desc = optString(data, "description");
        templateDetail.cid = data.getString("type");
        templateDetail.smallUrl = rewriteUrl(data.getString("smallImgUrl"));
        templateDetail.largeUrl = rewriteUrl(data.getString("imgUrl"));
        templateDetail.price = data.getDouble("price");
        templateDetail.priceStr = data.getString("priceStr");
        // isNew arrives as an integer, and any nonzero value, for example 2, counts as new.
        templateDetail.isNew = data.getInt("isNew") != 0;
        // hasBought chooses between only two statuses here: PURCHASED when true, NORMAL otherwise.
        templateDetail.status = data.getBoolean("hasBought") ?
                TemplateInfo.TemplateStatus.PURCHASED : TemplateInfo.TemplateStatus.NORMAL;
        templateDetail.createTime = data.getLong("createTime");
        templateDetail.outliner = optString(data, "contributor");
        templateDetail.productId = optString(data, "productId");

        // A label found in Templates.templateNames gives source 0. A label not found returns index
        // -1 and gives source 1.
        int index = AndroidUtils.indexOfString(Templates.templateNames, templateDetail.label);
        templateDetail.source = index >= 0 ? 0 : 1;
    }
}
