// Stand-in for the ad-helper library's GiftIconHelper (com.example.app.ads.helper): there is no gift
// ad here, so both Lottie views are hidden.
package com.example.app.ads.helper;

import android.app.Activity;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

public class GiftIconHelper {

    private GiftIconHelper() {
    }

    public static void loadGiftAd(Activity activity, LottieAnimationView gift, LottieAnimationView blast) {
        if (gift != null) {
            gift.setVisibility(View.GONE);
        }
        if (blast != null) {
            blast.setVisibility(View.GONE);
        }
    }
}
