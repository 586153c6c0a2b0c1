/*
 * Sends a report about one entry with a type, the entry id and a free-text reason. The reply goes
 * to ReportResponse.
 */
package com.brarolio.colorfill.api;

import com.hisrv.lib.net.Response;

import java.util.List;

import org.apache.http.NameValuePair;

public class ReportRequest extends BaseRequest {

    /**
     * Values meant for the type argument; the constructor does not check type against them.
     */
    public static final int REPORT_TYPE_1 = 1;
    public static final int REPORT_TYPE_2 = 2;
    public static final int REPORT_TYPE_3 = 3;

    private int type;
    private String entryId;
    private String reason;

    public ReportRequest(int type, String entryId, String reason) {
        this.type = type;
        this.entryId = entryId;
        this.reason = reason;
    }

    @Override
    protected String getRequestPath() {
        return ApiConfig.buildApiUrl("/momi/report/addReport.action");
    }

    @Override
    protected Response createResponse(byte[] data, Object extend) {
        return new ReportResponse(data, extend);
    }

    @Override
    protected int getHttpMethod() {
        return 1;
    }

    @Override
    protected void addParams(List<NameValuePair> params) {
        super.addParams(params);

        params.add(intParam("type", type));
        params.add(stringParam("entryId", entryId));
        params.add(stringParam("reason", reason));

        // The sign covers the current uid from AppInfo, the type as text and the entry id, in that
        // order, but not the reason; e.g. type 2 signs (uid, "2", entryId).
        params.add(stringParam("sign", computeSign(AppInfo.getUid(), String.valueOf(type), entryId)));
    }
}
