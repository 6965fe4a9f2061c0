// Stands in for the obfuscated name of Universal Image Loader's SimpleBitmapDisplayer
// (com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer, 1.9.5, a final class).
package com.a.a.b.c;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class d implements BitmapDisplayer {
    private final SimpleBitmapDisplayer real = new SimpleBitmapDisplayer();

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        real.display(bitmap, imageAware, loadedFrom);
    }
}
