/*
 * Builds paged requests for the lists of works, chosen by WorksListType and, for a single
 * template, by a TemplateInfo. The shorter constructors set count to 0 and leave lastId, template
 * and specs null. addParams and getRequestPath branch on the type and on whether a template is
 * set.
 */
package com.brarolio.colorfill.api;

import java.util.List;

import org.apache.http.NameValuePair;

import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.data.TemplateInfo;

public class WorksListRequest extends BaseRequest {
    /**
     * The list kinds. Each one selects an endpoint, a sign rule and the JSON key the response
     * reads.
     */
    public enum WorksListType {
        /**
         * 热门作品
         */
        HOT,
        /**
         * 我的关注的作品列表
         */
        FEED,
        /**
         * 最新作品
         */
        NEW,
        /**
         * 我的收藏的作品列表
         */
        COLLECTION,
        /**
         * 新款热门作品
         */
        DESIGN_HOT,
        /**
         * 一个模板的多个规格作品列表
         */
        DESIGN_SPEC
    }

    /**
     * count is sent as the page size and is part of every sign computed below.
     */
    private int count;
    private String lastId;
    private WorksListType type;
    private TemplateInfo template;
    /**
     * productSpecs is sent only for DESIGN_SPEC lists.
     */
    private String productSpecs;

    public WorksListRequest(WorksListType type) {
        this(type, 0, null, null, null);
    }

    public WorksListRequest(WorksListType type, TemplateInfo template) {
        this(type, 0, null, template, null);
    }

    public WorksListRequest(WorksListType type, TemplateInfo template, String specs) {
        this(type, 0, null, template, specs);
    }

    public WorksListRequest(WorksListType type, int count, String lastId, TemplateInfo template) {
        this(type, count, lastId, template, null);
    }

    public WorksListRequest(WorksListType type, int count, String lastId, TemplateInfo template, String specs) {
        this.type = type;
        this.count = count;
        this.lastId = lastId;
        this.template = template;
        this.productSpecs = specs;
    }

    @Override
    protected void addParams(List<NameValuePair> paramsList) {
        super.addParams(paramsList);

        paramsList.add(intParam("count", count));
        // lastId goes through addOptionalParam because the short constructors leave it null.
        addOptionalParam(paramsList, "lastId", lastId);
        // FEED and COLLECTION sign with count and the uid, and no tlId is sent for them even when
        // a template is set.
        if (type == WorksListType.FEED || type == WorksListType.COLLECTION) { // 拉我自己的列表
            paramsList.add(stringParam("sign", computeSign(new String[]{String.valueOf(count), AppInfo.getUid()})));
        } else {
            if (type == WorksListType.DESIGN_SPEC) {
                paramsList.add(stringParam("productSpecs", productSpecs));
            }
            if (template != null) {
                // With a template, the sign covers count and the template id: count 20 and tid "7"
                // give the input {"20", "7"}. Without a template, the sign covers count alone.
                paramsList.add(stringParam("tlId", template.tid));
                paramsList.add(stringParam("sign",
                        computeSign(new String[] { String.valueOf(count), template.tid })));
            } else {
                paramsList.add(stringParam("sign", computeSign(String.valueOf(count))));
            }
        }
    }

    @Override
    protected String getRequestPath() {
        String apiPath = null;
        // Without a template, each type maps to its own square or works endpoint. With a template,
        // HOT and NEW map to the template-specific endpoints.
        if (template == null) {
            if (type == WorksListType.HOT) {
                apiPath = "/momi/square/getHotWorksList.action";
            } else if (type == WorksListType.NEW) {
                apiPath = "/momi/square/getNewestWorksList.action";
            } else if (type == WorksListType.COLLECTION) {
                apiPath = "/momi/works/getCollectingWorksList.action";
            } else if (type == WorksListType.FEED) {
                apiPath = "/momi/square/getFollowingUsersWorksList.action";
            } else if (type == WorksListType.DESIGN_HOT) {
                apiPath = "/momi/square/getProductHotWorksList.action";
            } else if (type == WorksListType.DESIGN_SPEC) {
                apiPath = "/momi/works/getProductSpecsWorksList.action";
            }
        } else {
            if (type == WorksListType.HOT) {
                apiPath = "/momi/works/getSpecifyTlHotWorksList.action";
            } else if (type == WorksListType.NEW) {
                apiPath = "/momi/works/getSpecifyTlNewestWorksList.action";
            }
        }
        return ApiConfig.buildApiUrl(apiPath);
    }

    @Override
    protected Response createResponse(byte[] responseBody, Object t) {
        // The list type, not t, is passed as the second argument. Template lists are parsed by
        // SquareWorksResponse, and all others by WorksListResponse.
        return template == null ? new WorksListResponse(responseBody, type) : new SquareWorksResponse(responseBody, type);
    }

    @Override
    protected int getHttpMethod() {
        return 1;
    }
}
