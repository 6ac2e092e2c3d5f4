package com.talvelor.unlock.voice.screen.speak.phone.password.utils;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import com.example.app.ads.helper.NativeAdsSize;
import com.example.app.ads.helper.NativeAdvancedModelHelper;

/**
 * Loads a native ad into a frame through the ad helper, which hides the frame when no ad comes.
 */
public class NativeAdvanceHelpers {
    private static NativeAdvancedModelHelper nativeAdvancedModelHelper;

    public static void loadAd(Activity activity, FrameLayout frameLayout) {
        nativeAdvancedModelHelper = new NativeAdvancedModelHelper(activity);
        nativeAdvancedModelHelper.loadNativeAdvancedAd(NativeAdsSize.Custom, frameLayout, null,
                true,
                true, isLoaded -> {
                    Log.e("NativeAdvanceHelpers-1", "loadAd -> onAdLoaded " + isLoaded);
                    return null;
                },
                () -> null,
                () -> null);
    }

    /**
     * Drops the helper so the activity it holds can be released.
     */
    public static void onDestroy() {
        nativeAdvancedModelHelper = null;
    }
}
