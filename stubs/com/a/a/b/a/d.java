// Stands in for the obfuscated name of Universal Image Loader's ImageLoadingListener
// (com.nostra13.universalimageloader.core.listener.ImageLoadingListener, 1.9.5).
package com.a.a.b.a;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public interface d extends ImageLoadingListener {
    /** The obfuscated name of onLoadingComplete(imageUri, view, loadedImage). */
    void a(String imageUri, View view, Bitmap loadedImage);
}
