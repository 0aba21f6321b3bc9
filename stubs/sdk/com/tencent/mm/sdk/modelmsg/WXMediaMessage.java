// Stand-in for the WeChat open SDK's WXMediaMessage (not served by any registry): only the members
// this app uses.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    /** Implemented by the text and webpage objects this app sends. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
