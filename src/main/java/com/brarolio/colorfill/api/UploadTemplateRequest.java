/*
 * Uploads a template image through the AbsQiniuRequest base, then registers it under the given
 * name with the template API. The imgUrl parameter carries getRemoteKey, and the sign covers the
 * user id and that key.
 */
package com.brarolio.colorfill.api;

import com.qiniu.android.storage.UpProgressHandler;

import java.util.List;

import org.apache.http.NameValuePair;

import com.hisrv.lib.net.Response;

/**
 *
 *Describe: 上传模板
 */
public class UploadTemplateRequest extends AbsQiniuRequest {
    private String templateName;

    public UploadTemplateRequest(String templateName, String filePath,
            UpProgressHandler progressHandler) {
        this.templateName = templateName;
        this.progressHandler = progressHandler;
        setFilePath(filePath);
    }

    @Override
    protected void addParams(List<NameValuePair> paramsList) {
        super.addParams(paramsList);
        paramsList.add(stringParam("name", templateName));
        paramsList.add(stringParam("imgUrl", getRemoteKey()));
        // Unlike the works uploads, this sign has no template id, only the uid and the remote key.
        paramsList.add(stringParam("sign", computeSign(
                AppInfo.getUid(),
                getRemoteKey())));
    }

    @Override
    protected String getRequestPath() {
        String apiPath = "/momi/coloringTemplate/uploadTl.action";
        return ApiConfig.buildApiUrl(apiPath);
    }

    @Override
    protected Response createResponse(byte[] responseBody, Object t) {
        return new UploadTemplateResponse(responseBody, t);
    }

    @Override
    protected int getHttpMethod() {
        return 1;
    }
}
