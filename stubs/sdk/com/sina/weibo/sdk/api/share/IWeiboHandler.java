// Stand-in for the Weibo SDK's IWeiboHandler (not served by any registry): only the nested
// Response callback this app implements.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}
