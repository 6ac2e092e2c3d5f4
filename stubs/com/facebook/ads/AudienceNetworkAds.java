// Stand-in for the Audience Network SDK's AudienceNetworkAds (com.facebook.ads): initialize() sets
// up nothing, as no ads are shown.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
