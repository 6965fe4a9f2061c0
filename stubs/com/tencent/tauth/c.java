// Stands in for the obfuscated name of the Tencent QQ SDK's IUiListener (com.tencent.tauth): sign-in SDK, not
// rebuilt here.
package com.tencent.tauth;

import org.json.JSONObject;

public interface c {
    /** onComplete. */
    void a(JSONObject response);

    /** onCancel. */
    void a();

    /** onError. */
    void a(e error);
}
