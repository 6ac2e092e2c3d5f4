// Stand-in for the ad-helper library's NativeAdsSize (com.example.app.ads.helper): the native-ad
// sizes that the app names.
package com.example.app.ads.helper;

public enum NativeAdsSize {
    Medium,
    Custom
}
