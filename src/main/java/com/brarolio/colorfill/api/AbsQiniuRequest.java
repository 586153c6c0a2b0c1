/*
 * Sends a request that may first upload a local file with the Qiniu storage library. When
 * setFilePath was called, execute replies at once with code -2 for a null path, or passes the file
 * to QiniuUploader with a QiniuUploadCallback wrapping this request and the caller's callback;
 * otherwise it runs the plain BaseRequest flow.
 */
package com.brarolio.colorfill.api;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.utils.Logger;
import com.qiniu.android.storage.UpProgressHandler;

/**
 * 先把文件上传到七牛再发送请求的基类。
 * <p/>
 * 子类必须实现 getRequestPath() createResponse() getHttpMethod() 以及 addParams.
 * <p/>
 * 一般应该在 addParams() 上调用父类的 addParams()
 * <p/>
 * 传一个文件用 setFilePath()
 */
public abstract class AbsQiniuRequest extends BaseRequest {

	String filePath;
	UpProgressHandler progressHandler;
	boolean needUpload;
	/**
	 * Only setFilePath sets this, so passing it null still takes the upload branch and ends in
	 * code -2.
	 */
	private boolean hasFile = false;
	String remoteUrl;
	String remoteKey;

	public void setFilePath(String filePath) {
		this.filePath = filePath;
		hasFile = true;
	}

	public void setNeedUpload(boolean needUpload) {
		this.needUpload = needUpload;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	public String getRemoteKey() {
		return remoteKey;
	}

	@Override
	public void execute(final Request.Callback callback) {
		Logger.debug("start AbsQiniuRequest");
		if (hasFile) {
			if (filePath == null) {
				Logger.debug("file path null");
				Response response = new UploadResult();
				response.setCode(-2);
				callback.onResponse(response);
			} else {
				new QiniuUploader(filePath, progressHandler).upload(new QiniuUploadCallback(this, callback));
			}
		} else {
			Logger.debug("not need file upload");
			super.execute(callback);
		}
	}

	void uploadErrorByResult(Response response, Request.Callback callback) {
		response.setCode(-2000);
		callback.onResponse(response);
	}
}
