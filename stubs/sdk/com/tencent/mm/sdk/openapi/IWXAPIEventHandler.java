// Stand-in for the WeChat open SDK's IWXAPIEventHandler (not served by any registry): what
// IWXAPI.handleIntent hands WeChat's requests and answers to.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
