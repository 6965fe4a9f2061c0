// Stands in for the obfuscated name of Universal Image Loader's Md5FileNameGenerator
// (com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator, 1.9.5).
package com.a.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class c extends Md5FileNameGenerator {
    /** generate(imageUri). */
    public String a(String imageUri) {
        return generate(imageUri);
    }
}
