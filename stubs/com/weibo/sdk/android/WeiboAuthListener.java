// Stands in for the Sina Weibo SDK's WeiboAuthListener (com.weibo.sdk.android): sign-in SDK, not rebuilt here.
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onCancel();

    void onWeiboException(WeiboException e);

    void onError(WeiboDialogError error);
}
