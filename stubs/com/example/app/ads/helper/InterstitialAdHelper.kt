// Stand-in for the ad-helper library's InterstitialAdHelper (com.example.app.ads.helper): no
// interstitial ad is ever loaded, so showing one ends at once with onAdClosed(false) and the
// caller moves on.
package com.example.app.ads.helper

import android.util.Log
import androidx.fragment.app.FragmentActivity

object InterstitialAdHelper {

    fun loadInterstitialAd(fContext: FragmentActivity, isNeedToLoadBackAd: Boolean = false) {
        Log.i("InterstitialAdHelper", "loadInterstitialAd: no ad network here")
    }

    fun FragmentActivity.isShowInterstitialAd(isBackAds: Boolean = false, onAdClosed: (Boolean) -> Unit) {
        // false: no ad was shown.
        onAdClosed(false)
    }
}
