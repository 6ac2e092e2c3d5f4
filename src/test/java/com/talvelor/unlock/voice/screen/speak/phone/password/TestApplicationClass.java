package com.talvelor.unlock.voice.screen.speak.phone.password;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

/**
 * The app as Robolectric runs it: a device always signs an installed app, Robolectric does not, so
 * the package gets a signature before ApplicationClass.onCreate reads it.
 */
public class TestApplicationClass extends ApplicationClass {
    @Override
    public void onCreate() {
        PackageInfo info = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName());
        info.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3, 4})};
        super.onCreate();
    }
}
