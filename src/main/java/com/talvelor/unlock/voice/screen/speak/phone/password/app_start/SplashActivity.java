/*
 * Shows a full-screen splash, records the screen size and an app-open count in shared preferences,
 * then schedules a move to MainActivity. onCreate reaches checkLoadAds through bindServices. If
 * the "is_ads_removed" preference is present and true, the move is posted after 1000 ms. Otherwise
 * setAdDelay waits 5000 ms when online and falls back to the 1000 ms path when offline. Only one
 * pending Runnable lives on timeoutHandler at a time, and nextScreen then either shows an
 * interstitial first or opens MainActivity directly.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password.app_start;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.example.app.ads.helper.InterstitialAdHelper;
import com.talvelor.unlock.voice.screen.speak.phone.password.R;
import com.talvelor.unlock.voice.screen.speak.phone.password.activity.MainActivity;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.AppHelper;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.Share;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.SharedPrefs;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SplashActivity extends FragmentActivity {

    /**
     * Holds the latest scheduled move to MainActivity; each call to setAdDelay or
     * setPurchasedSplashDelay cancels and replaces it, and so does onDestroy.
     */
    Runnable pendingNextScreen;
    private Activity mContext;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the activity, and every delayed move runs on that thread.
     */
    private Handler timeoutHandler = new Handler();
    /**
     * Both callbacks feed the same scheduling as onCreate: a connect re-runs the purchase check,
     * and a disconnect goes straight to the ad-path delay.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder)
        {
            checkLoadAds();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName)
        {
            Log.e("checkLoadAds:","onServiceDisconnected");

            setAdDelay();
        }
    };

    private void bindServices()
    {
        checkLoadAds();
    }

    /**
     * A true flag gives the 1000 ms path, and false goes to setAdDelay, which is 5000 ms when
     * online.
     */
    private void checkInAppPurchases(boolean isAdsRemoved)
    {
        if (isAdsRemoved) setPurchasedSplashDelay(); else setAdDelay();
    }

    private void checkLoadAds()
    {
        Log.e("checkLoadAds: ", "in-app purchase");
        // Both checks must pass, so a missing key counts as ads not removed and a first run takes
        // the ad path.
        if (SharedPrefs.contain(getApplicationContext(), "is_ads_removed") && SharedPrefs.getBoolean(getApplicationContext(), "is_ads_removed")) {
            setPurchasedSplashDelay();
        } else {
            checkInAppPurchases(false);
        }
    }

    /**
     * The size is kept in static Share fields for use in this process and in preferences so later
     * runs can read it without a window.
     */
    private void getDisplaySize() {
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        Share.screenWidth = point.x;
        Share.screenHeight = point.y;

        SharedPrefs.save(this, "screen_height", point.y);
        SharedPrefs.save(this, "screen_width", point.x);
    }

    private void nextScreen() {
        // When an ad is needed, MainActivity starts only from the helper's callback, and the
        // Boolean it receives is ignored.
        if (Share.isNeedToAdShow(this)) {
            Log.e("TAG", "nextScreen:1 yes");
            InterstitialAdHelper.INSTANCE.isShowInterstitialAd(
                    (FragmentActivity) mContext,
                    false,
                    new Function1<Boolean, Unit>() {
                        @Override
                        public Unit invoke(Boolean aBoolean) {
                            Log.e("TAG", "nextScreen:2 yes");
                            Intent i = new Intent(mContext, MainActivity.class);
                            startActivity(i);
                            // The same right_in/left_out transition is used in both branches, so
                            // the animation does not depend on whether an ad was shown.
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                            return null;
                        }
                    });
        } else {
            Intent i = new Intent(mContext, MainActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    private void setAdDelay() {
        if (AppHelper.isOnline(this)) {
            Log.e("Check_Internet", "setAdDelay: IF");
            // Cancelling the earlier post first keeps at most one move pending; without it, a
            // second schedule, such as one from the service callbacks, would open MainActivity
            // twice.
            timeoutHandler.removeCallbacks(pendingNextScreen);
            pendingNextScreen = new Runnable() {
                @Override
                public void run() {
                    nextScreen();
                }
            };
            timeoutHandler.postDelayed(pendingNextScreen, 5000);
        } else {
            Log.e("Check_Internet", "setAdDelay: ELSE");
            // Offline, the ad wait is skipped and the 1000 ms splash is used instead.
            setPurchasedSplashDelay();
        }
    }

    private void setPurchasedSplashDelay() {

        Log.e("Check_Internet", "setPurchasedSplashDelay: ");
        timeoutHandler.removeCallbacks(pendingNextScreen);
        pendingNextScreen = new Runnable() {
            @Override
            public void run() {
                nextScreen();
            }
        };
        timeoutHandler.postDelayed(pendingNextScreen, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);
        // mContext is set before bindServices so the posted nextScreen has a context for its
        // Intent and the ad helper.
        mContext = this;
        getDisplaySize();

        bindServices();

        // Only the first run writes true, so a false stored later is never overwritten here.
        if (!SharedPrefs.contain(this, SharedPrefs.IS_NEED_TO_SHOW_RATE_DIALOG)) {
            SharedPrefs.savePref(this, SharedPrefs.IS_NEED_TO_SHOW_RATE_DIALOG, true);
        }

        // Counts opens: the first run stores 1, and each later onCreate, including a recreation of
        // the activity, adds one (1 → 2 → 3).
        if (!SharedPrefs.contain(this, SharedPrefs.COUNT_EVENT_FOR_APP_OPEN)) {
            SharedPrefs.save(this, SharedPrefs.COUNT_EVENT_FOR_APP_OPEN, 1);
        } else {
            int count_event = SharedPrefs.getInt(this, SharedPrefs.COUNT_EVENT_FOR_APP_OPEN);
            count_event++;
            SharedPrefs.save(this, SharedPrefs.COUNT_EVENT_FOR_APP_OPEN, count_event);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the pending Runnable stops nextScreen from starting MainActivity after the
        // splash is gone.
        timeoutHandler.removeCallbacks(pendingNextScreen);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();


    }

}
