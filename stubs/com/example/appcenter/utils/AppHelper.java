// Stand-in for the app-center library's AppHelper (com.example.appcenter.utils): the online check,
// the folder for downloaded full-screen ad images, and showFullScreenAd, which shows no ad here.
package com.example.appcenter.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.File;

public class AppHelper {

    private AppHelper() {
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A folder in the app's files, made if missing. */
    public static String getFullAdsOutputPath(Context context) {
        File folder = new File(context.getFilesDir(), "full_ads");
        if (!folder.exists() && !folder.mkdirs()) {
            Log.e("AppHelper", "getFullAdsOutputPath: cannot make " + folder);
        }
        return folder.getAbsolutePath();
    }

    public static void showFullScreenAd(Context context) {
    }
}
