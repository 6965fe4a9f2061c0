// Stands in for the obfuscated name of Universal Image Loader's DisplayImageOptions
// (com.nostra13.universalimageloader.core.DisplayImageOptions, 1.9.5, a final class); holds the real options.
package com.a.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class d_2 {
    final DisplayImageOptions real;

    d_2(DisplayImageOptions real) {
        this.real = real;
    }
}
