// Stand-in for the PatternLockView library's PatternLockViewListener
// (com.andrognito.patternlockview.listener): the events a PatternLockView reports while a pattern
// is drawn.
package com.andrognito.patternlockview.listener;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public interface PatternLockViewListener {

    /** The first dot of a new pattern was joined. */
    void onStarted();

    /** A dot was joined; progressPattern holds every dot so far, in order. */
    void onProgress(List<PatternLockView.Dot> progressPattern);

    /** The finger was lifted with at least one dot joined. */
    void onComplete(List<PatternLockView.Dot> pattern);

    /** The pattern was cleared. */
    void onCleared();
}
