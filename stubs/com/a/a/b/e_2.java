// Stands in for the obfuscated name of Universal Image Loader's DisplayImageOptions.Builder
// (com.nostra13.universalimageloader.core.DisplayImageOptions.Builder, 1.9.5).
package com.a.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class e_2 extends DisplayImageOptions.Builder {
    /** showImageOnLoading(int). */
    public e_2 a(int imageRes) {
        showImageOnLoading(imageRes);
        return this;
    }

    /** showImageForEmptyUri(int). */
    public e_2 b(int imageRes) {
        showImageForEmptyUri(imageRes);
        return this;
    }

    /** showImageOnFail(int). */
    public e_2 c(int imageRes) {
        showImageOnFail(imageRes);
        return this;
    }

    /** cacheInMemory(true). */
    public e_2 a() {
        cacheInMemory(true);
        return this;
    }

    /** cacheOnDisk(true). */
    public e_2 b() {
        cacheOnDisk(true);
        return this;
    }

    /** displayer(BitmapDisplayer). */
    public e_2 a(com.a.a.b.c.d bitmapDisplayer) {
        displayer(bitmapDisplayer);
        return this;
    }

    /** build(). */
    public d_2 c() {
        return new d_2(build());
    }
}
