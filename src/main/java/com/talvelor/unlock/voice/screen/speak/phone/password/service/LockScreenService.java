/*
 * Keeps a foreground service running that listens for screen-on and screen-off broadcasts, and on
 * screen-on opens PreviewActivity unless the stored "LockEnable" flag reads true. onCreate
 * registers the receiver. onStartCommand promotes the service to the foreground with a
 * notification built by NotificationUtil. onDestroy unregisters the receiver and sends an explicit
 * broadcast to OnBootReceiver, which starts this service again. The receiver and the service share
 * only the SharedPrefs flag, which is read fresh on every screen-on.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password.service;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.talvelor.unlock.voice.screen.speak.phone.password.R;
import com.talvelor.unlock.voice.screen.speak.phone.password.activity.PreviewActivity;
import com.talvelor.unlock.voice.screen.speak.phone.password.app_start.SplashscreenActivity;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.NotificationUtil;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.SharedPrefs;

public class LockScreenService extends Service {
    private Context mContext = null;

    /**
     * Registered in code by startReceiver, because screen on/off broadcasts reach only receivers
     * registered at runtime, not ones declared in the manifest.
     */
    private BroadcastReceiver mLockscreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null) {
                return;
            }
            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_ON: {
                    Log.e("ACTION_SCREEN_ON", "ACTION_SCREEN_ON");
                    Log.e("ACTION_SCREEN_OFF", "ACTION_SCREEN_OFF");
                    Log.e("check LockEnable", "onReceive -> " + SharedPrefs.getBoolean(context, "LockEnable"));
                    // The flag is read on every event, so a change in SharedPrefs takes effect at
                    // the next screen-on without restarting the service.
                    if (!SharedPrefs.getBoolean(context, "LockEnable")) {
                        Log.e("Start Lock Screen", "onReceive -> ");
                        Intent previewIntent = new Intent(context, PreviewActivity.class);
                        previewIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // This is the service's own startActivity, and starting an activity from a
                        // non-activity context needs FLAG_ACTIVITY_NEW_TASK; SINGLE_TOP reuses an
                        // instance already on top instead of stacking a new one on each screen-on.
                        previewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(previewIntent);
                    }
                }
                break;
                case Intent.ACTION_SCREEN_OFF: {
                    Log.e("ACTION_SCREEN_OFF", "ACTION_SCREEN_OFF");
                    Log.e("check LockEnable", "onReceive -> " + SharedPrefs.getBoolean(context, "LockEnable"));

                }
                break;
            }
        }
    };

    private void initView() {
        mContext = this;
        startReceiver(true);
    }

    private void runAsForeground(int notificationId) {
        String notificationTitle = getResources().getString(R.string.service_running_title);
        Notification notification = new NotificationUtil.Builder(this)
                .setGroup(getResources().getText(R.string.app_name).toString())
                .setChannel("Notification")
                .setTitle(notificationTitle)
                .setContent(getResources().getString(R.string.service_running_content))
                .create(SplashscreenActivity.class);
        // On Android O and later, a service started through startForegroundService must call
        // startForeground shortly after it starts, or the system stops the app.
        startForeground(notificationId, notification);
    }

    private void startReceiver(boolean isRun) {
        if (isRun) {

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            registerReceiver(mLockscreenReceiver, filter);

        } else {
            if (mLockscreenReceiver != null)
                unregisterReceiver(mLockscreenReceiver);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("LockScreenService", "onCreate");
        initView();
    }

    /*
     * Destroy
     * */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("DestroyService", "onDestroy -> ");
        // Wrapped in try because unregisterReceiver throws IllegalArgumentException when the
        // receiver is not registered, and the restart broadcast below must still go out.
        try {
            if (mLockscreenReceiver != null) {
                unregisterReceiver(mLockscreenReceiver);
            }
        } catch (Exception e) {
            Log.e("TAG", Log.getStackTraceString(e));
        }
        // Explicit broadcast to OnBootReceiver, which starts LockScreenService again, so
        // destroying the service leads to a fresh instance.
        sendBroadcast(new Intent(this, OnBootReceiver.class));
    }

    /*
     * Stand alone running
     * */

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Runs on every start command; reusing id 1001 replaces the same notification instead
            // of adding another.
            runAsForeground(1001); //ID
            // START_STICKY asks the system to recreate the service with a null intent after it is
            // killed. The catch returns the same value, so a failure to build the notification
            // does not change restart behaviour.
            return START_STICKY;
        } catch (Exception e) {
            Log.e("TAG", Log.getStackTraceString(e));
            return START_STICKY;
        }
    }
}
