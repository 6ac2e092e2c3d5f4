// Stand-in for the ad-helper library's VasuAdsConfig (com.example.app.ads.helper): it keeps the ad
// unit ids that ApplicationClass hands it; initialize() sets up no ad network, as no ads are shown.
package com.example.app.ads.helper;

import android.content.Context;
import android.util.Log;

public class VasuAdsConfig {
    private final Context context;
    private String admobAppId;
    private String admobInterstitialAdId;
    private String admobNativeAdvancedAdId;
    private String admobBannerAdId;

    private VasuAdsConfig(Context context) {
        this.context = context;
    }

    public static VasuAdsConfig with(Context context) {
        return new VasuAdsConfig(context);
    }

    public VasuAdsConfig setAdmobAppId(String id) {
        admobAppId = id;
        return this;
    }

    public VasuAdsConfig setAdmobInterstitialAdId(String id) {
        admobInterstitialAdId = id;
        return this;
    }

    public VasuAdsConfig setAdmobNativeAdvancedAdId(String id) {
        admobNativeAdvancedAdId = id;
        return this;
    }

    public VasuAdsConfig setAdmobBannerAdId(String id) {
        admobBannerAdId = id;
        return this;
    }

    public void initialize() {
        Log.i("VasuAdsConfig", "initialize: no ad network here (app id " + admobAppId + ")");
    }
}
