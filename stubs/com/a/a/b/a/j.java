// Stands in for the obfuscated name of Universal Image Loader's SimpleImageLoadingListener
// (com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener, 1.9.5).
package com.a.a.b.a;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class j extends SimpleImageLoadingListener implements d {
    /** onLoadingComplete under its obfuscated name; does nothing unless overridden. */
    public void a(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        a(imageUri, view, loadedImage);
    }
}
