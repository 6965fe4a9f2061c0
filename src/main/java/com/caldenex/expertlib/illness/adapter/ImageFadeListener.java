/*
 * Fades an image in over 500 ms the first time its URI finishes loading with a bitmap; later loads
 * of the same URI appear without animation.
 */
package com.caldenex.expertlib.illness.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

final class ImageFadeListener extends SimpleImageLoadingListener {

    // images that were already faded in once
    static final List shownImages;

    ImageFadeListener() {
        super();
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The view is cast to ImageView, and the URI record is static and synchronized, so it is
        // shared by every listener and a URI fades only once per process.
        if (loadedImage != null && !ImageFadeListener.shownImages.contains(imageUri)){
            FadeInBitmapDisplayer.animate(((ImageView) view), 500);
            ImageFadeListener.shownImages.add(imageUri);
        }
    }

    static {
        shownImages = Collections.synchronizedList(new LinkedList());
    }

}
