// Stands in for the Umeng social SDK's WeChat handler (obfuscated name kept).
package com.umeng.socialize.e.a;

import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.sso.y;

public abstract class a_2 extends y {
    /** The handler WeChat callbacks are passed to. */
    public abstract IWXAPIEventHandler d();
}
