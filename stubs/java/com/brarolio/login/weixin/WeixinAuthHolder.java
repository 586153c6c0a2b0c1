// Stands in for the maker's WeChat login lib: where WXEntryActivity leaves a WeChat sign-in answer.
package com.brarolio.login.weixin;

import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WeixinAuthHolder {
    public static SendAuth.Resp authResp;
}
