// Stands in for the obfuscated name of the Sina Weibo SDK's WeiboAuthListener (com.weibo.sdk.android): sign-in SDK,
// not rebuilt here.
package com.weibo.sdk.android;

import android.os.Bundle;

public interface d {
    /** onComplete(values). */
    void a(Bundle values);

    /** onCancel(). */
    void a();

    /** onWeiboException. */
    void a(e e);

    /** onError. */
    void a(f error);
}
