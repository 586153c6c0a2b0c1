/*
 * Requests one work's detail by its id, sending worksId with a sign over that id alone; a null id
 * is sent and hashed as the text "null".
 */
package com.brarolio.colorfill.api;

import java.util.List;

import org.apache.http.NameValuePair;

import com.hisrv.lib.net.Response;

public class WorksDetailRequest extends BaseRequest {

	public String worksId;
	
	public WorksDetailRequest(String worksId) {
		this.worksId = worksId;
	}

	@Override
	protected void addParams(List<NameValuePair> params) {
		super.addParams(params);
		params.add(stringParam("worksId", worksId));
		params.add(stringParam("sign", computeSign(worksId)));
	}

	@Override
	protected String getRequestPath() {
		return ApiConfig.buildApiUrl("/momi/works/getWorksDetail.action");
	}

	@Override
	protected Response createResponse(byte[] body, Object tag) {
		return new WorksDetailResponse(body, tag);
	}

	@Override
	protected int getHttpMethod() {
		return 1;
	}
}
