// Stand-in for the image picker's GlideEngine (com.example.gallery.engine.impl): the picker's
// thumbnail loader. Here the system's picker shows the images, so it has nothing to load.
package com.example.gallery.engine.impl;

public class GlideEngine {

    public GlideEngine() {
    }
}
