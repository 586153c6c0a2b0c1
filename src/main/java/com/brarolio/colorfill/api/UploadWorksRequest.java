/*
 * Uploads a finished work for a template through the AbsQiniuRequest base, then records it with
 * the works API under the template id and an optional title. The imgUrl parameter and the sign
 * both use getRemoteKey, and the sign covers the uid, tlId and that key.
 */
package com.brarolio.colorfill.api;

import android.text.TextUtils;

import com.qiniu.android.storage.UpProgressHandler;

import java.util.List;

import org.apache.http.NameValuePair;

import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.utils.Logger;

/**
 *
 *Describe: 上传作品
 */
public class UploadWorksRequest extends AbsQiniuRequest {
    private String tlId;
    private String title;

    public UploadWorksRequest(String tlId, String title, String filePath,
            UpProgressHandler progressHandler) {
        this.tlId = tlId;
        // An empty title becomes null, so addOptionalParam receives null instead of an empty
        // string.
        this.title = TextUtils.isEmpty(title) ? null : title;
        this.progressHandler = progressHandler;
        setFilePath(filePath);
        Logger.debug("UploadPaintingRequest, path set: " + filePath);
    }

    @Override
    protected void addParams(List<NameValuePair> paramsList) {
        super.addParams(paramsList);
        paramsList.add(stringParam("tlId", tlId));
        // title is the only optional parameter; tlId is always added.
        addOptionalParam(paramsList, "title", title);
        paramsList.add(stringParam("imgUrl", getRemoteKey()));
        paramsList.add(stringParam("sign", computeSign(
                AppInfo.getUid(),
                tlId,
                getRemoteKey())));
    }

    @Override
    protected String getRequestPath() {
        String apiPath = "/momi/works/uploadWorks.action";
        return ApiConfig.buildApiUrl(apiPath);
    }

    @Override
    protected Response createResponse(byte[] responseBody, Object t) {
        return new UploadWorksResponse(responseBody, t);
    }

    @Override
    protected int getHttpMethod() {
        return 1;
    }
}
