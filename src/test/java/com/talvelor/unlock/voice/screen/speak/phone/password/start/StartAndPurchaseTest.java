/*
 * Drives the launch splash and the remove-ads purchase path under Robolectric with the main looper
 * paused, so delayed work runs only when a test idles the looper or moves its clock. The splash
 * test counts milliseconds across a pause and resume to pin when MainActivity is started. The
 * purchase tests pass a paid Purchase straight to the activity's private billing helper through
 * reflection. They then read the saved ads flag, the icon's source resource and AdsManager. The
 * product and purchase lists in InAppConstantsKt are static and outlive a single test, so the
 * @After hook empties them.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.talvelor.unlock.voice.screen.speak.phone.password.R;
import com.talvelor.unlock.voice.screen.speak.phone.password.activity.BackupActivity;
import com.talvelor.unlock.voice.screen.speak.phone.password.activity.MainActivity;
import com.talvelor.unlock.voice.screen.speak.phone.password.activity.OneTimeBackupActivity;
import com.talvelor.unlock.voice.screen.speak.phone.password.app_start.SplashscreenActivity;
import com.talvelor.unlock.voice.screen.speak.phone.password.billing.adshelper.AdsManager;
import com.talvelor.unlock.voice.screen.speak.phone.password.billing.inapp.InAppConstantsKt;
import com.talvelor.unlock.voice.screen.speak.phone.password.billing.inapp.InAppPurchaseHelper;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.Share;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StartAndPurchaseTest {

    @After
    public void resetShared() {
        // Without this, a purchase recorded in one test would still be in these lists when the
        // next test starts.
        InAppConstantsKt.getPRODUCT_LIST().clear();
        InAppConstantsKt.getPurchaseHistory().clear();
    }

    private static void idleFor(long ms) {
        // Moves the main looper's virtual clock forward by ms and runs every task that falls due
        // by then; this is how posted delays fire in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static int iconRes(Activity activity) {
        ImageView icon = activity.findViewById(R.id.main_remove_ads);
        // Returns the resource id the remove-ads icon's drawable was built from, so tests compare
        // it with R.drawable.ic_ads_remove or R.mipmap.share.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the runtime class, so the field must be declared on the
        // concrete activity; an inherited field throws NoSuchFieldException.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Hands the helper a purchase made paid here (the billing stand-in never makes one). */
    private static void completePurchase(Activity activity) throws Exception {
        // The second constructor argument is the signature, left empty; acknowledged is false, so
        // the purchase reaches the helper unacknowledged.
        Purchase paid = new Purchase("{\"productId\":\"com.voicetounlocl.adsremove\",\"purchaseToken\":\"t\","
                + "\"purchaseState\":0,\"acknowledged\":false}", "");
        ((InAppPurchaseHelper) field(activity, "inAppPurchaseHelper")).onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(paid));
        // Runs whatever the helper posted to the main thread in response, so the callers'
        // assertions see the finished update.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherStartReachesMainOnlyAfterTheFullSplashAndAPauseRestartsIt() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashscreenActivity> controller =
                Robolectric.buildActivity(SplashscreenActivity.class, launch).setup();
        SplashscreenActivity splash = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        // At 2000 ms into the splash, the screen is paused and resumed below.
        idleFor(2000);
        controller.pause().resume();
        // At 5900 ms after launch, which is 3900 ms after the resume, nothing has been started
        // yet.
        idleFor(3900);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // By 6100 ms after launch, which is 4100 ms after the resume, MainActivity has been
        // started.
        idleFor(200);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void removeAdsTapWithUnpaidBillingLeavesAdsOn() {
        BackupActivity activity = Robolectric.buildActivity(BackupActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // No purchase is completed in this test, so the tap leaves the flag, the icon and
        // AdsManager as they were.
        activity.findViewById(R.id.main_remove_ads).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(SharedPrefs.getBoolean(activity, Share.IS_ADS_REMOVED, false));
        assertEquals(R.drawable.ic_ads_remove, iconRes(activity));
        assertTrue(new AdsManager(activity).isNeedToShowAds());
    }

    @Test
    public void paidPurchaseRemovesAdsAndTurnsTheIconToShare() throws Exception {
        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        completePurchase(backup);

        assertTrue(SharedPrefs.getBoolean(backup, Share.IS_ADS_REMOVED, false));
        assertEquals(R.mipmap.share, iconRes(backup));
        assertFalse(new AdsManager(backup).isNeedToShowAds());
        // Once ads are removed, the same button shares instead: its tap starts a chooser intent.
        backup.findViewById(R.id.main_remove_ads).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(backup).getNextStartedActivity().getAction());

        // OneTimeBackupActivity's voice panel has its own icon code.
        SharedPrefs.removeKey(backup, Share.IS_ADS_REMOVED);
        // The checkVoicePass extra carries the prefs key the phrase is saved under, the same key
        // MainActivity passes when a phrase is stored.
        SharedPrefs.save(backup, "VoicePassword", "open sesame");
        Intent voice = new Intent(backup, OneTimeBackupActivity.class).putExtra("checkVoicePass", "VoicePassword");
        OneTimeBackupActivity oneTime = Robolectric.buildActivity(OneTimeBackupActivity.class, voice).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Removing the flag was enough to show this screen unpaid again before its own purchase.
        assertEquals(R.drawable.ic_ads_remove, iconRes(oneTime));
        completePurchase(oneTime);

        assertTrue(SharedPrefs.getBoolean(oneTime, Share.IS_ADS_REMOVED, false));
        assertEquals(R.mipmap.share, iconRes(oneTime));
        assertFalse(new AdsManager(oneTime).isNeedToShowAds());
    }
}
