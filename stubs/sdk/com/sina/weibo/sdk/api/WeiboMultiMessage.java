// Stand-in for the Weibo SDK's WeiboMultiMessage (not served by any registry): only the members this app uses.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public WebpageObject mediaObject;
}
