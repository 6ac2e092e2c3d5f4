// Stand-in for the image picker's MimeType (com.example.gallery): the image types, and ofImage()
// for choose().
package com.example.gallery;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG,
    PNG,
    GIF,
    BMP,
    WEBP;

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }
}
