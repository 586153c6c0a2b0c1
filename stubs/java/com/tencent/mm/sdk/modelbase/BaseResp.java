// Stands in for the WeChat SDK's response base.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
    }

    public int errCode;
}
