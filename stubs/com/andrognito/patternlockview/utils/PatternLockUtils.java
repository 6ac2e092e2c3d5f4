// Stand-in for the PatternLockView library's PatternLockUtils
// (com.andrognito.patternlockview.utils): turns a drawn pattern into the string the app stores.
package com.andrognito.patternlockview.utils;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public class PatternLockUtils {

    private PatternLockUtils() {
    }

    /**
     * One number per dot, row * dotCount + column, in drawing order: on a 3x3 grid the top row is
     * 0, 1, 2, so the pattern down the left side and then right is "0367".
     */
    public static String patternToString(PatternLockView patternLockView, List<PatternLockView.Dot> pattern) {
        if (pattern == null) {
            return "";
        }
        int dotCount = patternLockView.getDotCount();
        StringBuilder text = new StringBuilder();
        for (PatternLockView.Dot dot : pattern) {
            text.append(dot.getRow() * dotCount + dot.getColumn());
        }
        return text.toString();
    }
}
