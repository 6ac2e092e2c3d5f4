/*
 * Drives the backup-password screens under Robolectric by clicking views, drawing patterns and
 * driving the fingerprint shadow, then checks SharedPrefs, toasts and which screens finish. Each
 * screen is built by hand from the intent its predecessor recorded, and results are handed back
 * explicitly with receiveResult. Setup stores a voice password and clears the static activity
 * references and Share.counter, and does so again after every test, so no test inherits them.
 * Every click, drawing and screen hand-off idles the main looper, so posted work has run before
 * the next assertion.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.andrognito.patternlockview.PatternLockView;
import com.talvelor.unlock.voice.screen.speak.phone.password.R;
import com.talvelor.unlock.voice.screen.speak.phone.password.activity.BackupActivity;
import com.talvelor.unlock.voice.screen.speak.phone.password.activity.FingerPrintPasswordActivity;
import com.talvelor.unlock.voice.screen.speak.phone.password.activity.OneTimeBackupActivity;
import com.talvelor.unlock.voice.screen.speak.phone.password.activity.PatternPasswordActivity;
import com.talvelor.unlock.voice.screen.speak.phone.password.activity.PinPasswordActivity;
import com.talvelor.unlock.voice.screen.speak.phone.password.activity.SecurityActivity;
import com.talvelor.unlock.voice.screen.speak.phone.password.service.LockScreenService;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.Share;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The backup passwords (PIN, pattern, fingerprint) and Forgot, each from BackupActivity as
 * a user taps it with a voice password already set, then the rules they rest on. Patterns are drawn
 * by touches on the pattern view; Robolectric's ShadowFingerprintManager plays the sensor.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupPasswordTest {

    /**
     * Position d holds the id of digit d's key, so keys() finds a button by subtracting '0': the
     * character '7' gives 7 and so btn_pin_7.
     */
    private static final int[] KEYS = {R.id.btn_pin_0, R.id.btn_pin_1, R.id.btn_pin_2, R.id.btn_pin_3,
            R.id.btn_pin_4, R.id.btn_pin_5, R.id.btn_pin_6, R.id.btn_pin_7, R.id.btn_pin_8, R.id.btn_pin_9};

    private Context app;
    /**
     * The stored question text, read from the string resource so assertions match whatever that
     * resource holds.
     */
    private String food;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        food = app.getString(R.string.fav_food);
        // The reset runs before each test as well as after it, so the statics start clear even for
        // the first test.
        resetStatics();
        // The backup screens are reached with a voice password present; its value is not asserted
        // anywhere here.
        SharedPrefs.save(app, "VoicePassword", "open sesame");
    }

    @After
    public void resetStatics() {
        BackupActivity.activity = null;
        FingerPrintPasswordActivity.activity = null;
        // Returns Share.counter to -1 so a count left by one test does not carry into the next.
        Share.counter = -1;
    }

    // --- each backup from BackupActivity ---

    @Test
    public void pin_firstTime_asksQuestion_thenSaves1234_andStartsLock() {
        BackupActivity backup = backup();
        PinPasswordActivity pin = open(backup, R.id.iv_backup_pin_pass, PinPasswordActivity.class);
        Button next = pin.findViewById(R.id.btn_pin_confirm);
        // Four digits and then Next move the screen to its confirm step, which the button text
        // changing to Confirm shows.
        keys(pin, "1234");
        click(next);
        assertEquals("Confirm", next.getText().toString());
        keys(pin, "1234");
        click(next);

        // No question is stored yet, so the matching repeat starts SecurityActivity for a result
        // with what=newPIN instead of saving, and PinPassword is still absent.
        ShadowActivity.IntentForResult question = shadowOf(pin).getNextStartedActivityForResult();
        assertEquals(SecurityActivity.class.getName(), question.intent.getComponent().getClassName());
        assertEquals("newPIN", question.intent.getStringExtra("what"));
        assertFalse(SharedPrefs.contain(app, "PinPassword"));
        // The lock service has already been started at this point, before any question is
        // answered.
        assertEquals(LockScreenService.class.getName(),
                shadowOf((Application) app).getNextStartedService().getComponent().getClassName());

        // These extras match what SecurityActivity returns once a question is set: situation=set
        // plus the chosen question and answer.
        Intent set = new Intent().putExtra("situation", "set").putExtra("question", food).putExtra("answer", "pizza");
        // Only after this result arrives are the PIN, question and answer written and both screens
        // finished.
        shadowOf(pin).receiveResult(question.intent, Activity.RESULT_OK, set);
        idle();
        assertEquals("1234", SharedPrefs.getString(app, "PinPassword"));
        assertEquals(food, SharedPrefs.getString(app, "backup_question"));
        assertEquals("pizza", SharedPrefs.getString(app, "backup_answer"));
        assertTrue(pin.isFinishing());
        assertTrue(backup.isFinishing());
    }

    @Test
    public void pattern_firstTime_drawn0367Twice_asksQuestion_thenSaves() {
        BackupActivity backup = backup();
        PatternPasswordActivity pattern = open(backup, R.id.iv_backup_pattern_pass, PatternPasswordActivity.class);
        Button next = pattern.findViewById(R.id.btn_pattern_confirm);
        // Dots 0, 3 and 6 run down the left column and 7 is the bottom middle; the stored code is
        // the indices joined in order, 0367.
        draw(pattern, 0, 3, 6, 7);
        click(next);
        assertEquals("Confirm", next.getText().toString());
        assertEquals(View.VISIBLE, pattern.findViewById(R.id.txt_pattern_confirem).getVisibility());
        draw(pattern, 0, 3, 6, 7);
        click(next);

        ShadowActivity.IntentForResult question = shadowOf(pattern).getNextStartedActivityForResult();
        assertEquals("newPIN", question.intent.getStringExtra("what"));
        assertFalse(SharedPrefs.contain(app, "pattern_code"));
        Intent set = new Intent().putExtra("situation", "set").putExtra("question", food).putExtra("answer", "pizza");
        shadowOf(pattern).receiveResult(question.intent, Activity.RESULT_OK, set);
        idle();
        assertEquals("0367", SharedPrefs.getString(app, "pattern_code"));
        assertEquals(food, SharedPrefs.getString(app, "backup_question"));
        assertTrue(pattern.isFinishing());
        assertTrue(backup.isFinishing());
        // Every log line captured during the test is scanned, so the drawn code must not appear in
        // any log message.
        for (ShadowLog.LogItem line : ShadowLog.getLogs()) {
            assertFalse("the pattern stays out of the log: " + line.msg, line.msg.contains("0367"));
        }
    }

    @Test
    public void change_throughOneTimeCheck_pinToPattern_thenPatternToPin_clearsTheOldOne() {
        // A PIN and a question are stored first, so the pattern tile goes through the one-time
        // check and no question is asked afterwards.
        SharedPrefs.save(app, "PinPassword", "1234");
        storeQuestion();

        // PIN set: the pattern tile asks for the stored PIN first, then opens the pattern setup.
        OneTimeBackupActivity check = open(backup(), R.id.iv_backup_pattern_pass, OneTimeBackupActivity.class);
        assertEquals("PIN Password", text(check, R.id.txt_one_titel));
        assertEquals(View.VISIBLE, check.findViewById(R.id.cl_otb_pin).getVisibility());
        // The check finishes and starts pattern setup as soon as the fourth correct digit is
        // typed, with no confirm button.
        PatternPasswordActivity pattern = follow(check, PatternPasswordActivity.class, () -> keys(check, "1234"));
        assertTrue(check.isFinishing());
        draw(pattern, 0, 3, 6, 7);
        click(pattern.findViewById(R.id.btn_pattern_confirm));
        draw(pattern, 0, 3, 6, 7);
        click(pattern.findViewById(R.id.btn_pattern_confirm));
        assertNull(shadowOf(pattern).getNextStartedActivity());   // the question exists
        assertEquals("0367", SharedPrefs.getString(app, "pattern_code"));
        // Saving the pattern blanks the PIN to an empty string rather than removing the key.
        assertEquals("", SharedPrefs.getString(app, "PinPassword"));
        assertTrue(pattern.isFinishing());

        // Pattern set: the PIN tile asks for the stored pattern first, then opens the PIN setup.
        OneTimeBackupActivity check2 = open(backup(), R.id.iv_backup_pin_pass, OneTimeBackupActivity.class);
        assertEquals("Pattern Password", text(check2, R.id.txt_one_titel));
        // With a pattern stored, the check shows the pattern view and accepts the stored 0367.
        PinPasswordActivity pin = follow(check2, PinPasswordActivity.class, () -> draw(check2, 0, 3, 6, 7));
        keys(pin, "5678");
        click(pin.findViewById(R.id.btn_pin_confirm));
        keys(pin, "5678");
        click(pin.findViewById(R.id.btn_pin_confirm));
        assertNull(shadowOf(pin).getNextStartedActivity());
        assertEquals("5678", SharedPrefs.getString(app, "PinPassword"));
        // The symmetric case: saving the PIN blanks the pattern code.
        assertEquals("", SharedPrefs.getString(app, "pattern_code"));
        assertTrue(pin.isFinishing());
    }

    @Test
    public void forgot_afterThreeWrongPins_rightAnswerInAnyCase_opensTheSetupScreen() {
        SharedPrefs.save(app, "PinPassword", "1234");
        storeQuestion();
        OneTimeBackupActivity check = open(backup(), R.id.iv_backup_pin_pass, OneTimeBackupActivity.class);
        // Each group of four wrong digits counts as one failed try, and the third failure reveals
        // Forgot.
        keys(check, "0000");
        keys(check, "0000");
        keys(check, "0000");
        assertEquals(View.VISIBLE, check.findViewById(R.id.btn_otb_forgot).getVisibility());
        click(check.findViewById(R.id.btn_otb_forgot));

        ShadowActivity.IntentForResult forgot = shadowOf(check).getNextStartedActivityForResult();
        // Request code 100 routes the answer back to this check's onActivityResult.
        assertEquals(100, forgot.requestCode);
        assertEquals("forgot", forgot.intent.getStringExtra("what"));
        // SecurityActivity is built from the recorded intent; idling lets its question dialog
        // appear.
        SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class, forgot.intent).setup().get();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(food, ((TextView) dialog.findViewById(R.id.tv_question)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_enteranswer)).setText("  PIZZA ");
        // The answer typed as "  PIZZA " passes against the stored "pizza", so spaces and letter
        // case are ignored; success finishes with RESULT_OK and situation=get.
        click(dialog.findViewById(R.id.ln_submit));
        assertTrue(security.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(security).getResultCode());
        assertEquals("get", shadowOf(security).getResultIntent().getStringExtra("situation"));

        // Robolectric does not pass results between activities built separately, so the result is
        // handed back by hand.
        shadowOf(check).receiveResult(forgot.intent, shadowOf(security).getResultCode(), shadowOf(security).getResultIntent());
        idle();
        // A correct answer opens PIN setup and closes the check.
        assertEquals(PinPasswordActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
        assertTrue(check.isFinishing());
        assertEquals("1234", SharedPrefs.getString(app, "PinPassword"));   // unchanged until a new one is set
    }

    @Test
    public void fingerprint_notRecognised_lockOutWait_thenRecognisedFinger_savesAndCloses() {
        SharedPrefs.save(app, "PinPassword", "1234");
        storeQuestion();
        // With detected hardware and one enrolled finger, the screen starts listening as soon as
        // it opens.
        ShadowFingerprintManager sensor = sensor();
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);

        FingerPrintPasswordActivity finger = open(backup(), R.id.iv_backup_finger_pass, FingerPrintPasswordActivity.class);
        assertEquals(app.getString(R.string.lock_finger_touch), text(finger, R.id.txt_finger_message));
        // A failed match only changes the message; nothing is saved.
        sensor.authenticationFails();
        assertEquals(app.getString(R.string.lock_finger_not_recognised), text(finger, R.id.txt_finger_message));
        assertFalse(SharedPrefs.getBoolean(app, Share.Save_Finger));

        // Too many tries: the sensor locks out, the screen waits 30 s, then listens again.
        FingerprintManager.AuthenticationCallback listening =
                ReflectionHelpers.getStaticField(ShadowFingerprintManager.class, "pendingCallback");
        // The callback the screen registered is read from the shadow's static field by reflection,
        // and its lockout error starts the screen's timed wait.
        listening.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_LOCKOUT, "Too many attempts.");
        idleFor(1000);
        // After 1 s of looper time the message has become a countdown starting with "wait for ".
        assertTrue(text(finger, R.id.txt_finger_message).startsWith("wait for "));
        // Together with the second already passed, this carries the clock past the end of the
        // wait.
        idleFor(30000);
        assertEquals(app.getString(R.string.lock_finger_touch), text(finger, R.id.txt_finger_message));

        // A recognised finger saves the flag, shows the saved toast and finishes the screen.
        sensor.authenticationSucceeds();
        idle();
        assertTrue(SharedPrefs.getBoolean(app, "FingerPrintSave"));
        assertEquals(app.getString(R.string.lock_finger_saved), ShadowToast.getTextOfLatestToast());
        assertTrue(finger.isFinishing());
    }

    // --- rules ---

    @Test
    public void pinRules_fourDigitsForNext_aDifferentRepeatToastsClearsAndSavesNothing() {
        // Built directly, without BackupActivity, so only the screen's own checks run.
        PinPasswordActivity pin = Robolectric.buildActivity(PinPasswordActivity.class).setup().get();
        Button next = pin.findViewById(R.id.btn_pin_confirm);
        // Three digits are refused: a toast appears and the button still reads Next.
        keys(pin, "123");
        click(next);
        assertEquals("Please Enter Your 4 Digits Pin Password to Create Your Pin Password", ShadowToast.getTextOfLatestToast());
        assertEquals("Next", next.getText().toString());

        // The three digits typed earlier stay, so this fourth digit completes 1234 and Next moves
        // on to the confirm step.
        keys(pin, "4");
        click(next);
        // A different repeat, 5678, gets the wrong-PIN toast, stays on Confirm and stores neither
        // the temporary nor the final PIN.
        keys(pin, "5678");
        click(next);
        assertEquals("Wrong Pin Password Please Enter Correct 4 Digit Pin Password", ShadowToast.getTextOfLatestToast());
        assertEquals("Confirm", next.getText().toString());
        assertNull(shadowOf(pin).getNextStartedActivity());
        assertFalse(SharedPrefs.contain(app, Share.TEMP_PIN));
        assertFalse(SharedPrefs.contain(app, "PinPassword"));
        assertFalse(pin.isFinishing());

        // The wrong repeat was cleared: the right one typed now is taken.
        keys(pin, "1234");
        // With no BackupActivity behind it, the matched PIN is stored under Share.TEMP_PIN.
        click(next);
        assertEquals("1234", SharedPrefs.getString(app, Share.TEMP_PIN));
    }

    @Test
    public void patternRule_fewerThanFourDots_toastsAndNextStays() {
        PatternPasswordActivity pattern = Robolectric.buildActivity(PatternPasswordActivity.class).setup().get();
        Button next = pattern.findViewById(R.id.btn_pattern_confirm);
        // Lifting the finger after three dots toasts at once; pressing Next then shows a second,
        // differently worded toast.
        draw(pattern, 0, 1, 2);
        assertEquals("please connect minimum 4 dots to create your pattern", ShadowToast.getTextOfLatestToast());
        click(next);
        assertEquals("Please connect minimum 4 dots to create your pattern.", ShadowToast.getTextOfLatestToast());
        assertEquals("Next", next.getText().toString());
    }

    @Test
    public void thirdWrongPattern_notTheFirstTwo_showsForgot() {
        SharedPrefs.save(app, "pattern_code", "0367");
        OneTimeBackupActivity check = open(backup(), R.id.iv_backup_pattern_pass, OneTimeBackupActivity.class);
        View forgot = check.findViewById(R.id.btn_otb_forgot);
        // Toasts are reset before each try, so every assertion sees that try's own message; Forgot
        // stays GONE for tries 1 and 2 and turns VISIBLE on the third.
        for (int i = 1; i <= 3; i++) {
            ShadowToast.reset();
            draw(check, 0, 1, 2, 5);
            assertEquals("Please draw correct pattern", ShadowToast.getTextOfLatestToast());
            assertEquals(i < 3 ? View.GONE : View.VISIBLE, forgot.getVisibility());
        }
        // Wrong patterns neither finish the check nor start any screen.
        assertFalse(check.isFinishing());
        assertNull(shadowOf(check).getNextStartedActivity());
    }

    @Test
    public void answerCheck_wrongAnswerDoesNotMatch_shortOneToasts_noResult() {
        storeQuestion();
        Intent forgot = new Intent(app, SecurityActivity.class).putExtra("what", "forgot");
        SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class, forgot).setup().get();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText answer = dialog.findViewById(R.id.et_enteranswer);
        answer.setText("burger");
        // A wrong answer sets the field's error and empties the field.
        click(dialog.findViewById(R.id.ln_submit));
        assertEquals("Doesn't match", String.valueOf(answer.getError()));
        assertEquals("", answer.getText().toString());
        answer.setText("pizz");
        // "pizz" gets the password_more_than_five toast instead of the field error, and the dialog
        // stays open with no result set.
        click(dialog.findViewById(R.id.ln_submit));
        assertEquals(app.getString(R.string.password_more_than_five), ShadowToast.getTextOfLatestToast());
        assertFalse(security.isFinishing());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void fingerRules_noBackupFirst_noSensor_noEnrolledFinger_eachSaysSo() {
        BackupActivity backup = backup();
        // No PIN or pattern is stored, so the fingerprint tile only toasts and starts nothing.
        click(backup.findViewById(R.id.iv_backup_finger_pass));
        assertEquals("Please Set Pin or Pattern as Your Backup Password First", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(backup).getNextStartedActivity());

        sensor().setIsHardwareDetected(false);
        FingerPrintPasswordActivity finger = Robolectric.buildActivity(FingerPrintPasswordActivity.class).setup().get();
        // Without hardware, the screen reports it as soon as it opens.
        assertEquals(app.getString(R.string.lock_finger_no_sensor), text(finger, R.id.txt_finger_message));

        sensor().setIsHardwareDetected(true);
        sensor().setHasEnrolledFingerprints(false);
        // With hardware but no enrolled finger, tapping the fingerprint icon reports that and
        // saves nothing.
        click(finger.findViewById(R.id.iv_finger_print));
        assertEquals(app.getString(R.string.lock_finger_no_enrolled), text(finger, R.id.txt_finger_message));
        assertFalse(SharedPrefs.getBoolean(app, Share.Save_Finger));
    }

    // --- helpers ---

    private BackupActivity backup() {
        // Idling after setup runs the work posted while the screen was created, before the first
        // click.
        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class).setup().get();
        idle();
        return backup;
    }

    /** Taps the view with this id and builds the screen it starts, as the device would. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        return follow(from, screen, () -> click(from.findViewById(id)));
    }

    /**
     * Fails unless the action recorded a start of exactly this class; the recorded intent, extras
     * included, becomes the new screen's intent.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> screen, Runnable action) {
        action.run();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        T next = Robolectric.buildActivity(screen, started).setup().get();
        idle();
        return next;
    }

    /**
     * Puts a stored question in place, so setup flows skip SecurityActivity and Forgot has
     * something to ask; "backup item" is saved as 2 alongside it.
     */
    private void storeQuestion() {
        SharedPrefs.save(app, "backup item", 2);
        SharedPrefs.save(app, "backup_question", food);
        SharedPrefs.save(app, "backup_answer", "pizza");
    }

    /**
     * Only the characters 0 to 9 are valid; any other character indexes outside KEYS and throws.
     */
    private static void keys(Activity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            click(activity.findViewById(KEYS[digit - '0']));
        }
    }

    /** Drags a finger over the screen's pattern view through these dots (0..8, row by row). */
    private static void draw(Activity activity, int... dots) {
        PatternLockView view = activity.findViewById(R.id.plv_pattern_patternlockview);
        float width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        float height = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        // The 3x3 grid is a square with side min(width, height), centred in the padded area; for
        // example, 300x360 content gives cells of 100 and a top margin of 30.
        float cell = Math.min(width, height) / 3f;
        // A size of zero means the view was never laid out, and no touch could land on a dot.
        assertTrue(cell > 0);
        float left = view.getPaddingLeft() + (width - cell * 3) / 2f;
        float top = view.getPaddingTop() + (height - cell * 3) / 2f;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // Dot n is at column n%3 and row n/3 and is touched at the centre of its cell: dot 7
            // is column 1, row 2.
            float x = left + cell * (dots[i] % 3 + 0.5f);
            float y = top + cell * (dots[i] / 3 + 0.5f);
            // One gesture: DOWN on the first dot, MOVE through the rest 10 ms apart, then UP at
            // the last point 5 ms later.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10L, action, x, y, 0));
            if (i == dots.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10L + 5, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Idling lets the pattern listeners' posted work, such as toasts and saves, finish before
        // the caller asserts.
        idle();
    }

    private ShadowFingerprintManager sensor() {
        // The screens built afterwards read the values set on this shadow of the system
        // fingerprint service.
        return Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        // performClick calls the listener directly, with no touch events, and idling then runs
        // whatever the listener posted.
        view.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Unlike idle, which runs only tasks already due, this advances the paused clock so delayed
     * tasks such as the lockout countdown fire.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
