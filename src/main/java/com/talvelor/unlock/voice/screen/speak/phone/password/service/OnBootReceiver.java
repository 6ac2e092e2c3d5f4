/*
 * Starts LockScreenService whenever it receives a broadcast, including the explicit one the
 * service sends from onDestroy; on Android O and later it uses startForegroundService, since apps
 * in the background may not start plain services there.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class OnBootReceiver extends BroadcastReceiver {

    private static final int PERIOD = 60000;

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.e("OnBootReceiver", "onReceive -> before");
        Log.e("OnBootReceiver", "onReceive -> ");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            context.startForegroundService(new Intent(context, LockScreenService.class));
        } else {
            context.startService(new Intent(context, LockScreenService.class));
        }
    }
}
