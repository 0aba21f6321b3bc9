// Stand-in for the WeChat open SDK's common response type (not served by any registry): the
// shared parent of the answers WeChat hands back through IWXAPI.handleIntent; only the members
// this app uses.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
}
