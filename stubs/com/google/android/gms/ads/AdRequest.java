// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads): only the type, because
// the app's Share holds a field of it; no ad is ever requested.
package com.google.android.gms.ads;

public class AdRequest {
}
