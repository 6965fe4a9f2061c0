/*
 * Runs a 500 ms fade on an image view only the first time a given URL finishes loading. shownUrls
 * is static, so all listeners share it, and nothing here clears it, so a URL loaded again later
 * appears without the fade.
 */
package com.caldenex.expertlib.doclist;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Fades an image in only the first time its URL is shown.
 */
final class FadeInImageListener extends SimpleImageLoadingListener {
    static final List shownUrls = Collections.synchronizedList(new LinkedList());

    FadeInImageListener() {
    }

    public final void onLoadingComplete(String imageUri, View view,
                        Bitmap bitmap) {
        // A failed load passes no bitmap and neither fades nor records the URL, so a later success
        // still fades.
        if (bitmap != null) {
            ImageView imageView = (ImageView) view;
            if (!shownUrls.contains(imageUri)) {
                FadeInBitmapDisplayer.animate(imageView, 500);
                shownUrls.add(imageUri);
            }
        }
    }
}
