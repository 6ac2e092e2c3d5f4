// Stand-in for the ad-helper library's AppOpenApplication (com.example.app.ads.helper.openad): the
// Application base class that ApplicationClass extends. The library's version shows app-open ads;
// this one shows none and adds nothing to android.app.Application.
package com.example.app.ads.helper.openad;

import android.app.Application;

public class AppOpenApplication extends Application {
}
