/*
 * Builds up the fingerprint backup in steps. onCreate binds the views, initViewAction runs its
 * checks and starts listening, and tapping the fingerprint image runs those checks again. Each
 * failed check (screen closing, a lock-out wait still counting, API level below 23, no sensor, no
 * enrolled finger) shows a message and stops before any listening starts. One
 * authenticationCallback serves every session, and cancellationSignal holds the current one, so a
 * new session first cancels the old and onDestroy cancels the last. Share.counter is read as the
 * lock-out state, where -1 means no wait.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password.activity;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talvelor.unlock.voice.screen.speak.phone.password.R;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.Share;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.SharedPrefs;

/**
 * Turns on the fingerprint backup: a recognised finger saves Share.Save_Finger and closes the
 * screen. After a lock-out, Share.starttimer waits 30 s and calls initViewAction through the static
 * activity field to listen again.
 */
public class FingerPrintPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the last created screen, assigned in onCreate, for callers that have no other
     * reference to it.
     */
    public static FingerPrintPasswordActivity activity;

    private ImageView ll_finger_back, iv_finger_print;
    private TextView txt_finger_message;

    private FingerprintManager fingerprintManager;
    /**
     * Handle of the session now listening, or null when none is.
     */
    private CancellationSignal cancellationSignal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finger_print_password);
        activity = FingerPrintPasswordActivity.this;

        initView();
        initViewAction();
        initViewListener();
    }

    private void initView() {
        ll_finger_back = findViewById(R.id.ll_finger_back);
        iv_finger_print = findViewById(R.id.iv_finger_print);
        txt_finger_message = findViewById(R.id.txt_finger_message);
    }

    /**
     * Checks for a sensor and an enrolled finger, then listens for a finger. Also called by
     * Share.starttimer when a lock-out wait ends.
     */
    public void initViewAction() {
        // The timer may end after this screen has closed.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // A lock-out wait is still running: its timer calls this again when it ends.
        if (Share.counter != -1) {
            // Any value but -1 is shown as the seconds left; for example, a counter of 12 shows
            // "wait for 12 seconds."
            txt_finger_message.setText("wait for " + Share.counter + " seconds.");
            return;
        }
        // FingerprintManager exists only from API 23 (M), so older devices get the no-sensor
        // message.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            txt_finger_message.setText(R.string.lock_finger_no_sensor);
            return;
        }
        // getSystemService gives null where the service is absent, hence the null check below.
        fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
            Log.e("FingerPrintPasswordActivity-1", "initViewAction -> no sensor");
            txt_finger_message.setText(R.string.lock_finger_no_sensor);
            return;
        }
        if (!fingerprintManager.hasEnrolledFingerprints()) {
            Log.e("FingerPrintPasswordActivity-2", "initViewAction -> no enrolled finger");
            txt_finger_message.setText(R.string.lock_finger_no_enrolled);
            return;
        }
        txt_finger_message.setText(R.string.lock_finger_touch);
        // Ends any session still running, for instance when the image is tapped while listening,
        // so two sessions never share authenticationCallback at once.
        cancelListening();
        cancellationSignal = new CancellationSignal();
        // No crypto object and flags 0. With a null handler the callbacks come on the main looper,
        // so they can set the message view directly.
        fingerprintManager.authenticate(null, cancellationSignal, 0, authenticationCallback, null);
    }

    private void initViewListener() {
        ll_finger_back.setOnClickListener(this);
        iv_finger_print.setOnClickListener(this);
    }

    private final FingerprintManager.AuthenticationCallback authenticationCallback = new FingerprintManager.AuthenticationCallback() {
        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            Log.e("FingerPrintPasswordActivity-3", "onAuthenticationSucceeded -> ");
            // PreviewActivity reads this flag to decide whether to listen for a finger on the
            // lock.
            SharedPrefs.savePref(FingerPrintPasswordActivity.this, Share.Save_Finger, true);
            Toast.makeText(FingerPrintPasswordActivity.this, R.string.lock_finger_saved, Toast.LENGTH_SHORT).show();
            finish();
        }

        @Override
        public void onAuthenticationFailed() {
            Log.e("FingerPrintPasswordActivity-4", "onAuthenticationFailed -> ");
            // The session stays open after a rejected finger, so another try needs no tap.
            txt_finger_message.setText(R.string.lock_finger_not_recognised);
        }

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            Log.e("FingerPrintPasswordActivity-5", "onAuthenticationError -> " + errorCode + " " + errString);
            // Too many rejected fingers: the wait is handed to Share.starttimer, which is given
            // the message view and later calls initViewAction again.
            if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                Share.starttimer(FingerPrintPasswordActivity.this, txt_finger_message);
            } else if (errorCode != FingerprintManager.FINGERPRINT_ERROR_CANCELED && errString != null) {
                // Cancellation shows nothing. Any other error that comes with text shows the
                // system's own message.
                txt_finger_message.setText(errString);
            }
        }
    };

    /**
     * Can be called when nothing is listening, and always leaves the field null.
     */
    private void cancelListening() {
        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
            cancellationSignal.cancel();
        }
        cancellationSignal = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_finger_back:
                onBackPressed();
                break;
            case R.id.iv_finger_print:
                // Listens again, for instance after a sensor error.
                initViewAction();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Ends the session so the sensor stops reporting to a closed screen.
        cancelListening();
        super.onDestroy();
        Log.e("FingerPrintPasswordActivity-6", "onDestroy -> ");
    }
}
