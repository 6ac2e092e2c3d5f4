/*
 * Shows a preview of the lock screen built from saved settings: background, clock and date
 * visibility, the time font, the password hint texts, and which backup panel (PIN or pattern) sits
 * behind the voice panel. onCreate inflates the layout and then calls initView, initViewAction and
 * initViewListener in that order, because each step uses fields the step before it assigned.
 * initViewAction also sets checkPassword, which both BackupPassword and onClick read to decide
 * which panel slides in or out. A Handler re-posts mPollTask every second to refresh the time and
 * date, and onDestroy stops that loop.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.utils.ResourceUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvelor.unlock.voice.screen.speak.phone.password.R;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.Share;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.SharedPrefs;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The activity is its own click listener, so one switch in onClick handles the three image buttons
 * registered in initViewListener.
 */
public class Preview2Activity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Holds this instance. It is assigned in onCreate before initViewAction runs, because that
     * method reads SharedPrefs and assets through it.
     */
    private Preview2Activity activity;
    /**
     * Stays empty until initViewAction finds a stored PIN or pattern. While it is empty, neither
     * switch matches a case, so no panel slides. If a four-character PIN and a pattern longer than
     * three characters are both stored, the pattern wins because it is checked last.
     */
    private String checkPassword = "";
    protected PatternLockView plv_pattern_patternlockview;
    protected CardView voice_progress_card;
    protected SpeechRecognizer voice_speech;
    private ConstraintLayout  cl_pre_voice, cl_pre_pin, cl_pre_pattern, cl_lockView,cl_pre_main;
    private ImageView iv_pre_voice,iv_main, iv_pre_flash_on,iv_pre_backup_pattern;
    private TextView txt_pre_time, txt_pre_date, txt_voice_pass_hint, txt_pin_pass_hint, txt_pattern_pass_hint;
    /**
     * Parsed from the JSON array stored under "number". In this class it is only logged.
     */
    String[] styleNumber;
    /**
     * Font file name under assets/font, taken from "fontStyle2". An empty value selects the
     * default bold font.
     */
    String fontStyle = "";

    /**
     * Switches from the voice panel to the backup panel named by checkPassword. It hides the
     * backup button and shows the voice button so the user can return. The voice panel slides out
     * to the left while the chosen panel slides in from the right. With checkPassword empty, only
     * the two buttons change visibility.
     */
    private void BackupPassword() {
        iv_pre_backup_pattern.setVisibility(View.INVISIBLE);
        iv_pre_voice.setVisibility(View.VISIBLE);
        // Each call loads new animations, and a start offset of zero makes them begin at once.
        Animation slideLeftIn = AnimationUtils.loadAnimation(this.getBaseContext(), R.anim.slide_left_in);
        slideLeftIn.setStartOffset(0);
        Animation slideRightIn = AnimationUtils.loadAnimation(this.getBaseContext(), R.anim.slide_right_in);
        slideRightIn.setStartOffset(0);
        switch (checkPassword) {
            case "PinPassword":

                cl_pre_voice.setVisibility(View.INVISIBLE);
                cl_pre_pin.setVisibility(View.VISIBLE);
                cl_pre_pattern.setVisibility(View.INVISIBLE);
                cl_pre_voice.startAnimation(slideLeftIn);
                cl_pre_pin.startAnimation(slideRightIn);
                break;

            case "PatternPassword":

                cl_pre_voice.setVisibility(View.INVISIBLE);
                cl_pre_pin.setVisibility(View.INVISIBLE);
                cl_pre_pattern.setVisibility(View.VISIBLE);
                cl_pre_voice.startAnimation(slideLeftIn);
                cl_pre_pattern.startAnimation(slideRightIn);
                break;
        }

    }

    /**
     * Applies only to the time text; the date keeps its layout font. For example, fontStyle
     * "x.ttf" loads "font/x.ttf". The method runs once from initViewAction and again on every
     * mPollTask tick.
     */
    private void SetDateAndTimeTextStyle() {
        if (!fontStyle.isEmpty()){
            Typeface custom_font = Typeface.createFromAsset(activity.getAssets(),  "font/"+fontStyle);
            txt_pre_time.setTypeface(custom_font);
        }
        else{
            Typeface custom_font = Typeface.createFromAsset(activity.getAssets(), "font/helvetica_bold.ttf");
            txt_pre_time.setTypeface(custom_font);
        }
    }

    /**
     * Must run after setContentView, since findViewById looks these ids up in the inflated
     * activity_preview layout.
     */
    protected void initView() {
        cl_pre_voice = findViewById(R.id.cl_pre_voice);
        cl_pre_pin = findViewById(R.id.cl_pre_pin);
        cl_pre_pattern = findViewById(R.id.cl_pre_pattern);
        cl_lockView = findViewById(R.id.cl_lockView);
        cl_pre_main = findViewById(R.id.cl_pre_main);
        voice_progress_card = findViewById(R.id.voice_progress_card);
        plv_pattern_patternlockview = findViewById(R.id.plv_pattern_patternlockview);
        iv_pre_backup_pattern = findViewById(R.id.iv_pre_backup_pattern);
        iv_pre_voice = findViewById(R.id.iv_pre_voice);
        iv_main = findViewById(R.id.iv_main);
        iv_pre_flash_on = findViewById(R.id.iv_pre_flash_on);
        txt_pre_time = findViewById(R.id.txt_pre_time);
        txt_pre_date = findViewById(R.id.txt_pre_date);
        txt_voice_pass_hint = findViewById(R.id.txt_voice_pass_hint);
        txt_pin_pass_hint = findViewById(R.id.txt_pin_pass_hint);
        txt_pattern_pass_hint = findViewById(R.id.txt_pattern_pass_hint);
    }

    /**
     * Hiding the progress card matters because both actions in onClick are skipped while that card
     * is visible.
     */
    protected void initViewAction() {

        voice_progress_card.setVisibility(View.GONE);
        cl_lockView.setVisibility(View.VISIBLE);

        Share.setBackground(activity, cl_pre_main);

        // Parsing needs the key to exist and be non-empty. The log line reads index 1, so the
        // stored array is expected to hold at least two items.
        if (SharedPrefs.contain(activity, "number")){
            if (!SharedPrefs.getString(activity, "number").isEmpty()){
                Gson gson = new Gson();
                String json = SharedPrefs.getString(activity,"number");
                styleNumber = gson.fromJson(json, new TypeToken<String[]>(){}.getType());
                Log.e("PreviewActivity-1000", "initViewAction -> styleNumber -> " + styleNumber[1]);
            }
        }

        if (SharedPrefs.contain(activity, "fontStyle2")){
            if (!SharedPrefs.getString(activity, "fontStyle2").isEmpty()){
                fontStyle = SharedPrefs.getString(activity, "fontStyle2");
            }
        }

        // Time and date are shown unless "DateAndTime" is stored as false. A missing key counts as
        // shown.
        if (SharedPrefs.contain(activity, "DateAndTime")) {
            if (!SharedPrefs.getBoolean(activity, "DateAndTime")) {
                txt_pre_time.setVisibility(View.INVISIBLE);
                txt_pre_date.setVisibility(View.INVISIBLE);
            } else {
                txt_pre_time.setVisibility(View.VISIBLE);
                txt_pre_date.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            txt_pre_time.setVisibility(View.VISIBLE);
            txt_pre_date.setVisibility(View.VISIBLE);
        }

        // Hints appear only when "UnlockHint" exists and is true. Each hint shows the first two
        // characters of the matching stored secret, so a stored PIN "1234" gives "Password Hint :-
        // 12". substring(0, 2) needs at least two characters.
        if (SharedPrefs.contain(activity, "UnlockHint") && SharedPrefs.getBoolean(activity, "UnlockHint")) {
            txt_voice_pass_hint.setVisibility(View.VISIBLE);
            txt_pin_pass_hint.setVisibility(View.VISIBLE);
            txt_pattern_pass_hint.setVisibility(View.VISIBLE);

            if (SharedPrefs.contain(activity, "VoicePassword") && !SharedPrefs.getString(activity, "VoicePassword").isEmpty()) {
                txt_voice_pass_hint.setText("Password Hint :- " + SharedPrefs.getString(activity, "VoicePassword").substring(0, 2));
                Log.e("PreviewActivity-12", "initViewAction -> VOICE_PASSWORD");
            }

            if (SharedPrefs.contain(activity, "PinPassword") && !SharedPrefs.getString(activity, "PinPassword").isEmpty()) {
                txt_pin_pass_hint.setText("Password Hint :- " + SharedPrefs.getString(activity, "PinPassword").substring(0, 2));
                Log.e("PreviewActivity-13", "initViewAction -> PIN_PASSWORD");
            }

            if (SharedPrefs.contain(activity, "pattern_code") && !SharedPrefs.getString(activity, "pattern_code").isEmpty()) {
                txt_pattern_pass_hint.setText("Password Hint :- " + SharedPrefs.getString(activity, "pattern_code").substring(0, 2));
                Log.e("PreviewActivity-14", "initViewAction -> PATTERN_PASSWORD");
            }

        } else {
            txt_voice_pass_hint.setVisibility(View.INVISIBLE);
            txt_pin_pass_hint.setVisibility(View.INVISIBLE);
            txt_pattern_pass_hint.setVisibility(View.INVISIBLE);
        }

        // "hh:mm" is a 12-hour clock with no AM/PM marker, so 14:05 shows as "02:05". The date
        // pattern gives the full weekday name, the full month name and a two-digit day.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm");
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, MMMM dd");
        txt_pre_time.setText(timeFormat.format(c.getTime()));
        txt_pre_date.setText(dateFormat.format(c.getTime()));

        SetDateAndTimeTextStyle();
        // Starts the refresh loop. The first tick comes one second later, because the text was
        // just set above.
        mHandler.postDelayed(mPollTask, 1000);

        // The recognizer is created only once, and this class never starts it.
        if (voice_speech == null) {
            voice_speech = SpeechRecognizer.createSpeechRecognizer(this);
        }

        // Builds a 3×3 grid with input turned off, so the pattern view is for display only.
        plv_pattern_patternlockview.setDotCount(3);
        plv_pattern_patternlockview.setDotNormalSize((int) ResourceUtils.getDimensionInPx(this, R.dimen.pattern_lock_dot_size));
        plv_pattern_patternlockview.setPathWidth((int) ResourceUtils.getDimensionInPx(this, R.dimen.pattern_lock_path_width));
        plv_pattern_patternlockview.setViewMode(PatternLockView.PatternViewMode.CORRECT);
        plv_pattern_patternlockview.setDotAnimationDuration(150);
        plv_pattern_patternlockview.setPathEndAnimationDuration(100);
        plv_pattern_patternlockview.setInStealthMode(false);
        plv_pattern_patternlockview.setTactileFeedbackEnabled(true);
        plv_pattern_patternlockview.setInputEnabled(false);

        // Selects the backup method and its button icon. A PIN counts only when it has exactly
        // four characters; a pattern counts when it has more than three characters.
        if (SharedPrefs.contain(activity, "PinPassword") && !SharedPrefs.getString(activity, "PinPassword").isEmpty()) {
            if (SharedPrefs.getString(activity, "PinPassword").length() == 4) {
                iv_pre_backup_pattern.setImageResource(R.drawable.ic_pin);
                checkPassword = "PinPassword";
            }
        }
        if (SharedPrefs.contain(activity, "pattern_code")&& !SharedPrefs.getString(activity, "pattern_code").isEmpty()) {
            if (SharedPrefs.getString(activity, "pattern_code").length() > 3) {
                iv_pre_backup_pattern.setImageResource(R.drawable.ic_pattern);
                checkPassword = "PatternPassword";
            }
        }

    }

    /**
     * Only these three views react to clicks. The flash button's case in onClick does nothing.
     */
    protected void initViewListener() {
        iv_pre_backup_pattern.setOnClickListener(this);
        iv_pre_voice.setOnClickListener(this);
        iv_pre_flash_on.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Both swap actions are ignored while the voice progress card is visible.
        switch (v.getId()) {
            case R.id.iv_pre_backup_pattern:
                if (voice_progress_card.getVisibility() != View.VISIBLE) {
                    BackupPassword();
                }
                break;
            // Reverses BackupPassword. It restores the voice panel and swaps the buttons back,
            // slides the current backup panel out to the left, and slides the voice panel in from
            // the right.
            case R.id.iv_pre_voice:
                if (voice_progress_card.getVisibility() != View.VISIBLE) {
                    cl_pre_voice.setVisibility(View.VISIBLE);
                    cl_pre_pin.setVisibility(View.INVISIBLE);
                    cl_pre_pattern.setVisibility(View.INVISIBLE);
                    iv_pre_backup_pattern.setVisibility(View.VISIBLE);
                    iv_pre_voice.setVisibility(View.INVISIBLE);
                    Animation slideLeftIn = AnimationUtils.loadAnimation(this.getBaseContext(), R.anim.slide_left_in);
                    slideLeftIn.setStartOffset(0);
                    switch (checkPassword) {
                        case "PinPassword":
                            cl_pre_pin.startAnimation(slideLeftIn);
                            break;
                        case "PatternPassword":
                            cl_pre_pattern.startAnimation(slideLeftIn);
                            break;
                    }
                    Animation slideRightIn = AnimationUtils.loadAnimation(this.getBaseContext(), R.anim.slide_right_in);
                    slideRightIn.setStartOffset(0);
                    cl_pre_voice.startAnimation(slideRightIn);
                }
                break;

            case R.id.iv_pre_flash_on:
                break;

        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the main thread. That lets mPollTask update views directly.
     */
    public final Handler mHandler = new Handler();
    /**
     * Re-posts itself at the end of each run, so it keeps refreshing the time, date and font every
     * second until onDestroy removes it.
     */
    private Runnable mPollTask = new Runnable() {
        @Override
        public void run() {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm");
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, MMMM dd");
            txt_pre_time.setText(timeFormat.format(c.getTime()));
            txt_pre_date.setText(dateFormat.format(c.getTime()));
            SetDateAndTimeTextStyle();
            mHandler.postDelayed(mPollTask, 1000);
        }
    };

    /**
     * The view setup runs only after the layout is inflated and activity is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        activity = Preview2Activity.this;
        initView();
        initViewAction();
        initViewListener();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending tick first, so the loop stops touching views once the activity is
        // destroyed.
        mHandler.removeCallbacks(mPollTask);
        super.onDestroy();
    }

}
