// Stands in for the obfuscated name of Universal Image Loader's FadeInBitmapDisplayer
// (com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer, 1.9.5); only its static animate is used.
package com.a.a.b.c;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class b {
    /** FadeInBitmapDisplayer.animate(view, durationMillis). */
    public static void a(ImageView imageView, int durationMillis) {
        FadeInBitmapDisplayer.animate(imageView, durationMillis);
    }
}
