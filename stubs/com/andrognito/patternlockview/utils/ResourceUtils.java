// Stand-in for the PatternLockView library's ResourceUtils (com.andrognito.patternlockview.utils):
// reads a dimension resource in pixels.
package com.andrognito.patternlockview.utils;

import android.content.Context;

public class ResourceUtils {

    private ResourceUtils() {
    }

    public static float getDimensionInPx(Context context, int dimenRes) {
        return context.getResources().getDimension(dimenRes);
    }
}
