// Stand-in for the app-center library's OnSingleClickListener (com.example.appcenter.utils): a click
// listener that ignores a second click within a second of the last one it accepted.
package com.example.appcenter.utils;

import android.os.SystemClock;
import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 1000;

    private boolean clickedBefore = false;
    private long lastClickTime;

    public abstract void onSingleClick(View v);

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (clickedBefore && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        clickedBefore = true;
        lastClickTime = now;
        onSingleClick(v);
    }
}
