// Stand-in for the WeChat open SDK's WXWebpageObject (not served by any registry): only the member
// this app uses.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
