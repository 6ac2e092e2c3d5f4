package com.talvelor.unlock.voice.screen.speak.phone.password.utils;

import android.content.res.Resources;

public class DisplayMetricsHandler {

    /**
     * The screen width in pixels, from the system resources, so no context is needed.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
