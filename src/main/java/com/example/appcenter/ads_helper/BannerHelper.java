/*
 * Loads an ad request into one shared AdView and forwards activity lifecycle events to it. load
 * stores the given view in the static field before building and sending the request, so later
 * onResume, onPause and onDestroy calls act on whichever view was loaded last. Each of those three
 * does nothing when no view is held. onDestroy destroys the view and drops the reference, so
 * resume and pause have no effect again until another load.
 */
package com.example.appcenter.ads_helper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class BannerHelper {
  /**
   * Holds the last view passed to load; a later load replaces it and onDestroy clears it.
   */
  public static AdView adView;


  /**
   * Each call builds a fresh request that registers a fixed list of test device ids and starts
   * loading into the given view. A view held from an earlier call is replaced without being paused
   * or destroyed.
   */
  public static void load(AdView adView) {
    BannerHelper.adView = adView;
    AdRequest adRequest = new AdRequest.Builder()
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

    // Loads through the static field, which at this point is the argument stored two steps above.
    BannerHelper.adView.loadAd(adRequest);
  }

  public static void onResume() {
    if (adView != null) {
      adView.resume();
    }
  }

  public static void onPause() {
    if (adView != null) {
      adView.pause();
    }
  }

  /**
   * Clearing the field after destroy turns repeated onDestroy calls, and any later onResume or
   * onPause calls, into no-ops.
   */
  public static void onDestroy() {
    if (adView != null) {
      adView.destroy();
      adView = null;
    }
  }

}
