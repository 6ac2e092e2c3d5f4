/*
 * Robolectric tests for what happens when the user leaves MainActivity and for the two launch
 * screens, SplashActivity and SplashHomeActivity. A back press on Main shows a plain yes/no exit
 * dialog, or a smiley rating dialog when the rate flag is saved in SharedPrefs first. Each test
 * builds its activity, acts through performClick or synthesized touch events, then drains the main
 * looper so posted work has run before it asserts. Started activities are read from the shadow's
 * queue of started intents, which is used up as it is read, so every check takes the next intent
 * in order. Offline runs come from clearing the shadow ConnectivityManager's active network.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.hsalf.smilerating.SmileRating;
import com.talvelor.unlock.voice.screen.speak.phone.password.R;
import com.talvelor.unlock.voice.screen.speak.phone.password.activity.MainActivity;
import com.talvelor.unlock.voice.screen.speak.phone.password.app_start.SplashActivity;
import com.talvelor.unlock.voice.screen.speak.phone.password.app_start.SplashHomeActivity;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.RateDialog;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The exit and rate dialogs behind MainActivity's back, and the two other launch screens. */
@RunWith(RobolectricTestRunner.class)
public class ExitAndLaunchScreensTest {

    /**
     * The test application; preferences saved through it before an activity is built are what that
     * activity reads in its setup.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle() {
        // Runs the tasks already queued on the main looper, so a dialog show, a handler callback
        // or a click's follow-up has happened before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void offline() {
        // With no active network info, any check that reads getActiveNetworkInfo sees no
        // connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Back on a fresh MainActivity; returns the dialog it shows. */
    private static Dialog backOnMain(MainActivity main) {
        main.onBackPressed();
        idle();
        // getLatestDialog returns the most recently created dialog, which here is the one the back
        // press just built.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** The first started activity aimed at target, skipping others (Dexter's own activity). */
    private static Intent started(Activity from, Class<?> target) {
        // Reading the queue consumes it, so intents aimed at other classes are dropped on the way;
        // the result is null once the queue runs empty without a match.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(target.getName())) return i;
        }
        return null;
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    /** A finger tap on one of the five faces, laid out side by side. */
    private static void tap(SmileRating smiles, int face) {
        // Takes the centre of the chosen fifth of the width; for example a 500 px wide view and
        // face 3 give 500 * 3.5 / 5 = 350.
        float x = smiles.getWidth() * (face + 0.5f) / 5f;
        float y = smiles.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down time and event time are both t with meta state 0, so the DOWN and UP pair at
            // one point reads as a single tap.
            MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
            smiles.dispatchTouchEvent(e);
            e.recycle();
        }
        idle();
    }

    @Test
    public void exitDialog_noKeepsTheApp_yesFinishesTheTask() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = backOnMain(main);
        // Without the rate flag the dialog has no smiley row, which marks it as the plain exit
        // dialog.
        assertNull(dialog.findViewById(R.id.smile_rating));
        click(dialog.findViewById(R.id.btn_no));
        assertFalse(dialog.isShowing());
        // No only dismisses the dialog and leaves the activity running.
        assertFalse(main.isFinishing());

        // A second back press builds a new dialog; its Yes button finishes the activity.
        click(backOnMain(main).findViewById(R.id.btn_yes));
        assertTrue(main.isFinishing());
    }

    @Test
    public void rateDialog_smileysRateOrThank_yesSearchesThePublisher_noClosesTheApp() {
        // Saving this flag before Main is built makes the back press show the rating dialog
        // instead of the plain one.
        SharedPrefs.savePref(app, SharedPrefs.IS_NEED_TO_SHOW_RATE_DIALOG, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = backOnMain(main);
        SmileRating smiles = dialog.findViewById(R.id.smile_rating);

        tap(smiles, SmileRating.GOOD);
        // A GOOD face opens the store's details page for this app's own package name.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());

        // A BAD face only shows a thank-you toast; the empty queue afterwards shows no store page
        // was opened.
        tap(smiles, SmileRating.BAD);
        assertEquals("Thanks for review", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Yes looks the publisher up in the store.
        click(backOnMain(main).findViewById(R.id.btn_yes));
        assertEquals("market://search?q=pub:" + RateDialog.DEVELOPER_NAME, shadowOf(main).getNextStartedActivity().getDataString());

        // The first dialog's No button is used here, and it finishes Main.
        click(dialog.findViewById(R.id.btn_no));
        assertTrue(main.isFinishing());
    }

    @Test
    public void splashActivity_opensMainActivityAfterItsDelay() {
        offline(); // offline takes the 1 s path instead of the 5 s one
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 900 ms the 1 s delay has not passed, so nothing has started yet; another 200 ms
        // brings the total to 1100 ms, past the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = started(splash, MainActivity.class);
        assertNotNull(next);
        // Building Main from the very intent the splash started checks that Main sets up from it.
        Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    @Test
    public void splashHome_offlineRetryOpensWifiSettings_startAsksForTheCameraThenOpensMain() {
        offline();
        // The controller is kept so the activity can later be paused, stopped and destroyed in
        // order.
        ActivityController<SplashHomeActivity> controller = Robolectric.buildActivity(SplashHomeActivity.class).setup();
        SplashHomeActivity home = controller.get();
        idle();
        // Offline, the no-connection panel is shown and the ad data panel is hidden.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_no_connection).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_ad_data).getVisibility());
        click(home.findViewById(R.id.tv_retry_start));
        // Retry opens the Wi-Fi settings for a result, not as a plain start.
        Intent wifi = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_WIFI_SETTINGS, wifi.getAction());
        // Coming back cancelled while still offline leaves the no-connection panel showing.
        shadowOf(home).receiveResult(wifi, Activity.RESULT_CANCELED, null);
        idle();
        View noConnection = home.findViewById(R.id.ll_no_connection);
        assertEquals(View.VISIBLE, noConnection.getVisibility());

        click(home.findViewById(R.id.start));
        // Start without the camera permission opens no Main and asks for CAMERA with request code
        // 1, the code the result below is sent with.
        assertNull(started(home, MainActivity.class));
        assertEquals(1, shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.CAMERA, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        // Denied with no rationale to show: "don't ask again".
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        // The denial shows a dialog; android.R.id.button1 is the dialog's positive button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Please allow permissions for Camera.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        click(dialog.findViewById(android.R.id.button1));
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The positive button opens this app's details page in system settings, addressed by a
        // package: URI.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        // Once the permission is granted, the same Start tap opens Main.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        click(home.findViewById(R.id.start));
        assertNotNull(started(home, MainActivity.class));

        // Left while still offline: the connection check stops.
        controller.pause().stop().destroy();
        // The panel is hidden by hand after destroy; three seconds of idle that leave it GONE show
        // no connection check ran after the screen was gone.
        noConnection.setVisibility(View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, noConnection.getVisibility());
    }
}
