/*
 * Checks the user against one stored credential (a spoken phrase, a 4-digit PIN or a drawn
 * pattern) and, on a match, opens the screen named by checkPassword and closes itself. The
 * "checkVoicePass" intent extra chooses the mode. "BackupPassword" shows the PIN or pattern panel,
 * depending on what SharedPrefs holds. "VoicePassword" shows the voice panel, and the speech
 * result comes back through onActivityResult. Each input path compares against SharedPrefs, calls
 * PassSelectedBackupIntent on a match and CheckWrongPass on a miss; the third miss reveals a
 * forgot button that routes through SecurityActivity. A billing helper set up alongside lets the
 * top-right icon buy ad removal or share the app.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.andrognito.patternlockview.utils.ResourceUtils;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.example.app.ads.helper.GiftIconHelper;
import com.talvelor.unlock.voice.screen.speak.phone.password.R;
import com.talvelor.unlock.voice.screen.speak.phone.password.billing.adshelper.AdsManager;
import com.talvelor.unlock.voice.screen.speak.phone.password.billing.inapp.InAppPurchaseHelper;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.AppHelper;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.Share;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the click listener for the PIN keypad, clear key, mic, forgot button and back view; the
 * remove-ads icon gets its own listener instead.
 */
public class OneTimeBackupActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this in onCreate and used as the Context for preferences, toasts, intents and
     * resources.
     */
    private OneTimeBackupActivity activity;

    /**
     * Three input panels: voice, PIN and pattern; initViewAction makes at most one of them
     * visible, depending on the mode and the stored values.
     */
    private ConstraintLayout cl_otb_voice, cl_otb_pin, cl_pin_dot, cl_otb_pattern;
    private LinearLayout ll_voice_user_pass;
    private ImageButton btn_pin_clear;
    private PatternLockView plv_pattern_patternlockview;
    private ImageView ll_voice_back, iv_voice_mic, iv_pin_dot_1, iv_pin_dot_2, iv_pin_dot_3, iv_pin_dot_4, main_remove_ads;
    private TextView txt_voice_hint, txt_voice_error, txt_voice_user_pass, txt_one_titel;
    private Button btn_otb_forgot, btn_pin_1, btn_pin_2, btn_pin_3, btn_pin_4, btn_pin_5, btn_pin_6, btn_pin_7, btn_pin_8, btn_pin_9, btn_pin_0;
    private FrameLayout fl_adplaceholder;

    /**
     * Name of the screen to open after a successful check; PassSelectedBackupIntent accepts
     * "PatternPassword", "VoicePassword" or "PinPassword". It is assigned only inside the two
     * switch cases of initViewAction.
     */
    private String checkPassword;
    /**
     * codeString holds the PIN digits typed so far (0 to MAX_LENGTH characters); save_pattern
     * holds the last completed pattern as a string and is reset to "" after a failed attempt.
     */
    private String codeString = "", save_pattern;
    /**
     * Count of wrong attempts, capped at 2 by CheckWrongPass; it is never reset while the activity
     * lives.
     */
    private int CheckWrongPassStatus = 0;
    /**
     * PIN length; it matches the four dot views that setDotImagesState colours and the stored-PIN
     * length that initViewAction requires.
     */
    private int MAX_LENGTH = 4;
    /**
     * Request code for the speech recognizer, kept apart from 100, which onActivityResult uses for
     * the SecurityActivity result.
     */
    protected final int voiceRequestCode = 201;

    /**
     * Loaded only in voice mode when ads are needed, to shake the remove-ads icon once.
     */
    Animation shakeAnimation;

    /**
     * Created in initViewAction; onRemoveAds and the purchase callback depend on it, so it must
     * exist before any click can reach the remove-ads icon.
     */
    private InAppPurchaseHelper inAppPurchaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_time_backup);
        activity = this;

        // Ads are loaded up front only when AdsManager reports that they are still needed.
        AdsManager adsManager = new AdsManager(activity);
        if (adsManager.isNeedToShowAds()) {
            Share.LoadAds(activity);
        }

        // Order matters: initView binds every view field the next two methods dereference, and
        // initViewListener comes after initViewAction so that inAppPurchaseHelper is built before
        // any listener can call onRemoveAds.
        initView();
        initViewAction();
        initViewListener();

    }

    /**
     * Binds every view field from activity_one_time_backup; any id missing from that layout leaves
     * its field null.
     */
    private void initView() {
        cl_otb_voice = findViewById(R.id.cl_otb_voice);
        cl_otb_pin = findViewById(R.id.cl_otb_pin);
        cl_pin_dot = findViewById(R.id.cl_pin_dot);
        cl_otb_pattern = findViewById(R.id.cl_otb_pattern);

        ll_voice_user_pass = findViewById(R.id.ll_voice_user_pass);

        btn_pin_clear = findViewById(R.id.btn_pin_clear);

        plv_pattern_patternlockview = findViewById(R.id.plv_pattern_patternlockview);

        ll_voice_back = findViewById(R.id.ll_voice_back);

        iv_voice_mic = findViewById(R.id.iv_voice_mic);

        iv_pin_dot_1 = findViewById(R.id.iv_pin_dot_1);
        iv_pin_dot_2 = findViewById(R.id.iv_pin_dot_2);
        iv_pin_dot_3 = findViewById(R.id.iv_pin_dot_3);
        iv_pin_dot_4 = findViewById(R.id.iv_pin_dot_4);

        main_remove_ads = findViewById(R.id.main_remove_ads);

        txt_voice_hint = findViewById(R.id.txt_voice_hint);
        txt_voice_error = findViewById(R.id.txt_voice_error);
        txt_voice_user_pass = findViewById(R.id.txt_voice_user_pass);

        txt_one_titel = findViewById(R.id.txt_one_titel);

        btn_otb_forgot = findViewById(R.id.btn_otb_forgot);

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

        fl_adplaceholder = findViewById(R.id.fl_adplaceholder);
    }

    private void initViewAction() {
        // A dot count of 3 gives a 3x3 grid of nine dots, so each dot in the pattern string is one
        // digit.
        plv_pattern_patternlockview.setDotCount(3);
        plv_pattern_patternlockview.setDotNormalSize((int) ResourceUtils.getDimensionInPx(this, R.dimen.pattern_lock_dot_size));
        plv_pattern_patternlockview.setPathWidth((int) ResourceUtils.getDimensionInPx(this, R.dimen.pattern_lock_path_width));
        // In CORRECT mode the path is drawn in the correct-state colour, which onComplete later
        // retints to show success (selectPinDot) or failure (unselectPinDot).
        plv_pattern_patternlockview.setViewMode(PatternLockView.PatternViewMode.CORRECT);
        plv_pattern_patternlockview.setDotAnimationDuration(150);
        plv_pattern_patternlockview.setPathEndAnimationDuration(100);
        plv_pattern_patternlockview.setInStealthMode(false);
        plv_pattern_patternlockview.setTactileFeedbackEnabled(true);
        plv_pattern_patternlockview.setInputEnabled(true);

        Intent intent = getIntent();
        String checkVoicePass = intent.getStringExtra("checkVoicePass");
        // Callers must supply "checkVoicePass", because a Java switch on a null String throws
        // NullPointerException; any other value matches no case and leaves the panels as the
        // layout declares them.
        switch (checkVoicePass) {
            case "BackupPassword":
                AdsManager adsManager = new AdsManager(activity);
                // The gift ad loads only when ads are still needed and the device is online.
                if (adsManager.isNeedToShowAds() && AppHelper.isOnline(getApplicationContext())) {
                    GiftIconHelper.loadGiftAd(activity,
                            (LottieAnimationView) findViewById(R.id.main_la_gift),
                            (LottieAnimationView) findViewById(R.id.main_la_gift_blast));
                }

                if (SharedPrefs.contain(activity, "PinPassword")) {
                    if (!SharedPrefs.getString(activity, "PinPassword").isEmpty()) {
                        // A stored PIN is offered only when it is exactly 4 characters long,
                        // matching MAX_LENGTH and the four dot views.
                        if (SharedPrefs.getString(activity, "PinPassword").length() == 4) {

                            cl_otb_voice.setVisibility(View.INVISIBLE);
                            main_remove_ads.setVisibility(View.GONE);
                            fl_adplaceholder.setVisibility(View.GONE);
                            cl_otb_pin.setVisibility(View.VISIBLE);
                            cl_otb_pattern.setVisibility(View.INVISIBLE);

                            txt_one_titel.setText("PIN Password");

                        }
                    }
                }
                // Runs after the PIN check, so when both a 4-character PIN and a pattern longer
                // than 3 characters are stored, this block overwrites the visibility set above and
                // the pattern panel wins.
                if (SharedPrefs.contain(activity, "pattern_code")) {
                    if (!SharedPrefs.getString(activity, "pattern_code").isEmpty()) {
                        if (SharedPrefs.getString(activity, "pattern_code").length() > 3) {

                            cl_otb_voice.setVisibility(View.INVISIBLE);
                            main_remove_ads.setVisibility(View.GONE);
                            fl_adplaceholder.setVisibility(View.GONE);
                            cl_otb_pin.setVisibility(View.INVISIBLE);
                            cl_otb_pattern.setVisibility(View.VISIBLE);

                            txt_one_titel.setText("Pattern Password");

                        }
                    }
                }

                // In backup mode the target screen comes from the caller's "checkBackUpPass"
                // extra, not from what was stored.
                checkPassword = intent.getStringExtra("checkBackUpPass");
                break;
            case "VoicePassword":
                // Voice mode switches panels and sets checkPassword only when a non-empty voice
                // phrase is stored.
                if (SharedPrefs.contain(activity, "VoicePassword")) {
                    if (!SharedPrefs.getString(activity, "VoicePassword").isEmpty()) {

                        cl_otb_voice.setVisibility(View.VISIBLE);
                        main_remove_ads.setVisibility(View.VISIBLE);
                        fl_adplaceholder.setVisibility(View.GONE);
                        cl_otb_pin.setVisibility(View.INVISIBLE);
                        cl_otb_pattern.setVisibility(View.INVISIBLE);


                        txt_one_titel.setText("Voice Password");

                        checkPassword = "VoicePassword";


                        // The same ads check decides what the icon does: a shaking remove-ads
                        // image when ads are needed, otherwise a share image; onRemoveAds branches
                        // on that check again at click time.
                        AdsManager ads = new AdsManager(activity);
                        if(ads.isNeedToShowAds()){
                            main_remove_ads.setVisibility(View.VISIBLE);
                            main_remove_ads.setImageResource(R.drawable.ic_ads_remove);
                            shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
                            shakeAnimation.setRepeatCount(0);
                            main_remove_ads.startAnimation(shakeAnimation);
                        }else{
                            main_remove_ads.setVisibility(View.VISIBLE);
                            main_remove_ads.setImageResource(R.mipmap.share);
                        }
                    }
                }
                break;
        }

        // Hidden at the start; CheckWrongPass makes it visible after the third wrong entry.
        btn_otb_forgot.setVisibility(View.GONE);

        inAppPurchaseHelper = new InAppPurchaseHelper();
        // onCreate runs on the UI thread, so runOnUiThread executes this Runnable at once rather
        // than deferring it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    inAppPurchaseHelper.initBillingClient(OneTimeBackupActivity.this, new InAppPurchaseHelper.OnPurchased() {
                        @Override
                        public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                            // The product list is loaded only after a successful billing setup;
                            // any other response code is just logged, and purchases stay
                            // unavailable.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                inAppPurchaseHelper.initProductsScope();
                                Log.e("TAG", "IN_APP_BILLING | Done");
                            } else {
                                Log.e("TAG", "IN_APP_BILLING | default");
                            }
                        }

                        @Override
                        public void onProductAlreadyOwn() {
                        }

                        @Override
                        public void onBillingKeyNotFound(@NonNull String billingKey) {
                        }

                        @Override
                        public void onPurchasedSuccess(@NonNull Purchase purchase) {
                            Log.e("onProductPurchased", "Purchased");
                            removeAds();
                            Share.showAlert(activity,activity.getString(R.string.app_name),activity.getString(R.string.remove_ads_msg));
                        }

                        @Override
                        public void onBillingUnavailable() {
                        }
                    });
                } catch (Exception e) {
                }

            }
        });
    }

    private void initViewListener() {
        // The remove-ads icon uses its own listener, so its id never reaches the onClick switch.
        main_remove_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRemoveAds();
            }
        });
        iv_voice_mic.setOnClickListener(this);
        btn_otb_forgot.setOnClickListener(this);
        ll_voice_back.setOnClickListener(this);

        // Pattern input is handled only through onComplete in mPatternLockViewListener.
        plv_pattern_patternlockview.addPatternLockListener(mPatternLockViewListener);

        btn_pin_clear.setOnClickListener(this);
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

    @Override
    public void onClick(View v) {
        // Dispatches on view id; each digit key appends its digit through createPassword, and the
        // mic-related ids share one path to the speech recognizer.
        switch (v.getId()) {
            case R.id.ll_voice_back:
                onBackPressed();
                break;
            case R.id.iv_voice_mic:
                case R.id.iv_google_mic:
            case R.id.txt_google_try:
                onMicClicked();
                break;
            case R.id.btn_otb_forgot:
                ForgotPassword();
                break;
            case R.id.btn_pin_clear:
                onClear();
                break;
            case R.id.btn_pin_1:
                createPassword("1");
                break;
            case R.id.btn_pin_2:
                createPassword("2");
                break;
            case R.id.btn_pin_3:
                createPassword("3");
                break;
            case R.id.btn_pin_4:
                createPassword("4");
                break;
            case R.id.btn_pin_5:
                createPassword("5");
                break;
            case R.id.btn_pin_6:
                createPassword("6");
                break;
            case R.id.btn_pin_7:
                createPassword("7");
                break;
            case R.id.btn_pin_8:
                createPassword("8");
                break;
            case R.id.btn_pin_9:
                createPassword("9");
                break;
            case R.id.btn_pin_0:
                createPassword("0");
                break;
        }
    }

    /**
     * With ads still active it starts the purchase flow, and the result arrives in
     * onPurchasedSuccess; otherwise the icon works as a share button and the ad slot is hidden.
     */
    private void onRemoveAds() {
        AdsManager ad= new AdsManager(activity);
        if(ad.isNeedToShowAds()){
            inAppPurchaseHelper.purchaseProductScope("com.voicetounlocl.adsremove", false);
        }else{
            share_app();
            fl_adplaceholder.setVisibility(View.GONE);
        }
    }

    /**
     * Reflects a completed purchase in the UI: the icon switches to share and the ad container is
     * hidden.
     */
    private void removeAds() {
        main_remove_ads.setImageResource(R.mipmap.share);
        fl_adplaceholder.setVisibility(View.GONE);
    }

    /**
     * Works as a backspace: it drops the last digit and redraws the dots, and does nothing when no
     * digit has been typed.
     */
    private void onClear() {
        if (codeString.length() > 0) {
            codeString = removeLastChar(codeString);
            setDotImagesState();
        }
    }

    private void ForgotPassword() {
        Intent intent;
        // "newPIN" is sent when either preference key is missing or the question or the answer is
        // empty. "forgot" is sent when both are set. The result arrives in onActivityResult under
        // request code 100.
        if (SharedPrefs.contain(activity, "backup_question") && SharedPrefs.contain(activity, "backup_answer")) {
            if (SharedPrefs.getString(activity, "backup_question").isEmpty() || SharedPrefs.getString(activity, "backup_answer").isEmpty()) {
                Toast.makeText(activity, "Your security question answers not find so please select your security question answers and forgot your password.", Toast.LENGTH_SHORT).show();
                intent = new Intent(activity, SecurityActivity.class);
                intent.putExtra("what", "newPIN");
            } else {
                intent = new Intent(activity, SecurityActivity.class);
                intent.putExtra("what", "forgot");
            }
        } else {
            Toast.makeText(activity, "Your security question answers not find so please select your security question answers and forgot your password.", Toast.LENGTH_SHORT).show();
            intent = new Intent(activity, SecurityActivity.class);
            intent.putExtra("what", "newPIN");
        }
        startActivityForResult(intent, 100);
    }

    /**
     * Starts the system speech recognizer in free-form mode in the device's default language; its
     * result returns to onActivityResult under voiceRequestCode. If no recognizer activity exists,
     * the ActivityNotFoundException is caught and a toast is shown instead.
     */
    private void onMicClicked() {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Handles two request codes: 100 for the SecurityActivity result and voiceRequestCode
        // (201) for speech recognition.
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    // On RESULT_OK the result intent must be present and carry "situation". "set"
                    // stores a new question and answer and then forwards; "get" forwards directly;
                    // any other value does nothing.
                    switch (data.getStringExtra("situation")) {
                        case "set":
                            String question = data.getStringExtra("question");
                            SharedPrefs.save(activity, "backup_question", question);
                            String answer = data.getStringExtra("answer");
                            SharedPrefs.save(activity, "backup_answer", answer);
                            PassSelectedBackupIntent();
                            break;
                        case "get":
                            PassSelectedBackupIntent();
                            break;
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(activity, "You can not forget your password", Toast.LENGTH_SHORT).show();
                }
                break;
            case voiceRequestCode:
                if (requestCode == voiceRequestCode && resultCode == RESULT_OK) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Only the recognizer's top hypothesis is used; for example, results ["open
                    // door", "open the door"] compare only "open door" against the stored phrase.
                    String userPass = result.get(0);
                    txt_voice_user_pass.setText(userPass);

                    ll_voice_user_pass.setVisibility(View.VISIBLE);
                    txt_voice_hint.setVisibility(View.VISIBLE);
                    txt_voice_error.setVisibility(View.INVISIBLE);
                    // An empty transcript neither forwards nor counts as a wrong attempt;
                    // otherwise the comparison ignores case, so "Open Door" matches a stored "open
                    // door".
                    if (!userPass.isEmpty()) {
                        if (userPass.equalsIgnoreCase(SharedPrefs.getString(activity, "VoicePassword"))) {
                            PassSelectedBackupIntent();
                        } else {
                            CheckWrongPass();
                            Toast.makeText(activity, "Password do not match please try again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps checkPassword to a target activity; an empty or unknown value returns without
     * navigating, and the user stays here.
     */
    private void PassSelectedBackupIntent() {
        Intent intent;
        if (checkPassword.isEmpty()) {
            return;
        }
        if (checkPassword.length() == 0) {
            return;
        }

        switch (checkPassword) {
            case "PatternPassword":
                intent = new Intent(activity, PatternPasswordActivity.class);
                break;
            case "VoicePassword":
                intent = new Intent(activity, VoiceActivity.class);
                break;
            case "PinPassword":
                intent = new Intent(activity, PinPasswordActivity.class);
                break;
            default:
                return;
        }
        startActivity(intent);

        // Must follow startActivity to apply the slide transition; finish() then removes this
        // screen from the back stack, so Back does not return to the check.
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
        finish();
    }

    /**
     * Counts up to two misses and reveals the forgot button on the third. Trace: 0 becomes 1, 1
     * becomes 2, then the third call takes the else branch. The count stays at 2, so every later
     * miss keeps the button shown.
     */
    private void CheckWrongPass() {
        if (CheckWrongPassStatus < 2) {
            ++CheckWrongPassStatus;
        } else {
            btn_otb_forgot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends the digit only while fewer than MAX_LENGTH digits exist, then checks once exactly
     * four are present. Example: stored "1234" and keys 1, 2, 3, 5 give "1235", which does not
     * match, so the count goes up, the entry is cleared, the dots shake and reset, and the next
     * key starts a new entry.
     */
    private void createPassword(String digit) {
        if (codeString.length() < MAX_LENGTH) {
            codeString += digit;
            setDotImagesState();
        }
        if (codeString.length() == MAX_LENGTH) {
            // Compares against the stored PinPassword, ignoring case; a match opens the target
            // screen and finishes this one.
            if (codeString.equalsIgnoreCase(SharedPrefs.getString(activity, "PinPassword"))) {
                PassSelectedBackupIntent();
            } else {
                CheckWrongPass();
                codeString = "";
                shakeAnimationPin();
                setDotImagesState();
                Toast.makeText(this, "  Wrong Password", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Shakes the PIN dots row
    private void shakeAnimationPin() {
        Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
        cl_pin_dot.startAnimation(shakeAnimation); // starts animation
    }

    /**
     * Returns the string without its final character, for example "123" becomes "12"; null or
     * empty input is returned unchanged.
     */
    private String removeLastChar(String text) {
        if (text == null || text.length() == 0) {
            return text;
        }
        return text.substring(0, text.length() - 1);
    }

    /**
     * Colours the first N dots with selectPinDot and the rest with unselectPinDot, where N is the
     * current PIN length; lengths above 4 match no case, and createPassword never lets codeString
     * grow past 4.
     */
    private void setDotImagesState() {
        switch (codeString.length()) {
            case 0:
                iv_pin_dot_1.setColorFilter(activity.getResources().getColor(R.color.unselectPinDot));
                iv_pin_dot_2.setColorFilter(activity.getResources().getColor(R.color.unselectPinDot));
                iv_pin_dot_3.setColorFilter(activity.getResources().getColor(R.color.unselectPinDot));
                iv_pin_dot_4.setColorFilter(activity.getResources().getColor(R.color.unselectPinDot));
                break;
            case 1:
                iv_pin_dot_1.setColorFilter(activity.getResources().getColor(R.color.selectPinDot));
                iv_pin_dot_2.setColorFilter(activity.getResources().getColor(R.color.unselectPinDot));
                iv_pin_dot_3.setColorFilter(activity.getResources().getColor(R.color.unselectPinDot));
                iv_pin_dot_4.setColorFilter(activity.getResources().getColor(R.color.unselectPinDot));
                break;
            case 2:
                iv_pin_dot_1.setColorFilter(activity.getResources().getColor(R.color.selectPinDot));
                iv_pin_dot_2.setColorFilter(activity.getResources().getColor(R.color.selectPinDot));
                iv_pin_dot_3.setColorFilter(activity.getResources().getColor(R.color.unselectPinDot));
                iv_pin_dot_4.setColorFilter(activity.getResources().getColor(R.color.unselectPinDot));
                break;
            case 3:
                iv_pin_dot_1.setColorFilter(activity.getResources().getColor(R.color.selectPinDot));
                iv_pin_dot_2.setColorFilter(activity.getResources().getColor(R.color.selectPinDot));
                iv_pin_dot_3.setColorFilter(activity.getResources().getColor(R.color.selectPinDot));
                iv_pin_dot_4.setColorFilter(activity.getResources().getColor(R.color.unselectPinDot));
                break;
            case 4:
                iv_pin_dot_1.setColorFilter(activity.getResources().getColor(R.color.selectPinDot));
                iv_pin_dot_2.setColorFilter(activity.getResources().getColor(R.color.selectPinDot));
                iv_pin_dot_3.setColorFilter(activity.getResources().getColor(R.color.selectPinDot));
                iv_pin_dot_4.setColorFilter(activity.getResources().getColor(R.color.selectPinDot));
                break;
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity, so
     * the posted Runnable runs on that thread.
     */
    private Handler removePatternHandler = new Handler();
    /**
     * Clears the drawn pattern; it is posted 2000 ms after a rejected pattern so the user sees the
     * failure tint and shake before the grid resets.
     */
    private Runnable removePatternRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e("LockScreenService-2", "run -> run");
            plv_pattern_patternlockview.clearPattern();
        }
    };

    /**
     * Only onComplete acts; the start, progress and cleared callbacks are empty.
     */
    private PatternLockViewListener mPatternLockViewListener = new PatternLockViewListener() {
        @Override
        public void onStarted() {
        }

        @Override
        public void onProgress(List<PatternLockView.Dot> progressPattern) {
        }

        @Override
        public void onComplete(List<PatternLockView.Dot> pattern) {
            Log.e(getClass().getName(), "Pattern complete");
            // The pattern string has one digit per joined dot on the 3x3 grid, so a length of 3 or
            // less means fewer than four dots, which is rejected before any comparison.
            save_pattern = PatternLockUtils.patternToString(plv_pattern_patternlockview, pattern);
            if (save_pattern == null || save_pattern.length() <= 3) {
                plv_pattern_patternlockview.setCorrectStateColor(activity.getResources().getColor(R.color.unselectPinDot));
                save_pattern = "";
                shakeAnimationPattern();
                removePatternHandler.postDelayed(removePatternRunnable, 2000);

                Toast.makeText(activity, "Please connect minimum 4 dots to create your pattern", Toast.LENGTH_SHORT).show();
            } else {
                // With no stored pattern longer than 3 characters, a valid-length drawing does
                // nothing: it does not navigate, count a miss or clear itself.
                if (SharedPrefs.contain(activity,"pattern_code") && !SharedPrefs.getString(activity,"pattern_code").isEmpty()) {
                    if (SharedPrefs.getString(activity,"pattern_code").length() > 3) {

                        // Matching ignores case, the same as the PIN and voice checks; a match
                        // tints the path with selectPinDot and then forwards.
                        if (save_pattern.equalsIgnoreCase(SharedPrefs.getString(activity, "pattern_code"))) {

                            plv_pattern_patternlockview.setCorrectStateColor(activity.getResources().getColor(R.color.selectPinDot));
                            PassSelectedBackupIntent();
                        } else {
                            // A mismatch counts a wrong attempt, shakes the grid, tints the path
                            // with unselectPinDot and schedules the delayed clear.
                            CheckWrongPass();
                            shakeAnimationPattern();
                            save_pattern = "";
                            plv_pattern_patternlockview.setCorrectStateColor(activity.getResources().getColor(R.color.unselectPinDot));
                            removePatternHandler.postDelayed(removePatternRunnable, 2000);
                            Toast.makeText(activity, "Please draw correct pattern", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }

        @Override
        public void onCleared() {
        }
    };

    // Shakes the pattern lock view
    private void shakeAnimationPattern() {
        Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_pattern);
        plv_pattern_patternlockview.startAnimation(shakeAnimation); // starts animation
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("OneTimeBackupActivity-2", "onDestroy -> ");


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.e("VoiceActivity-1", "onBackPressed -> ");


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Opens a chooser to share a plain-text message whose subject is the app name; any exception
     * while building or launching it is only printed.
     */
    private void share_app() {
        Log.e("click", "share_app: ");

        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);

            sendIntent.setType("text/plain");
            String sAux = getResources().getString(R.string.app_name);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "" + sAux);
            // The body combines the lower-cased app name with a store link built from
            // getPackageName().
            sAux = "Download this amazing " + getString(R.string.app_name).toLowerCase() + " app from play store\n\n\n";
            sAux = sAux + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n";
            sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);
            startActivity(Intent.createChooser(sendIntent, "choose one"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
