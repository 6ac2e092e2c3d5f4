// Stand-in for the ad-helper library's VasuAdsConfig (com.example.app.ads.helper): it takes the ad
// unit ids that ApplicationClass hands it and keeps none; initialize() sets up no ad network, as no
// ads are shown.
package com.example.app.ads.helper;

import android.content.Context;
import android.util.Log;

public class VasuAdsConfig {

    private VasuAdsConfig() {
    }

    public static VasuAdsConfig with(Context context) {
        return new VasuAdsConfig();
    }

    public VasuAdsConfig setAdmobAppId(String id) {
        return this;
    }

    public VasuAdsConfig setAdmobInterstitialAdId(String id) {
        return this;
    }

    public VasuAdsConfig setAdmobNativeAdvancedAdId(String id) {
        return this;
    }

    public VasuAdsConfig setAdmobBannerAdId(String id) {
        return this;
    }

    public void initialize() {
        Log.i("VasuAdsConfig", "initialize: no ad network here");
    }
}
