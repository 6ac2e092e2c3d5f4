// Stand-in for the ad-helper library's NativeAdvancedModelHelper (com.example.app.ads.helper): no
// native ad is loaded, so the frame meant for it is hidden and no callback runs.
package com.example.app.ads.helper

import android.app.Activity
import android.view.View
import android.widget.FrameLayout

class NativeAdvancedModelHelper(mActivity: Activity) {

    fun loadNativeAdvancedAd(
        fSize: NativeAdsSize,
        fLayout: FrameLayout?,
        nativeAdView: View?,
        isNeedLoadingView: Boolean,
        isAdLoaded: Boolean,
        onAdLoaded: (Boolean) -> Unit,
        onAdClosed: () -> Unit,
        onClickAdClose: () -> Unit
    ) {
        fLayout?.visibility = View.GONE
    }
}
