package com.talvelor.unlock.voice.screen.speak.phone.password.utils;

import android.content.Context;

public class AppHelper {

    /**
     * Same check as NetworkManager.isInternetConnected: an active, connected network.
     */
    public static boolean isOnline(Context context) {
        return NetworkManager.isInternetConnected(context);
    }
}
