/*
 * Replays each voice-password path by clicking real views and feeding back what the device would.
 * Recognizer answers come back as RESULT_OK intents, permission answers through
 * onRequestPermissionsResult, and child screens' results through receiveResult. Each step runs
 * through tap, which clears the started-activity queue, clicks, and returns what the click
 * started. speak wraps tap around a mic and injects the phrase, and open builds the screen a
 * captured intent names. Because Robolectric does not launch started screens itself, every hop
 * from one activity to the next goes through open. Assertions read SharedPrefs, toasts, dialogs
 * and view visibility.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password.voice;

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
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.talvelor.unlock.voice.screen.speak.phone.password.R;
import com.talvelor.unlock.voice.screen.speak.phone.password.activity.MainActivity;
import com.talvelor.unlock.voice.screen.speak.phone.password.activity.OneTimeBackupActivity;
import com.talvelor.unlock.voice.screen.speak.phone.password.activity.SecurityActivity;
import com.talvelor.unlock.voice.screen.speak.phone.password.activity.VoiceActivity;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.Share;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Setting the voice password and changing it, each from MainActivity's voice tile as a
 * user taps it, with the recognizer's answer handed back as the device does; then the rules the
 * two rest on (matching repeat, nothing heard, the security question's checks).
 */
@RunWith(RobolectricTestRunner.class)
public class VoicePasswordTest {

    private Application app;

    @Before
    public void setUp() {
        // Every test seeds and reads SharedPrefs through this application context.
        app = RuntimeEnvironment.getApplication();
        // Each test begins without overlay permission; tests that need it turn it on themselves.
        ShadowSettings.setCanDrawOverlays(false);
    }

    @Test
    public void set_fromMainTile_permissionsThenTwoPhrasesAndQuestion_savesAll() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tile = main.findViewById(R.id.cl_main_voice_password);

        // No overlay permission: the dialog, whose button opens the overlay settings for result.
        assertNull(tap(main, tile));
        // With overlay permission missing, the tile starts nothing and shows this dialog instead.
        AlertDialog overlay = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(overlay.isShowing());
        assertEquals("Need Overlay Permission",
                ((TextView) overlay.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The positive button starts the overlay settings for result under request code 1617, and
        // the package: data URI limits it to this app.
        ShadowActivity.IntentForResult settings = tap(main, overlay.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(1617, settings.requestCode);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());
        assertEquals("package:" + app.getPackageName(), settings.intent.getDataString());

        // Overlay granted, microphone not: the request; a permanent denial gives the settings dialog.
        ShadowSettings.setCanDrawOverlays(true);
        // Robolectric records a runtime permission request as a started activity with this action,
        // which is why tap can return it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, tap(main, tile).intent.getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(101, asked.requestCode);
        assertEquals(List.of(Manifest.permission.RECORD_AUDIO), List.of(asked.requestedPermissions));
        // The denial is fed back directly, because no permission prompt answers by itself under
        // Robolectric.
        main.onRequestPermissionsResult(101, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        Dialog denied = ShadowDialog.getLatestDialog();
        assertEquals("Please allow permissions for Microphone.",
                ((TextView) denied.findViewById(android.R.id.message)).getText().toString());
        // button1 is the framework id of a dialog's positive button; here it opens this app's
        // details page in Settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                tap(main, denied.findViewById(android.R.id.button1)).intent.getAction());

        // Both granted: VoiceActivity; the phrase spoken, Next, spoken again, Confirm.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // With overlay and microphone both granted, the same tile now starts VoiceActivity, and
        // open builds it from that intent.
        VoiceActivity voice = open(VoiceActivity.class, tap(main, tile));
        Button confirm = voice.findViewById(R.id.btn_voice_confirm);
        speak(voice, R.id.iv_voice_mic, "open sesame");
        assertEquals("open sesame", text(voice, R.id.txt_voice_user_pass));
        assertEquals(View.VISIBLE, voice.findViewById(R.id.ll_voice_user_pass).getVisibility());
        assertEquals(View.VISIBLE, voice.findViewById(R.id.txt_voice_hint).getVisibility());
        assertEquals(View.INVISIBLE, voice.findViewById(R.id.txt_voice_error).getVisibility());
        // The first tap, labelled Next, keeps the phrase and starts nothing; it relabels the
        // button Confirm for the repeat.
        assertNull(tap(voice, confirm));
        assertEquals("Confirm", confirm.getText().toString());
        // The repeat goes through iv_google_mic; speak asserts that this id also starts the
        // recognizer.
        speak(voice, R.id.iv_google_mic, "open sesame");
        ShadowActivity.IntentForResult question = tap(voice, confirm);

        // First time: the security question (what=newPIN, result 100), answered and submitted.
        assertEquals(100, question.requestCode);
        assertEquals("newPIN", question.intent.getStringExtra("what"));
        // No question is stored yet, which is why Confirm asks for one; the change test shows that
        // a stored question skips this step.
        assertFalse(SharedPrefs.contain(app, "backup_question"));
        SecurityActivity security = open(SecurityActivity.class, question);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Spinner position 1 is saved as the fav_movie string, as the check of backup_question
        // below shows.
        choose(dialog, 1);
        answer(dialog, "Titanic");
        click(dialog.findViewById(R.id.ln_submit));
        assertTrue(security.isFinishing());
        // The security screen's result is handed back by hand; only after this do VoiceActivity's
        // save and finish take place.
        shadowOf(voice).receiveResult(question.intent, shadowOf(security).getResultCode(), shadowOf(security).getResultIntent());
        idle();

        assertTrue(voice.isFinishing());
        assertEquals("open sesame", SharedPrefs.getString(app, "VoicePassword"));
        assertEquals(app.getString(R.string.fav_movie), SharedPrefs.getString(app, "backup_question"));
        assertEquals("Titanic", SharedPrefs.getString(app, "backup_answer"));
    }

    @Test
    public void change_fromMainTile_wrongPhrasesToastAndShowForgot_rightOneOpensVoiceScreen() {
        // A phrase, a question and an answer are stored and both permissions are granted, so the
        // tile skips every permission step.
        SharedPrefs.save(app, "VoicePassword", "open sesame");
        SharedPrefs.save(app, "backup_question", app.getString(R.string.fav_movie));
        SharedPrefs.save(app, "backup_answer", "Titanic");
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // With a phrase stored, the tile opens the check screen instead and passes the prefs key
        // to compare against.
        ShadowActivity.IntentForResult otbStart = tap(main, main.findViewById(R.id.cl_main_voice_password));
        assertEquals("VoicePassword", otbStart.intent.getStringExtra("checkVoicePass"));
        OneTimeBackupActivity otb = open(OneTimeBackupActivity.class, otbStart);
        assertEquals(View.VISIBLE, otb.findViewById(R.id.cl_otb_voice).getVisibility());
        View forgot = otb.findViewById(R.id.btn_otb_forgot);

        // Each wrong phrase toasts and keeps the screen open. The forgot button stays gone after
        // the first and second miss and appears on the third.
        for (int wrong = 1; wrong <= 3; wrong++) {
            ShadowToast.reset();
            assertNull(speak(otb, R.id.iv_voice_mic, "close sesame"));
            assertFalse(otb.isFinishing());
            assertEquals("Password do not match please try again.", ShadowToast.getTextOfLatestToast());
            assertEquals(wrong < 3 ? View.GONE : View.VISIBLE, forgot.getVisibility());
        }

        // A different case still matches: the stored phrase opens VoiceActivity and the check
        // screen finishes.
        VoiceActivity voice = open(VoiceActivity.class, speak(otb, R.id.iv_voice_mic, "Open Sesame"));
        assertTrue(otb.isFinishing());

        // A question is stored already: the new phrase is saved straight away, no question asked.
        Button confirm = voice.findViewById(R.id.btn_voice_confirm);
        speak(voice, R.id.iv_voice_mic, "abracadabra");
        tap(voice, confirm);
        // txt_google_try also starts the recognizer, a third way in besides the two mic ids.
        speak(voice, R.id.txt_google_try, "abracadabra");
        // Null here means no question screen was started, because a question is already stored.
        assertNull(tap(voice, confirm));
        assertTrue(voice.isFinishing());
        assertEquals("abracadabra", SharedPrefs.getString(app, "VoicePassword"));
    }

    @Test
    public void phrasesMustMatch_differentRepeatToastsAndAsksAgain_caseIgnored() {
        VoiceActivity voice = Robolectric.buildActivity(VoiceActivity.class).setup().get();
        Button confirm = voice.findViewById(R.id.btn_voice_confirm);
        speak(voice, R.id.iv_voice_mic, "open sesame");
        tap(voice, confirm);

        speak(voice, R.id.iv_voice_mic, "open says me");
        // The repeat differs, so the label stays Confirm, the title asks again and the shown
        // phrase is hidden. Neither the temporary nor the saved phrase is written.
        assertNull(tap(voice, confirm));
        assertEquals(app.getString(R.string.lock_voice_not_match), ShadowToast.getTextOfLatestToast());
        assertEquals("Confirm", confirm.getText().toString());
        assertEquals(app.getString(R.string.lock_voice_speak_again), text(voice, R.id.txt_voice_title));
        assertEquals(View.INVISIBLE, voice.findViewById(R.id.ll_voice_user_pass).getVisibility());
        assertFalse(voice.isFinishing());
        assertFalse(SharedPrefs.contain(app, Share.TEMP_PASSWORD));
        assertFalse(SharedPrefs.contain(app, "VoicePassword"));

        // The first phrase is still the one to match, ignoring case.
        speak(voice, R.id.iv_voice_mic, "OPEN SESAME");
        assertEquals("newPIN", tap(voice, confirm).intent.getStringExtra("what"));
        // TEMP_PASSWORD holds the first phrase as spoken, not the uppercase repeat, and is written
        // once the repeat matches.
        assertEquals("open sesame", SharedPrefs.getString(app, Share.TEMP_PASSWORD));
    }

    @Test
    public void nothingHeard_showsErrorAndKeepsNothing_noRecognizerToasts() {
        VoiceActivity voice = Robolectric.buildActivity(VoiceActivity.class).setup().get();
        Button confirm = voice.findViewById(R.id.btn_voice_confirm);
        speak(voice, R.id.iv_voice_mic, "open sesame");
        // An empty recognizer answer counts as nothing heard: the error shows and the earlier
        // phrase is dropped, so the shown text is empty.
        speak(voice, R.id.iv_voice_mic, "");
        assertEquals(View.VISIBLE, voice.findViewById(R.id.txt_voice_error).getVisibility());
        assertEquals(View.INVISIBLE, voice.findViewById(R.id.ll_voice_user_pass).getVisibility());
        assertEquals("", text(voice, R.id.txt_voice_user_pass));
        tap(voice, confirm);
        // With no phrase kept, the Next tap toasts and the label does not change.
        assertEquals(app.getString(R.string.lock_voice_speak_first_toast), ShadowToast.getTextOfLatestToast());
        assertEquals("Next", confirm.getText().toString());

        // No recognizer installed: the mic only toasts.
        shadowOf(app).checkActivities(true);
        // checkActivities(true) makes an intent that no installed activity resolves fail, as on a
        // device without a speech recognizer, so the mic starts nothing.
        assertNull(tap(voice, voice.findViewById(R.id.iv_voice_mic)));
        assertEquals(app.getString(R.string.speech_not_supported), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void questionChecks_noQuestionEmptyOrShortAnswer_returnNothing_cancelAsksAgain() {
        VoiceActivity voice = Robolectric.buildActivity(VoiceActivity.class).setup().get();
        Button confirm = voice.findViewById(R.id.btn_voice_confirm);
        speak(voice, R.id.iv_voice_mic, "open sesame");
        tap(voice, confirm);
        speak(voice, R.id.iv_voice_mic, "open sesame");
        ShadowActivity.IntentForResult question = tap(voice, confirm);
        SecurityActivity security = open(SecurityActivity.class, question);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View submit = dialog.findViewById(R.id.ln_submit);

        // The answer is typed before any question is chosen, so the question check fails first.
        answer(dialog, "Titanic");
        click(submit);
        assertEquals(app.getString(R.string.please_select_questions), ShadowToast.getTextOfLatestToast());
        // Titanic was typed before question 2 was picked, yet this submit still reports a missing
        // answer.
        choose(dialog, 2);
        click(submit);
        assertEquals(app.getString(R.string.please_enter_answer), ShadowToast.getTextOfLatestToast());
        // A three-letter answer is refused as too short.
        answer(dialog, "pie");
        click(submit);
        assertEquals(app.getString(R.string.password_more_than_five), ShadowToast.getTextOfLatestToast());
        // After each refusal the dialog and the screen stay open and no phrase is saved.
        assertFalse(security.isFinishing());
        assertTrue(dialog.isShowing());
        assertFalse(SharedPrefs.contain(app, "VoicePassword"));

        // Leaving without an answer: VoiceActivity asks for the question again, saves nothing.
        shadowOf(voice).clearNextStartedActivities();
        // A cancelled result with an empty intent mimics leaving the question screen without
        // submitting.
        shadowOf(voice).receiveResult(question.intent, Activity.RESULT_CANCELED, new Intent());
        idle();
        assertFalse(voice.isFinishing());
        assertEquals("newPIN", shadowOf(voice).getNextStartedActivityForResult().intent.getStringExtra("what"));
        assertFalse(SharedPrefs.contain(app, "backup_question"));
    }

    // --- helpers (Robolectric keeps one stack of started screens for the whole app) ---

    /** Taps the view and returns the screen that tap started, or null. */
    private static ShadowActivity.IntentForResult tap(Activity screen, View view) {
        // Cleared so that a start left in the queue by an earlier step is not taken for this
        // tap's; if nothing is started, the result is null.
        shadowOf(screen).clearNextStartedActivities();
        click(view);
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    /**
     * Taps the mic with this id, hands the recognizer's answer back as the device does, and
     * returns the screen that answer started, or null.
     */
    private static ShadowActivity.IntentForResult speak(Activity screen, int micId, String phrase) {
        ShadowActivity.IntentForResult asked = tap(screen, screen.findViewById(micId));
        // The mic must have started speech recognition; otherwise the phrase below would answer an
        // intent it never sent.
        assertNotNull(asked);
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        // Cleared again so the returned value is only what the phrase started, not the recognizer
        // intent itself.
        shadowOf(screen).clearNextStartedActivities();
        // The phrase is the sole entry in EXTRA_RESULTS, the list in which a recognizer returns
        // its matches.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of(phrase))));
        idle();
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    /** Builds the screen a start names, as the device would. */
    private static <T extends Activity> T open(Class<T> screen, ShadowActivity.IntentForResult start) {
        assertNotNull(start);
        // Checks that the start named this class, so a wrong hop fails here instead of building
        // the wrong screen.
        assertEquals(screen.getName(), start.intent.getComponent().getClassName());
        // The captured intent is passed on, so extras such as what and checkVoicePass reach the
        // new screen.
        T activity = Robolectric.buildActivity(screen, start.intent).setup().get();
        idle();
        return activity;
    }

    private static void choose(Dialog dialog, int position) {
        ((Spinner) dialog.findViewById(R.id.spinner_d)).setSelection(position);
        // Idling lets a selection callback posted to the main looper run before the next step.
        idle();
    }

    private static void answer(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.et_enteranswer)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        // Every click is followed by an idle, so work the click posted has run before any
        // assertion.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
