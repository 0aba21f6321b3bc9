// Stand-in for the Weibo SDK's share response (not served by any registry): only the member this app reads.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
}
