/*
 * Each of the four unlock paths compares input with a stored pref and calls unlock(). The
 * inherited recognizer's first result is checked against "VoicePassword", the PIN pad's codeString
 * against "PinPassword", the drawn pattern against "pattern_code", and a fingerprint session
 * against any finger the device accepts. unlock() only finishes the activity, so a success writes
 * nothing. This class extends the superclass's initView, initViewAction and initViewListener, and
 * each of them calls super first. codeString is the only PIN state and cancellationSignal the only
 * fingerprint state; onDestroy ends the fingerprint session and destroys the recognizer.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.talvelor.unlock.voice.screen.speak.phone.password.R;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.Share;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The lock screen that LockScreenService opens when the screen turns on. It shows activity_preview
 * as Preview2Activity does and unlocks (closes) on the voice password, the PIN, the pattern or,
 * where it was turned on, a recognised finger. Back does not leave it. Without a voice password and
 * a backup (PIN or pattern), MainActivity's rule for a lock, it closes at once.
 */
public class PreviewActivity extends Preview2Activity {

    /**
     * Digits in a PIN, one per dot view. The entry is checked as soon as it reaches this length.
     */
    private static final int MAX_LENGTH = 4;
    /**
     * PIN pad buttons; the index of a button is its digit.
     */
    private static final int[] PIN_BUTTON_IDS = {R.id.btn_pin_0, R.id.btn_pin_1, R.id.btn_pin_2, R.id.btn_pin_3,
            R.id.btn_pin_4, R.id.btn_pin_5, R.id.btn_pin_6, R.id.btn_pin_7, R.id.btn_pin_8, R.id.btn_pin_9};

    private ConstraintLayout cl_pin_dot;
    /**
     * The four PIN dots in order; dot i is filled while more than i digits are entered.
     */
    private ImageView[] iv_pin_dots;
    /**
     * Digits entered so far, from 0 to 4 long; emptied after a wrong PIN.
     */
    private String codeString = "";

    /**
     * Set only when startFingerprint starts listening and null otherwise, which onDestroy allows
     * for.
     */
    private CancellationSignal cancellationSignal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // finish() does not end onCreate, so super.onCreate still runs and builds the screen
        // before it closes. startFingerprint checks isFinishing, so no fingerprint session starts
        // in that case.
        if (!isLockSet()) {
            Log.e("PreviewActivity-7", "onCreate -> no voice and backup password");
            finish();
        }
        super.onCreate(savedInstanceState);
        // Shown over the keyguard, which is where a lock screen is opened from.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        }
    }

    private boolean isLockSet() {
        // Needs a voice password plus at least one of PIN or pattern. For example, voice with only
        // a pattern passes, but a PIN without voice does not.
        return !SharedPrefs.getString(this, "VoicePassword").isEmpty()
                && (!SharedPrefs.getString(this, "PinPassword").isEmpty() || !SharedPrefs.getString(this, "pattern_code").isEmpty());
    }

    @Override
    protected void initView() {
        super.initView();
        cl_pin_dot = findViewById(R.id.cl_pin_dot);
        iv_pin_dots = new ImageView[]{findViewById(R.id.iv_pin_dot_1), findViewById(R.id.iv_pin_dot_2),
                findViewById(R.id.iv_pin_dot_3), findViewById(R.id.iv_pin_dot_4)};
    }

    @Override
    protected void initViewAction() {
        super.initViewAction();
        // The preview shows the pattern view read-only; the lock takes input.
        plv_pattern_patternlockview.setInputEnabled(true);
        // Recognition results now go to recognitionListener below.
        voice_speech.setRecognitionListener(recognitionListener);
        // Draws all dots empty, since codeString starts empty.
        setDotImagesState();
        startFingerprint();
    }

    @Override
    protected void initViewListener() {
        super.initViewListener();
        findViewById(R.id.cl_pre_voice).setOnClickListener(this);
        findViewById(R.id.btn_pin_clear).setOnClickListener(this);
        // Every PIN button goes to onClick, which turns the button's index in PIN_BUTTON_IDS into
        // its digit.
        for (int id : PIN_BUTTON_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        plv_pattern_patternlockview.addPatternLockListener(mPatternLockViewListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_pre_voice:
                startListening();
                break;
            case R.id.btn_pin_clear:
                // Clear removes only the last digit, so "123" becomes "12"; with no digits entered
                // it does nothing.
                if (codeString.length() > 0) {
                    codeString = codeString.substring(0, codeString.length() - 1);
                    setDotImagesState();
                }
                break;
            default:
                // A button's position in the array is its digit; for example, btn_pin_7 at index 7
                // enters "7".
                for (int digit = 0; digit < PIN_BUTTON_IDS.length; digit++) {
                    if (PIN_BUTTON_IDS[digit] == v.getId()) {
                        createPassword(String.valueOf(digit));
                        return;
                    }
                }
                // Any other view is left to the superclass's click handling.
                super.onClick(v);
                break;
        }
    }

    /**
     * Every accepted input, whether voice, PIN, pattern or finger, ends here.
     */
    private void unlock() {
        Log.e("PreviewActivity-1", "unlock -> ");
        finish();
    }

    // ---- Voice ----

    private void startListening() {
        // The progress card doubles as the busy flag. It is shown while listening and hidden in
        // onError and onResults, so a second tap during a session is ignored.
        if (voice_progress_card.getVisibility() == View.VISIBLE) {
            return;
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Free-form recognition in the device's default language.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        voice_progress_card.setVisibility(View.VISIBLE);
        Log.e("PreviewActivity-2", "startListening -> ");
        voice_speech.startListening(intent);
    }

    private final RecognitionListener recognitionListener = new RecognitionListener() {
        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onError(int error) {
            Log.e("PreviewActivity-3", "onError -> " + error);
            // Hiding the card ends the busy state, so the voice card can be tapped again.
            voice_progress_card.setVisibility(View.GONE);
            Toast.makeText(PreviewActivity.this, R.string.lock_voice_not_heard, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResults(Bundle results) {
            voice_progress_card.setVisibility(View.GONE);
            // A null bundle and a missing list both leave matches null, which counts as a wrong
            // phrase.
            ArrayList<String> matches = results == null ? null : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            // Read on each result, so a password changed elsewhere applies to the next try; an
            // empty stored one never unlocks.
            String voicePassword = SharedPrefs.getString(PreviewActivity.this, "VoicePassword");
            Log.e("PreviewActivity-4", "onResults -> " + matches);
            // OneTimeBackupActivity's check: the first result only, ignoring case.
            if (matches != null && !matches.isEmpty() && !voicePassword.isEmpty() && voicePassword.equalsIgnoreCase(matches.get(0))) {
                unlock();
                return;
            }
            Toast.makeText(PreviewActivity.this, R.string.lock_wrong_voice, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    };

    // ---- PIN ----

    private void createPassword(String digit) {
        // Digits past four are ignored. For example, with "123" entered, pressing 4 gives "1234"
        // and the check below runs at once.
        if (codeString.length() < MAX_LENGTH) {
            codeString += digit;
            setDotImagesState();
        }
        if (codeString.length() == MAX_LENGTH) {
            String pinPassword = SharedPrefs.getString(this, "PinPassword");
            // An empty stored PIN never matches, so every four-digit entry is then rejected.
            if (!pinPassword.isEmpty() && codeString.equals(pinPassword)) {
                unlock();
            } else {
                // A wrong PIN empties the entry, so the next try starts again at the first dot.
                codeString = "";
                cl_pin_dot.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_anim));
                setDotImagesState();
                Toast.makeText(this, R.string.lock_wrong_pin, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fills as many dots as there are digits entered.
     */
    private void setDotImagesState() {
        for (int i = 0; i < iv_pin_dots.length; i++) {
            // For example, with "12" entered, dots 0 and 1 take selectPinDot and dots 2 and 3 take
            // unselectPinDot.
            iv_pin_dots[i].setColorFilter(getResources().getColor(i < codeString.length() ? R.color.selectPinDot : R.color.unselectPinDot));
        }
    }

    // ---- Pattern ----

    private final PatternLockViewListener mPatternLockViewListener = new PatternLockViewListener() {
        @Override
        public void onStarted() {
        }

        @Override
        public void onProgress(List<PatternLockView.Dot> progressPattern) {
        }

        @Override
        public void onComplete(List<PatternLockView.Dot> pattern) {
            // Turns the drawn dots into a string that is compared exactly with the stored
            // "pattern_code".
            String drawn = PatternLockUtils.patternToString(plv_pattern_patternlockview, pattern);
            String patternCode = SharedPrefs.getString(PreviewActivity.this, "pattern_code");
            Log.e("PreviewActivity-5", "onComplete -> ");
            if (!patternCode.isEmpty() && patternCode.equals(drawn)) {
                unlock();
            } else {
                plv_pattern_patternlockview.startAnimation(AnimationUtils.loadAnimation(PreviewActivity.this, R.anim.shake_pattern));
                // Clears the drawing so the next try starts on an empty grid.
                plv_pattern_patternlockview.clearPattern();
                Toast.makeText(PreviewActivity.this, R.string.lock_wrong_pattern, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCleared() {
        }
    };

    // ---- Fingerprint ----

    /**
     * Listens for a finger where the fingerprint backup was turned on and the device has a sensor
     * and an enrolled finger.
     */
    private void startFingerprint() {
        // Listens only if the fingerprint backup was saved as on, the screen is not closing, and
        // the API level is at least 23.
        if (isFinishing() || !SharedPrefs.getBoolean(this, Share.Save_Finger) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected() || !fingerprintManager.hasEnrolledFingerprints()) {
            return;
        }
        // Kept in a field so onDestroy can end the session.
        cancellationSignal = new CancellationSignal();
        fingerprintManager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                unlock();
            }

            @Override
            public void onAuthenticationFailed() {
                // A rejected finger leaves the session open for another try. Errors, including a
                // lock-out, fall to the callback's empty default and show nothing.
                Toast.makeText(PreviewActivity.this, R.string.lock_finger_not_recognised, Toast.LENGTH_SHORT).show();
            }
        }, null);
    }

    /**
     * Not calling super keeps Back from finishing the activity.
     */
    @Override
    public void onBackPressed() {
        // Back does not leave the lock.
        Log.e("PreviewActivity-6", "onBackPressed -> ");
    }

    @Override
    protected void onDestroy() {
        // Ends a running fingerprint session so the sensor stops reporting to this screen.
        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
            cancellationSignal.cancel();
        }
        if (voice_speech != null) {
            // Releases the recognizer, which a destroyed screen no longer uses.
            voice_speech.destroy();
        }
        super.onDestroy();
    }
}
