/*
 * Robolectric tests for the voice lock: MainActivity and the boot broadcast both lead to
 * LockScreenService starting, the service posts a foreground notification, and a screen-on
 * broadcast opens PreviewActivity as the lock. The lock is unlocked by recognized speech, by a
 * backup PIN or by a drawn pattern, with passwords stored under literal SharedPrefs keys before
 * each screen is built. Preview2Activity is Main's preview of the same lock. Helpers fake user
 * input: clicks by view id, speech results pushed through the shadow SpeechRecognizer, PIN digits
 * looked up by resource name, and pattern drags built from MotionEvents over a 3x3 grid. Every
 * action is followed by draining the main looper before assertions.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.talvelor.unlock.voice.screen.speak.phone.password.R;
import com.talvelor.unlock.voice.screen.speak.phone.password.activity.MainActivity;
import com.talvelor.unlock.voice.screen.speak.phone.password.activity.Preview2Activity;
import com.talvelor.unlock.voice.screen.speak.phone.password.activity.PreviewActivity;
import com.talvelor.unlock.voice.screen.speak.phone.password.app_start.SplashscreenActivity;
import com.talvelor.unlock.voice.screen.speak.phone.password.service.LockScreenService;
import com.talvelor.unlock.voice.screen.speak.phone.password.service.OnBootReceiver;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.time.Duration;
import java.util.Arrays;

/**
 * The lock service started from Main and at boot, the lock screen that screen-on opens
 * and what unlocks it, and Main's preview of the lock.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    /**
     * Set fresh for each test in setUp; preferences written through it are read by the screens and
     * service built afterwards.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void mainAndBootStartTheServiceWhichPostsItsNotification() {
        SharedPrefs.save(app, "VoicePassword", "Open Sesame");
        SharedPrefs.save(app, "PinPassword", "1234");
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // ORs a match over every broadcast sent, so one explicit intent naming OnBootReceiver is
        // enough.
        boolean sent = false;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            sent |= i.getComponent() != null && OnBootReceiver.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue("Main's resume sends OnBootReceiver its broadcast", sent);
        // Delivered to the manifest's receiver, which starts the service.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(LockScreenService.class.getName(), start.getComponent().getClassName());

        // Start flags 0 and start id 1 stand for a first normal start of the service.
        LockScreenService service = Robolectric.buildService(LockScreenService.class, start).create().startCommand(0, 1).get();
        // A non-null foreground notification shows the service put itself in the foreground.
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertNotNull(n);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A channel at IMPORTANCE_NONE would be blocked, so the notification would not be seen.
        assertNotEquals(NotificationManager.IMPORTANCE_NONE, manager.getNotificationChannel(n.getChannelId()).getImportance());
        assertEquals(app.getString(R.string.service_running_title), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.service_running_content), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's tap target is read from the PendingIntent's saved intent and must
        // name SplashscreenActivity.
        assertEquals(SplashscreenActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // Cleared so the assertion below sees only the service started by the boot broadcast.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void screenOnOpensTheLockWhichTheSpokenPasswordUnlocks() {
        SharedPrefs.save(app, "VoicePassword", "Open Sesame");
        SharedPrefs.save(app, "PinPassword", "1234");
        // The service is started first; the screen-on broadcasts that follow are expected to act
        // through it.
        Robolectric.buildService(LockScreenService.class).create().startCommand(0, 1);

        // With LockEnable true a screen-on opens nothing; with it false the same broadcast opens
        // PreviewActivity, as the two checks below show.
        SharedPrefs.savePref(app, "LockEnable", true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        SharedPrefs.savePref(app, "LockEnable", false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), open.getComponent().getClassName());

        PreviewActivity lock = Robolectric.buildActivity(PreviewActivity.class, open).setup().get();
        // Only the first candidate counts, as in OneTimeBackup's check.
        speak(lock, "hello", "open sesame");
        assertFalse(lock.isFinishing());
        // A wrong phrase leaves the lock open, toasts lock_wrong_voice and hides the listening
        // card again.
        assertEquals(app.getString(R.string.lock_wrong_voice), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, lock.findViewById(R.id.voice_progress_card).getVisibility());
        speak(lock, "open sesame");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void screenOnWithoutVoiceAndBackupPasswordsOpensNoLock() {
        // With neither password stored, the lock finishes at once.
        PreviewActivity lock = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        assertTrue(lock.isFinishing());

        // A voice password with no backup still finishes the lock.
        SharedPrefs.save(app, "VoicePassword", "Open Sesame");
        assertTrue(Robolectric.buildActivity(PreviewActivity.class).setup().get().isFinishing());
    }

    @Test
    public void backupPinAndPatternUnlockOnlyWhenRightAndBackStaysOnTheLock() {
        SharedPrefs.save(app, "VoicePassword", "Open Sesame");
        SharedPrefs.save(app, "PinPassword", "1234");
        PreviewActivity lock = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        // Back is swallowed: the lock stays open.
        lock.onBackPressed();
        assertFalse(lock.isFinishing());
        // With a PIN stored, the backup icon opens the PIN panel.
        click(lock, R.id.iv_pre_backup_pattern);
        assertEquals(View.VISIBLE, lock.findViewById(R.id.cl_pre_pin).getVisibility());
        pin(lock, "9999");
        assertFalse(lock.isFinishing());
        assertEquals(app.getString(R.string.lock_wrong_pin), ShadowToast.getTextOfLatestToast());
        pin(lock, "1234");
        assertTrue(lock.isFinishing());

        // With the PIN removed and pattern "0367" stored, the same icon opens the pattern panel
        // instead.
        SharedPrefs.removeKey(app, "PinPassword");
        SharedPrefs.save(app, "pattern_code", "0367");
        lock = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        click(lock, R.id.iv_pre_backup_pattern);
        assertEquals(View.VISIBLE, lock.findViewById(R.id.cl_pre_pattern).getVisibility());
        PatternLockView pattern = lock.findViewById(R.id.plv_pattern_patternlockview);
        // Dots 0, 1, 2, 5 are the top row then the middle of the right column, which is not the
        // stored pattern, so the lock only toasts.
        draw(pattern, 0, 1, 2, 5);
        assertFalse(lock.isFinishing());
        assertEquals(app.getString(R.string.lock_wrong_pattern), ShadowToast.getTextOfLatestToast());
        // Dots 0, 3, 6, 7 run down the left column, then one step right on the bottom row,
        // matching the stored "0367".
        draw(pattern, 0, 3, 6, 7);
        assertTrue(lock.isFinishing());
        // Every log line is checked so the stored pattern text never shows up in it.
        for (ShadowLog.LogItem line : ShadowLog.getLogs()) {
            assertFalse("the pattern stays out of the log: " + line.msg, line.msg.contains("0367"));
        }
    }

    @Test
    public void previewTileNeedsBothPasswords() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without the two passwords the preview tile only toasts and starts nothing.
        click(main, R.id.cl_main_preview);
        assertEquals("Please Set Voice and Backup Password First.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        SharedPrefs.save(app, "VoicePassword", "Open Sesame");
        SharedPrefs.save(app, "PinPassword", "1234");
        // Main is built again so it reads the passwords saved just above.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.cl_main_preview);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Preview2Activity.class.getName(), open.getComponent().getClassName());

        Preview2Activity preview = Robolectric.buildActivity(Preview2Activity.class, open).setup().get();
        // In the preview the backup icon shows the PIN panel and makes the voice panel INVISIBLE
        // rather than GONE.
        click(preview, R.id.iv_pre_backup_pattern);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.cl_pre_pin).getVisibility());
        assertEquals(View.INVISIBLE, preview.findViewById(R.id.cl_pre_voice).getVisibility());
    }

    @Test
    public void previewWithoutABackupTakesTheBackupTapAndItsClockStopsWithIt() {
        SharedPrefs.save(app, "VoicePassword", "Open Sesame");
        // Only a voice password is stored, so the backup tap keeps the voice panel showing.
        ActivityController<Preview2Activity> preview = Robolectric.buildActivity(Preview2Activity.class).setup();
        click(preview.get(), R.id.iv_pre_backup_pattern);
        assertEquals(View.VISIBLE, preview.get().findViewById(R.id.cl_pre_voice).getVisibility());

        // After destroy the clock text is blanked; two seconds of idle leave it blank, so the
        // clock stopped updating with the screen.
        preview.pause().stop().destroy();
        TextView time = preview.get().findViewById(R.id.txt_pre_time);
        time.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", time.getText().toString());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** A tap on the voice panel, then the recognizer's candidates handed back as the device does. */
    private static void speak(Activity lock, String... phrases) {
        // The tap must show the listening card before results are sent, as on a device while it
        // listens.
        click(lock, R.id.cl_pre_voice);
        assertEquals(View.VISIBLE, lock.findViewById(R.id.voice_progress_card).getVisibility());
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(phrases)));
        // Results go to the recognizer created last, which is the one the tap just started; the
        // phrases keep their order as ranked candidates.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        idle();
    }

    private static void pin(Activity lock, String digits) {
        for (char d : digits.toCharArray()) {
            // Each character selects the view named btn_pin_ plus that character; getIdentifier
            // returns 0 for a name that does not exist, so a non-digit has no button to click.
            click(lock, lock.getResources().getIdentifier("btn_pin_" + d, "id", lock.getPackageName()));
        }
    }

    /** A finger drag through the given dots (row * 3 + column) of the laid-out 3x3 grid. */
    private static void draw(PatternLockView view, int... dots) {
        // The grid is a square of the smaller side, centred; a 300x360 view gives cell 100, left 0
        // and top 30.
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        float left = (view.getWidth() - cell * 3) / 2f;
        float top = (view.getHeight() - cell * 3) / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        // Runs one step more than there are dots: DOWN on the first dot, MOVE on each later one,
        // then UP repeated on the last dot, whose index is clamped; four dots give DOWN, MOVE,
        // MOVE, MOVE, UP.
        for (int i = 0; i <= dots.length; i++) {
            int dot = dots[Math.min(i, dots.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Event times step 10 ms apart; the point is the centre of the dot's cell, so with the
            // example above dot 7 (row 2, column 1) lands at x 150, y 280.
            MotionEvent e = MotionEvent.obtain(t, t + i * 10L, action, left + cell * (dot % 3 + 0.5f), top + cell * (dot / 3 + 0.5f), 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        idle();
    }
}
