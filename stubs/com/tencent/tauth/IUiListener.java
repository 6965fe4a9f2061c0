// Stands in for the Tencent QQ SDK's IUiListener (com.tencent.tauth): sign-in SDK, not rebuilt here.
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {
    void onComplete(JSONObject response);

    void onCancel();

    void onError(UiError error);
}
