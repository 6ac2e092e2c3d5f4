/*
 * A two-step PIN setup screen. Each digit tap goes through onClick to createPassword, which
 * appends to codeString up to four digits, and setDotImagesState recolours four dots to match its
 * length. The confirm button's label drives the flow: "Next" moves a full entry into firstCode and
 * switches the label to "Confirm", and "Confirm" requires the repeat to equal firstCode. A
 * matching PIN is kept under Share.TEMP_PIN, then either saved as "PinPassword" at once when a
 * backup question and answer are stored, or passed through SecurityActivity, whose result
 * onActivityResult uses to save the PIN and the backup pair. Ads and a gift icon are loaded at
 * creation only when AdsManager reports they are needed.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.example.app.ads.helper.GiftIconHelper;
import com.talvelor.unlock.voice.screen.speak.phone.password.R;
import com.talvelor.unlock.voice.screen.speak.phone.password.billing.adshelper.AdsManager;
import com.talvelor.unlock.voice.screen.speak.phone.password.service.LockScreenService;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.AppHelper;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.Share;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.SharedPrefs;

/**
 * Registers itself as the click listener for every keypad, clear, confirm and back view, so
 * onClick is the single entry point for user input.
 */
public class PinPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Self reference assigned in onCreate before initViewAction runs; it is null until then, so
     * nothing that uses it may be called earlier.
     */
    private PinPasswordActivity activity;

    private ImageView ll_pin_back, iv_pin_dot_1, iv_pin_dot_2, iv_pin_dot_3, iv_pin_dot_4;
    private Button btn_pin_1, btn_pin_2, btn_pin_3, btn_pin_4, btn_pin_5, btn_pin_6, btn_pin_7, btn_pin_8, btn_pin_9, btn_pin_0, btn_pin_confirm;
    private ImageButton btn_pin_clear;

    private ConstraintLayout cl_pin_dot;

    /**
     * Changing this alone is not enough: setDotImagesState has cases for exactly 0 to 4 only.
     */
    private static final int MAX_LENGTH = 4;
    /**
     * Digits typed in the current round, at most MAX_LENGTH long; emptied after Next and after a
     * failed Confirm.
     */
    private String codeString = "";
    /**
     * PIN from the first round, set only by the Next branch; the Confirm branch compares the
     * second entry against it.
     */
    private String firstCode = "";

    /**
     * Ignores taps once four digits are held: with codeString "1234", pressing 5 leaves it
     * unchanged because 4 < 4 is false, and the dots are not redrawn.
     */
    private void createPassword(String newNumber){
        if(codeString.length()< MAX_LENGTH){
            codeString += newNumber;
            setDotImagesState();
        }
    }

    /**
     * Must run after setContentView, since each lookup searches the inflated layout;
     * initViewListener relies on these fields being filled.
     */
    private void initView() {

        cl_pin_dot = findViewById(R.id.cl_pin_dot);

        btn_pin_clear = findViewById(R.id.btn_pin_clear);

        ll_pin_back = findViewById(R.id.ll_pin_back);

        iv_pin_dot_1 = findViewById(R.id.iv_pin_dot_1);
        iv_pin_dot_2 = findViewById(R.id.iv_pin_dot_2);
        iv_pin_dot_3 = findViewById(R.id.iv_pin_dot_3);
        iv_pin_dot_4 = findViewById(R.id.iv_pin_dot_4);

        btn_pin_1 = findViewById(R.id.btn_pin_1);
        btn_pin_2 = findViewById(R.id.btn_pin_2);
        btn_pin_3 = findViewById(R.id.btn_pin_3);
        btn_pin_4 = findViewById(R.id.btn_pin_4);
        btn_pin_5 = findViewById(R.id.btn_pin_5);
        btn_pin_6 = findViewById(R.id.btn_pin_6);
        btn_pin_7 = findViewById(R.id.btn_pin_7);
        btn_pin_8 = findViewById(R.id.btn_pin_8);
        btn_pin_9 = findViewById(R.id.btn_pin_9);
        btn_pin_0 = findViewById(R.id.btn_pin_0);

        btn_pin_confirm = findViewById(R.id.btn_pin_confirm);
    }

    private void initViewAction() {

        // The gift icon is loaded only when ads are needed and the device is online at this
        // moment.
        boolean isNeedToShow = new AdsManager(activity).isNeedToShowAds();
        if (isNeedToShow && AppHelper.isOnline(getApplicationContext())){
            if (isNeedToShow) {
                LottieAnimationView lottieAnimationView =findViewById(R.id.main_la_gift);
                LottieAnimationView lottieAnimationViewBlast =findViewById(R.id.main_la_gift_blast);
                GiftIconHelper.loadGiftAd(activity,lottieAnimationView,lottieAnimationViewBlast);
            }
        }

    }

    private void initViewListener() {

        ll_pin_back.setOnClickListener(this);

        btn_pin_clear.setOnClickListener(this);

        btn_pin_confirm.setOnClickListener(this);

        btn_pin_1.setOnClickListener(this);
        btn_pin_2.setOnClickListener(this);
        btn_pin_3.setOnClickListener(this);
        btn_pin_4.setOnClickListener(this);
        btn_pin_5.setOnClickListener(this);
        btn_pin_6.setOnClickListener(this);
        btn_pin_7.setOnClickListener(this);
        btn_pin_8.setOnClickListener(this);
        btn_pin_9.setOnClickListener(this);
        btn_pin_0.setOnClickListener(this);
    }

    /**
     * Removes one digit per tap and redraws the dots; on an empty entry it does nothing. Example:
     * "123" becomes "12" and only the first two dots stay selected.
     */
    private void onClear() {
        if (codeString.length() > 0) {
            codeString = removeLastChar(codeString);
            setDotImagesState();
        }
    }

    /**
     * Chooses the stage by the button's visible text, so the strings passed to setText and the
     * ones compared here must match exactly; any other label matches no case and the tap does
     * nothing.
     */
    private void onConfirmClicked() {
        switch (btn_pin_confirm.getText().toString()) {

            case "Confirm":
                if (!codeString.isEmpty() && codeString.length() == MAX_LENGTH && (codeString.equals(firstCode))) {
                    // Saved under TEMP_PIN first because the SecurityActivity route completes
                    // later in onActivityResult, which reads the PIN back from this key rather
                    // than from firstCode.
                    SharedPrefs.save(activity,Share.TEMP_PIN, firstCode);
                    Toast.makeText(activity, "Your Pin Password Set Successfully", Toast.LENGTH_SHORT).show();

                    // A stored pattern longer than three characters is blanked, so only the new
                    // PIN remains set; shorter or empty values are left as they are.
                    if (SharedPrefs.contain(PinPasswordActivity.this, "pattern_code") && !SharedPrefs.getString(PinPasswordActivity.this, "pattern_code").isEmpty() && SharedPrefs.getString(PinPasswordActivity.this, "pattern_code").length() > 3) {
                        SharedPrefs.save(PinPasswordActivity.this, "pattern_code", "");
                    }


                    // Without a stored backup question and answer, the user is sent to
                    // SecurityActivity with request code 100, and saving continues in onActivityResult.
                    if (SharedPrefs.contain(activity, "backup_question") && SharedPrefs.contain(activity, "backup_answer")) {
                        // Keys that exist but hold an empty question or answer count as no backup,
                        // so the same SecurityActivity route is taken.
                        if (SharedPrefs.getString(activity, "backup_question").isEmpty() || SharedPrefs.getString(activity, "backup_answer").isEmpty()) {
                            Intent intent_set = new Intent(activity, SecurityActivity.class);
                            intent_set.putExtra("what", "newPIN");
                            Log.e("BackPress", "check backup");
                            startActivityForResult(intent_set, 100);
                        } else {
                            // With a complete backup already stored, the PIN is committed straight
                            // away and the static BackupActivity instance, if one is set, is
                            // closed along with this screen.
                            SharedPrefs.save(activity, "PinPassword", firstCode);
                            Activity backupActivity = BackupActivity.activity;
                            if (backupActivity != null) {
                                backupActivity.finish();
                            }
                            finish();
                        }
                    } else {
                        Log.e("BackPress", "when not back");
                        Intent intent_set = new Intent(activity, SecurityActivity.class);
                        intent_set.putExtra("what", "newPIN");
                        startActivityForResult(intent_set, 100);
                    }

                    // Reached after either branch above, including right after SecurityActivity is
                    // launched, so the service starts before the backup pair is chosen. From
                    // Android O, startForegroundService is used, which obliges the service to call
                    // startForeground soon after starting.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(new Intent(PinPasswordActivity.this, LockScreenService.class));
                    } else {
                        startService(new Intent(PinPasswordActivity.this, LockScreenService.class));
                    }

                } else {
                    // A mismatch clears only the second entry. firstCode and the "Confirm" label
                    // stay, so the user retries the repeat against the same first PIN.
                    Toast.makeText(this, "Wrong Pin Password Please Enter Correct 4 Digit Pin Password", Toast.LENGTH_SHORT).show();
                    shakeAnimation();
                    codeString = "";
                    setDotImagesState();
                }
                break;

            case "Next":
                // Example: after 1, 2, 3, 4 and Next, firstCode is "1234", codeString is "", all
                // dots are unselected and the label becomes "Confirm"; with fewer than four digits
                // only a toast is shown and nothing is reset.
                if (!codeString.isEmpty() && codeString.length() == MAX_LENGTH) {
                    firstCode = codeString;
                    codeString = "";
                    setDotImagesState();
                    btn_pin_confirm.setText("Confirm");
                } else {
                    Toast.makeText(activity, "Please Enter Your 4 Digits Pin Password to Create Your Pin Password", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    /**
     * Returns null or empty input unchanged, since substring with an end index of -1 would throw.
     */
    private String removeLastChar(String s) {

        if (s == null || s.length() == 0){
            return s;
        }
        return s.substring(0, s.length()-1);
    }

    /**
     * Selects the first n dots for n typed digits and unselects the rest; a length outside 0 to 4
     * matches no case and leaves the dots as they were. Example: length 2 colours dots 1 and 2
     * with selectPinDot and dots 3 and 4 with unselectPinDot.
     */
    private void setDotImagesState(){
        int length = codeString.length();
        switch (length){
            case 0: {
                iv_pin_dot_1.setColorFilter(getResources().getColor(R.color.unselectPinDot));
                iv_pin_dot_2.setColorFilter(getResources().getColor(R.color.unselectPinDot));
                iv_pin_dot_3.setColorFilter(getResources().getColor(R.color.unselectPinDot));
                iv_pin_dot_4.setColorFilter(getResources().getColor(R.color.unselectPinDot));
                break;
            }
            case 1: {
                iv_pin_dot_1.setColorFilter(getResources().getColor(R.color.selectPinDot));
                iv_pin_dot_2.setColorFilter(getResources().getColor(R.color.unselectPinDot));
                iv_pin_dot_3.setColorFilter(getResources().getColor(R.color.unselectPinDot));
                iv_pin_dot_4.setColorFilter(getResources().getColor(R.color.unselectPinDot));
                break;
            }
            case 2: {
                iv_pin_dot_1.setColorFilter(getResources().getColor(R.color.selectPinDot));
                iv_pin_dot_2.setColorFilter(getResources().getColor(R.color.selectPinDot));
                iv_pin_dot_3.setColorFilter(getResources().getColor(R.color.unselectPinDot));
                iv_pin_dot_4.setColorFilter(getResources().getColor(R.color.unselectPinDot));
                break;
            }
            case 3: {
                iv_pin_dot_1.setColorFilter(getResources().getColor(R.color.selectPinDot));
                iv_pin_dot_2.setColorFilter(getResources().getColor(R.color.selectPinDot));
                iv_pin_dot_3.setColorFilter(getResources().getColor(R.color.selectPinDot));
                iv_pin_dot_4.setColorFilter(getResources().getColor(R.color.unselectPinDot));
                break;
            }
            case 4: {
                iv_pin_dot_1.setColorFilter(getResources().getColor(R.color.selectPinDot));
                iv_pin_dot_2.setColorFilter(getResources().getColor(R.color.selectPinDot));
                iv_pin_dot_3.setColorFilter(getResources().getColor(R.color.selectPinDot));
                iv_pin_dot_4.setColorFilter(getResources().getColor(R.color.selectPinDot));
                break;
            }
        }
    }

    /**
     * Shakes the dot row after a mismatch; it only moves the view and changes no entry state.
     */
    private void shakeAnimation() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
        findViewById(R.id.cl_pin_dot).startAnimation(anim);
    }


    /**
     * Dispatches on resultCode alone; 100 is the only request code this screen starts, always for
     * SecurityActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            case RESULT_OK:
                // SecurityActivity is expected to return "situation", "question" and "answer"
                // extras; only the situation "set" commits anything, and any other value leaves
                // this screen open.
                String situation = data.getStringExtra("situation");
                String question, answer;
                if ("set".equals(situation)) {
                    // The PIN comes from the TEMP_PIN value written in onConfirmClicked; firstCode
                    // is not consulted here.
                    String tempPin = SharedPrefs.getString(activity, Share.TEMP_PIN);
                    SharedPrefs.save(activity, "PinPassword", tempPin);
                    question = data.getStringExtra("question");
                    SharedPrefs.save(activity, "backup_question", question);
                    answer = data.getStringExtra("answer");
                    SharedPrefs.save(activity, "backup_answer", answer);
                    Toast.makeText(activity, "Lock set successfully.", Toast.LENGTH_SHORT).show();

                    Activity backupActivity = BackupActivity.activity;
                    if (backupActivity != null) {
                        backupActivity.finish();
                    }
                    finish();
                }
                break;
            // On cancel, if the backup keys exist but the question or the answer is empty,
            // SecurityActivity is reopened so the user cannot leave without one. If both are
            // present, both screens close without writing "PinPassword" here. If either key is
            // missing, the screen stays open.
            case RESULT_CANCELED:
                if (SharedPrefs.contain(activity, "backup_question") && SharedPrefs.contain(activity, "backup_answer")) {
                    if (SharedPrefs.getString(activity, "backup_question").isEmpty() || SharedPrefs.getString(activity, "backup_answer").isEmpty()) {
                        Toast.makeText(activity, "Please Choose The Security Question And Answer In Case Of Forgetting Or Removing The Password.", Toast.LENGTH_SHORT).show();

                        Intent intent_set = new Intent(activity, SecurityActivity.class);
                        intent_set.putExtra("what", "newPIN");
                        startActivityForResult(intent_set, 100);
                    } else {
                        Activity backupActivity = BackupActivity.activity;
                        if (backupActivity != null) {
                            backupActivity.finish();
                        }
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * Order matters: the layout is set before any view lookup, activity is assigned before
     * Share.LoadAds and initViewAction use it, and listeners are attached last, once the fields
     * exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_password);

        activity = PinPasswordActivity.this;
        AdsManager adsManager = new AdsManager(this);
        if (adsManager.isNeedToShowAds()) {
            Share.LoadAds(activity);
        }

        initView();

        initViewAction();

        initViewListener();

    }

    @Override
    public void onBackPressed() {
        // Leaving here saves nothing, and any first entry held in firstCode is lost.
        super.onBackPressed();
        Log.e("PinPasswordActivity-1", "onBackPressed -> ");
    }

    /**
     * Maps each view id to one action; each digit button passes its digit as a one-character
     * string to createPassword.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()){

            // The on-screen back control goes through the same onBackPressed as the system back
            // key.
            case R.id.ll_pin_back: {
                onBackPressed();
                break;
            }
            case R.id.btn_pin_confirm: {
                onConfirmClicked();
                break;
            }
            case R.id.btn_pin_clear: {
                onClear();
                break;
            }
            case R.id.btn_pin_1: {
                createPassword("1");
                break;
            }
            case R.id.btn_pin_2: {
                createPassword("2");
                break;
            }
            case R.id.btn_pin_3: {
                createPassword("3");
                break;
            }
            case R.id.btn_pin_4: {
                createPassword("4");
                break;
            }
            case R.id.btn_pin_5: {
                createPassword("5");
                break;
            }

            case R.id.btn_pin_6: {
                createPassword("6");
                break;
            }
            case R.id.btn_pin_7: {
                createPassword("7");
                break;
            }
            case R.id.btn_pin_8: {
                createPassword("8");
                break;
            }
            case R.id.btn_pin_9: {
                createPassword("9");
                break;
            }
            case R.id.btn_pin_0: {
                createPassword("0");
                break;
            }
        }

    }
}
