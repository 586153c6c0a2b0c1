// Stands in for the WeChat SDK's sign-in messages.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {
    public static class Resp extends BaseResp {
    }
}
