/*
 * Collects a voice password in two rounds and stores it together with a security question. Every
 * mic control launches the system recognizer for result 201, and onActivityResult puts the first
 * phrase heard into userPass and shows it. The confirm button's label drives the rounds: Next
 * copies userPass into firstPass, and Confirm checks the repeat against it. savePassword writes
 * firstPass to TEMP_PASSWORD. It then stores "VoicePassword" at once if a question exists, or else
 * opens SecurityActivity for result 100, whose reply saves the question and answer.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.talvelor.unlock.voice.screen.speak.phone.password.R;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.Share;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Two-step voice password setup screen: the phrase is spoken and kept under "Next", spoken again
 * and checked under "Confirm", and saved only when both match, ignoring case.
 */
public class VoiceActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * This screen, used as the Context for prefs, toasts and intents.
     */
    private VoiceActivity activity;

    private LinearLayout ll_voice_user_pass;
    private ImageView ll_voice_back, iv_voice_mic, iv_google_mic;
    private TextView txt_google_try, txt_voice_title, txt_voice_hint, txt_voice_error, txt_voice_user_pass;
    private Button btn_voice_confirm;

    /**
     * The last phrase heard, and the phrase kept by "Next" that the repeat must match.
     */
    private String userPass = "";
    private String firstPass = "";
    /**
     * Kept distinct from 100, which is used for the SecurityActivity result.
     */
    protected final int voiceRequestCode = 201;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice);
        activity = VoiceActivity.this;

        initView();
        initViewAction();
        initViewListener();
    }

    private void initView() {
        ll_voice_user_pass = findViewById(R.id.ll_voice_user_pass);

        ll_voice_back = findViewById(R.id.ll_voice_back);
        iv_voice_mic = findViewById(R.id.iv_voice_mic);
        iv_google_mic = findViewById(R.id.iv_google_mic);

        txt_google_try = findViewById(R.id.txt_google_try);
        txt_voice_title = findViewById(R.id.txt_voice_title);
        txt_voice_hint = findViewById(R.id.txt_voice_hint);
        txt_voice_error = findViewById(R.id.txt_voice_error);
        txt_voice_user_pass = findViewById(R.id.txt_voice_user_pass);

        btn_voice_confirm = findViewById(R.id.btn_voice_confirm);
    }

    private void initViewAction() {
        txt_voice_title.setText(R.string.lock_voice_speak_first);
        // Starts with nothing heard, so Next asks for a phrase until one arrives.
        clearHeardPhrase();
    }

    private void initViewListener() {
        ll_voice_back.setOnClickListener(this);
        iv_voice_mic.setOnClickListener(this);
        iv_google_mic.setOnClickListener(this);
        txt_google_try.setOnClickListener(this);
        btn_voice_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_voice_back:
                onBackPressed();
                break;
            case R.id.iv_voice_mic:
            case R.id.iv_google_mic:
            case R.id.txt_google_try:
                onMicClicked();
                break;
            case R.id.btn_voice_confirm:
                onConfirmClicked();
                break;
        }
    }

    private void onMicClicked() {
        // Free-form recognition in the device's default language, with the speech_prompt text
        // passed to the recognizer as its prompt.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            Log.e("VoiceActivity-10", "onMicClicked -> try");
            startActivityForResult(intent, voiceRequestCode);
        } catch (ActivityNotFoundException a) {
            Log.e("VoiceActivity-11", "onMicClicked -> catch");
            Toast.makeText(getApplicationContext(), getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }

    private void onConfirmClicked() {
        // The button label is the screen's state, as on PinPasswordActivity.
        switch (btn_voice_confirm.getText().toString()) {
            // The cases match the exact label strings set in this method, so a change to either
            // label's text must be made in both places.
            case "Next":
                if (!userPass.isEmpty()) {
                    // For example, after hearing "open sesame", firstPass becomes "open sesame"
                    // and userPass is cleared for the repeat.
                    firstPass = userPass;
                    clearHeardPhrase();
                    txt_voice_title.setText(R.string.lock_voice_speak_again);
                    btn_voice_confirm.setText("Confirm");
                } else {
                    Toast.makeText(activity, R.string.lock_voice_speak_first_toast, Toast.LENGTH_SHORT).show();
                }
                break;
            case "Confirm":
                // A repeat of "Open Sesame" matches a kept "open sesame", since case is ignored;
                // an empty repeat never matches.
                if (!userPass.isEmpty() && userPass.equalsIgnoreCase(firstPass)) {
                    savePassword();
                } else {
                    // Only the repeat is asked again; the phrase kept by "Next" stays.
                    Toast.makeText(activity, R.string.lock_voice_not_match, Toast.LENGTH_SHORT).show();
                    clearHeardPhrase();
                }
                break;
        }
    }

    private void savePassword() {
        // SecurityActivity (what=newPIN) copies TEMP_PASSWORD into "VoicePassword".
        SharedPrefs.save(activity, Share.TEMP_PASSWORD, firstPass);
        // A question saved earlier lets the password be stored now; without one, SecurityActivity
        // must collect it first.
        if (hasBackupQuestion()) {
            SharedPrefs.save(activity, "VoicePassword", firstPass);
            Toast.makeText(activity, R.string.lock_voice_set_success, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Log.e("VoiceActivity-2", "savePassword -> no backup question");
            openSecurityQuestion();
        }
    }

    private boolean hasBackupQuestion() {
        // Both keys must exist and be non-empty, so a question saved as an empty string counts as
        // none.
        return SharedPrefs.contain(activity, "backup_question") && SharedPrefs.contain(activity, "backup_answer")
                && !SharedPrefs.getString(activity, "backup_question").isEmpty()
                && !SharedPrefs.getString(activity, "backup_answer").isEmpty();
    }

    private void openSecurityQuestion() {
        Intent intent_set = new Intent(activity, SecurityActivity.class);
        intent_set.putExtra("what", "newPIN");
        // Its reply arrives in onActivityResult under request code 100.
        startActivityForResult(intent_set, 100);
    }

    /**
     * Forgets the phrase last heard and hides it, with no error shown.
     */
    private void clearHeardPhrase() {
        userPass = "";
        txt_voice_user_pass.setText("");
        ll_voice_user_pass.setVisibility(View.INVISIBLE);
        txt_voice_hint.setVisibility(View.INVISIBLE);
        txt_voice_error.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case voiceRequestCode:
                // A cancelled or failed recognition leaves the screen as it was.
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Keeps only the first result, trimmed, so " open sesame " becomes "open
                    // sesame". A null or empty list, or a null first entry, gives "".
                    String heard = (result == null || result.isEmpty() || result.get(0) == null) ? "" : result.get(0).trim();
                    Log.e("VoiceActivity-12", "onActivityResult -> heard -> " + heard);
                    if (heard.isEmpty()) {
                        clearHeardPhrase();
                        // Shown after clearHeardPhrase has hidden it, so an empty result leaves
                        // only the error visible.
                        txt_voice_error.setVisibility(View.VISIBLE);
                    } else {
                        // Each new phrase replaces the last, and only the latest counts for Next
                        // or Confirm.
                        userPass = heard;
                        txt_voice_user_pass.setText(userPass);
                        ll_voice_user_pass.setVisibility(View.VISIBLE);
                        txt_voice_hint.setVisibility(View.VISIBLE);
                        txt_voice_error.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case 100:
                if (resultCode == RESULT_OK) {
                    // Only a "set" situation saves; null data or any other value leaves the screen
                    // open.
                    if (data != null && "set".equals(data.getStringExtra("situation"))) {
                        // The question and answer are stored only here; savePassword has already
                        // written TEMP_PASSWORD.
                        SharedPrefs.save(activity, "backup_question", data.getStringExtra("question"));
                        SharedPrefs.save(activity, "backup_answer", data.getStringExtra("answer"));
                        Toast.makeText(activity, "Lock set successfully.", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    // A voice password needs a security question, so it is asked for again.
                    if (!hasBackupQuestion()) {
                        Toast.makeText(activity, "Please Choose The Security Question And Answer In Case Of Forgetting Or Removing The Password.", Toast.LENGTH_SHORT).show();
                        // Reopens SecurityActivity under the same code, so each cancel without a
                        // saved question comes back here.
                        openSecurityQuestion();
                    } else {
                        // A question already exists, so the screen just closes.
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving here saves nothing, and a phrase kept by "Next" is lost.
        super.onBackPressed();
        Log.e("VoiceActivity-1", "onBackPressed -> ");
    }
}
