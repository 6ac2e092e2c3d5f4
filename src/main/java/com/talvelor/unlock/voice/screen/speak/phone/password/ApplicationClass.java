/*
 * Application subclass that sets up process-wide services at startup and tracks whether the app is
 * in the foreground. onCreate stores the instance for getInstance and registers it with
 * ProcessLifecycleOwner, so the process's ON_START and ON_STOP events set Share.ISSTARTED. It then
 * configures the ads helper from string resources and finally initializes Audience Network.
 * attachBaseContext installs MultiDex before onCreate runs.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.StrictMode;
import android.util.Base64;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.example.app.ads.helper.VasuAdsConfig;
import com.example.app.ads.helper.openad.AppOpenApplication;
import com.facebook.ads.AudienceNetworkAds;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.Share;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ApplicationClass extends AppOpenApplication implements LifecycleObserver {
    /**
     * Assigned in onCreate, so getInstance returns null until the Application has been created.
     */
    private static ApplicationClass singleton;


    public static Context sContext;
    public static String sAppName;

    private boolean checkVoicePass = false;
    private boolean checkBackupPass = false;

    public static ApplicationClass getInstance() {
        return ApplicationClass.singleton;
    }




    public void LoadAds() {
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * ProcessLifecycleOwner dispatches ON_STOP for the process as a whole, after the last activity
     * has stopped, not once per activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        Share.ISSTARTED = false;
        Log.e("TAG", "onAppBackgrounded: ");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        Share.ISSTARTED = true;
        Log.e("TAG", "onAppForegrounded: ");
        ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(myProcess);
        boolean isInBackground = myProcess.importance !=
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        singleton = this;

        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);


        // Every ad ID is read from string resources and passed in before initialize() is called on
        // the builder.
        VasuAdsConfig.with(this)
                .setAdmobAppId(getString(R.string.admob_app_id))
                .setAdmobInterstitialAdId(getString(R.string.interstitial_ad_id))
                .setAdmobNativeAdvancedAdId(getString(R.string.native_ad_id))
                .setAdmobBannerAdId(getString(R.string.banner_ad_id))
                .initialize();

        try {
            // for vector drawable support start lib
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                // A VM policy built with nothing enabled replaces any VM policy set before, so no
                // VM-level violations are detected.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
            }

            LoadAds();
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // For each signing certificate, a SHA digest of its bytes is logged in Base64. A fresh
            // digest is created per signature, so the hashes do not mix.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
                }

            }
        } catch (PackageManager.NameNotFoundException e) {
            // Either failure only prints a stack trace. Startup carries on, and Audience Network
            // is still initialized below.
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        AudienceNetworkAds.initialize(this);

    }
}
