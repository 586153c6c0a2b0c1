/*
 * Uploads a custom product work through the AbsQiniuRequest base, which is given the local file
 * path and progress handler, then sends the template, product and preview data to the works API.
 * The imgUrl parameter and the sign both use getRemoteKey.
 */
package com.brarolio.colorfill.api;

import com.qiniu.android.storage.UpProgressHandler;

import java.util.List;

import org.apache.http.NameValuePair;

import com.hisrv.lib.net.Response;

public class UploadProductWorksRequest extends AbsQiniuRequest {
    private String previewImgUrl;
    private int tlId;
    private int productId;
    private int productSpecs;

    /**
     * 上传一个定制款作品
     * 
     * @param previewImgUrl 作品预览图上传后的URL
     * @param filePath 作品文件路径
     * @param tlId 作品的图案ID
     * @param productId 商品ID
     * @param productSpecs 商品规格
     */
    public UploadProductWorksRequest(String previewImgUrl, String filePath, int tlId,
            int productId, int productSpecs, UpProgressHandler progressHandler) {
        this.previewImgUrl = previewImgUrl;
        this.tlId = tlId;
        this.productId = productId;
        this.productSpecs = productSpecs;
        // progressHandler is a field of the base class and is assigned directly, since no
        // arguments are passed to super.
        this.progressHandler = progressHandler;
        setFilePath(filePath);
    }

    @Override
    protected void addParams(List<NameValuePair> paramsList) {
        super.addParams(paramsList);
        paramsList.add(intParam("tlId", tlId));
        paramsList.add(stringParam("previewImgUrl", previewImgUrl));
        paramsList.add(intParam("productId", productId));
        paramsList.add(intParam("productSpecs", productSpecs));
        paramsList.add(stringParam("imgUrl", getRemoteKey()));
        // tlId is an int, so it is turned into text before signing. For tlId 42, the sign input is
        // the uid, "42" and the remote key.
        paramsList.add(stringParam("sign", computeSign(
                AppInfo.getUid(),
                String.valueOf(tlId),
                getRemoteKey())));
    }

    @Override
    protected String getRequestPath() {
        String apiPath = "/momi/works/uploadProductWorks.action";
        return ApiConfig.buildApiUrl(apiPath);
    }

    @Override
    protected Response createResponse(byte[] responseBody, Object t) {
        return new UploadProductWorksResponse(responseBody, t);
    }

    @Override
    protected int getHttpMethod() {
        return 1;
    }
}
