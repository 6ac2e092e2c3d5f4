// Stand-in for the image picker's CaptureStrategy (com.example.gallery.internal.entity): where a
// camera capture would be saved. Nothing is kept, as this picker offers no capture.
package com.example.gallery.internal.entity;

public class CaptureStrategy {

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
    }
}
