/*
 * Parses one page of templates from the tlList array into TemplateInfo objects and reads the
 * hasMore flag. Each entry copies ids, names, urls passed through rewriteUrl, price, flags and
 * creation time. A purchase status and a source value are derived for each.
 */
package com.brarolio.colorfill.api;

import com.brarolio.colorfill.data.TemplateInfo;
import com.brarolio.colorfill.data.Templates;
import com.brarolio.colorfill.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TlListResponse extends BaseResponse {

    public List<TemplateInfo> templates;
    public boolean hasMore;

    public TlListResponse(byte[] result, Object extend) {
        super(result, extend);
    }

    @Override
    protected void parseData(JSONObject data) throws JSONException {

        templates = new ArrayList<TemplateInfo>();
        JSONArray list = data.getJSONArray("tlList");
        for (int i = 0; i < list.length(); i++) {
            JSONObject pp = list.getJSONObject(i);
            TemplateInfo template = new TemplateInfo();
            template.tid = pp.getString("");
            template.label = pp.getString("label");
            template.name = pp.getString("name");
            template.desc = optString(pp, "description"); // description
            template.cid = pp.getString("type");
            template.smallUrl = rewriteUrl(pp.getString("smallImgUrl"));
            template.largeUrl = rewriteUrl(pp.getString("imgUrl"));
            template.price = pp.getDouble("price");
            template.priceStr = pp.getString("priceStr");
            // isNew arrives as an int; any non-zero value, e.g. 2, counts as new.
            template.isNew = pp.getInt("isNew") != 0;
            // hasBought true gives PURCHASED and false gives NORMAL; no other status is set here.
            template.status = pp.getBoolean("hasBought") ? TemplateInfo.TemplateStatus.PURCHASED : TemplateInfo.TemplateStatus.NORMAL;
            template.createTime = pp.getLong("createTime");

            // 作者
            template.outliner = optString(pp, "contributor"); // may be empty

            template.productId = optString(pp, "productId");

            // 渠道: label不在本地模板名字库中时为1, 否则为0
            template.source = AndroidUtils.indexOfString(Templates.templateNames, template.label) < 0 ? 1 : 0;
            templates.add(template);
        }

        // hasMore is required like the other keys; if it is missing, the parse throws after the
        // list is already built.
        hasMore = data.getBoolean("hasMore");

    }

}
