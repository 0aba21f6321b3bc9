// Stand-in for the QQ open SDK's IUiListener (not served by any registry): the callbacks this app
// implements.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
