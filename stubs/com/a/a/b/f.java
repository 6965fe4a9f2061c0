// Stands in for the obfuscated name of Universal Image Loader's ImageLoader
// (com.nostra13.universalimageloader.core.ImageLoader, 1.9.5); hands every call on to the real singleton.
package com.a.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class f {
    private static final f INSTANCE = new f();

    /** ImageLoader.getInstance(); initialise it with ImageLoader.getInstance().init(...). */
    public static f a() {
        return INSTANCE;
    }

    /** ImageLoader.displayImage(uri, imageView, options, listener). */
    public void a(String uri, ImageView imageView, d_2 options, com.a.a.b.a.d listener) {
        ImageLoader.getInstance().displayImage(uri, imageView, options == null ? null : options.real, listener);
    }
}
