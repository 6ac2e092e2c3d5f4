/*
 * Creates a full-screen interstitial ad, loads it and reports the outcome through a small callback
 * interface. Callers get the lazily created shared instance from getInstance and then call load.
 * load builds the ad with the unit id from string resources and sends a request only when the
 * global Share.EnableAds flag is set. It also attaches a listener that logs each ad event. Only
 * the loaded, failed and closed events reach the caller's onInterstitialAdListener, while opened
 * and left-application events are only logged. The returned ad object is what the caller shows
 * once onLoad fires.
 */
package com.example.appcenter.ads_helper;

import android.content.Context;
import android.util.Log;

import com.example.appcenter.R;
import com.example.appcenter.utils.Share;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdHelper {
    private String TAG = "Ads_123";
    private static InterstitialAdHelper instance;

    /**
     * This uses double-checked locking. The unsynchronized first check skips the lock once the
     * instance exists. The second check, inside the lock, stops two threads that both saw null
     * from each creating an instance.
     */
    public static InterstitialAdHelper getInstance() {
        if (instance == null) {
            synchronized (InterstitialAdHelper.class) {
                if (instance == null) {
                    instance = new InterstitialAdHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the ad object at once, before loading completes, and the outcome arrives later
     * through the listener. The listener must be non-null, because each forwarded callback calls
     * it without a check.
     */
    public InterstitialAd load(Context context, final onInterstitialAdListener listener) {

        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_id));

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .addTestDevice("ECD52C57928A0C85426AF7A83AC11531")
                        .addTestDevice("E1691DF07D2BAA3BBC446A05C0D3C382")
                        .addTestDevice("41C7500B51539A9F5CB0AD3B3A41AD16")
                        .addTestDevice("646FBA6DCE0A2D59552E7E72610DE593")
                        .addTestDevice("51DA1E0EF04EE367C6F04190042028AC")
                        .addTestDevice("F9701196F3115D65D5AFA961BDCE26EE")
                        .addTestDevice("C1CE61117449BAD52EE32D5CBB6B7648")
                        .addTestDevice("C72A4A8CE1F5B0194761D9A59F455A0E")
                        .addTestDevice("A7AECF43063412B5CCA58A5432CBB0FA")
                        .addTestDevice("786649AFBC9C50DABDBB1EF6A20E9DAA")
                        .addTestDevice("C48EA46B470B17C1F344B07BED318179")
                        .addTestDevice("21FB38394B40426248B77A3451A1A186")
                        .addTestDevice("BE141496BC4055E2E7FB626069B35953")
                        .addTestDevice("74787213CBDC03CEFED445EF306E7E85")
                        .addTestDevice("8DA0D0C77049AFAB87A8C2446345E725")
                        .addTestDevice("AB682D0B3DD92A477EDB056C18FB7524")
                        .addTestDevice("399E196F9A4DF7D3C04C6B894470453E")
                        .addTestDevice("AC17DF86093EDE2F327F3061ED385AEF")
                        .addTestDevice("8681FBA75C1D70011FED35F833588AAA")
                        .addTestDevice("C48EA46B470B17C1F344B07BED318179")
                        .addTestDevice("517048997101BE4535828AC2360582C2")
                        .addTestDevice("8B3A16A31B8D393817AD36D20B3EE170")
                        .addTestDevice("BFBCE6D6AFA583640EC661D6EEC95E11")
                        .addTestDevice("EBA06B4A59FC4CBAADE6BB3D468E9AF4")
                        .addTestDevice("CE4BF08FF7DD10A9C36F2F98AC55C13F")
                        .addTestDevice("DDC422D88ACF61BD81E9295F24402181")
                        .addTestDevice("B06AFB9BDE24C387721D9143CC3ECEF3")
                        .addTestDevice("E1691DF07D2BAA3BBC446A05C0D3C382")
                    .addTestDevice("193CC0D6677ADA1AC83B2C7B04768599")
            .addTestDevice("EBA06B4A59FC4CBAADE6BB3D468E9AF4")
            .addTestDevice("3AC125A547FEAE5DB052945E48625EB9")
            .addTestDevice("65B47E2163E70272C15EE7C33EAA192B")
            .addTestDevice("7649D3949FB6375DF1897FEE0578D9B4")
            .addTestDevice("74B5F7122A8AF61C7809CFEA9A4FBC72")
            .addTestDevice("5CC75CBF8188C57931906AAEAF7BCD68")
            .addTestDevice("29C36C0FD2B03339B9250BFD7FADEC6F")
            .addTestDevice("EB6C21B43F6B6D2BA0CF6AB3D7E36393")
            .addTestDevice("383D4FBBE54B98A1AFF11DBF5FC6F773")
            .addTestDevice("20CD053BDBEE7023E383018631EF4294")
            .addTestDevice("16968D09E17D1CD15EAFDF1473BE8501")
                .build();
        // When ads are disabled, no request is sent. No listener callback then fires and the
        // returned ad stays unloaded, so a caller waiting on onLoad, onFailed or onClosed hears
        // nothing.
        if (Share.EnableAds) {
            interstitialAd.loadAd(adRequest);
        }
        Log.i(TAG, "Load Apps: " + Share.EnableAds);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i(TAG, "onAdLoaded: ");
                listener.onLoad();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i(TAG, "onAdFailedToLoad: " + errorCode);
                listener.onFailed();
            }

            @Override
            public void onAdOpened() {
                Log.i(TAG, "onAdOpened: ");
            }

            @Override
            public void onAdLeftApplication() {
                Log.i(TAG, "onAdLeftApplication: ");
            }

            @Override
            public void onAdClosed() {
                // Fires after a shown ad is dismissed. Nothing here reloads the ad, so a caller
                // that wants another one must call load again.
                Log.i(TAG, "onAdClosed: ");
                listener.onClosed();
            }
        });


        return interstitialAd;

    }

    /**
     * Callback contract for load: onLoad means the ad is ready to show, onFailed means the request
     * failed, and onClosed means a shown ad was dismissed.
     */
    public interface onInterstitialAdListener {
        void onLoad();

        void onFailed();

        void onClosed();
    }
}
