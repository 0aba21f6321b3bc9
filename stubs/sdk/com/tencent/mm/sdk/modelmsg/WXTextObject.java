// Stand-in for the WeChat open SDK's WXTextObject (not served by any registry): only the member
// this app uses.
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
