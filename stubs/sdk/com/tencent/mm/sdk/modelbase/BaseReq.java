// Stand-in for the WeChat open SDK's common request type (not served by any registry): the shared
// parent of the requests this app hands to IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
