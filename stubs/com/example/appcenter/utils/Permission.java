// Stand-in for the app-center library's Permission (com.example.appcenter.utils): whether the app
// holds a permission.
package com.example.appcenter.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class Permission {

    private Permission() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
