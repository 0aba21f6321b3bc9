// Stand-in for the Weibo SDK's TextObject (not served by any registry): only the member this app uses.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
