// Stand-in for the image picker's CaptureStrategy (com.example.gallery.internal.entity): where a
// camera capture would be saved. It is only held, as this picker offers no capture.
package com.example.gallery.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
