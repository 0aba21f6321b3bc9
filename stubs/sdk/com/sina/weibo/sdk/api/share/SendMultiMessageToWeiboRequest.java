// Stand-in for the Weibo SDK's SendMultiMessageToWeiboRequest (not served by any registry): only
// the members this app uses.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {
    public String transaction;
    public WeiboMultiMessage multiMessage;
}
