/*
 * Lets the user set an unlock pattern in two rounds: draw it and press Next, then draw it again
 * and press Confirm. The button's own text ("Next" or "Confirm") is the state the click handler
 * and the pattern listener both read. The listener writes each finished drawing into save_pattern,
 * and Next copies it into final_pattern for the later comparison. On a match the pattern is parked
 * under Share.TEMP_PATTERN. The screen then finishes if a backup question and answer already
 * exist, or opens SecurityActivity, whose result in onActivityResult saves the pattern together
 * with the question and answer.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.andrognito.patternlockview.utils.ResourceUtils;
import com.example.app.ads.helper.GiftIconHelper;
import com.talvelor.unlock.voice.screen.speak.phone.password.R;
import com.talvelor.unlock.voice.screen.speak.phone.password.billing.adshelper.AdsManager;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.AppHelper;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.Share;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.SharedPrefs;

import java.util.List;

public class PatternPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ll_pattern_back;
    private TextView txt_pattern_hint, txt_pattern_confirem;
    private ConstraintLayout cl_pattern_view;
    private PatternLockView plv_pattern_patternlockview;
    private Button btn_pattern_confirm;

    /**
     * final_pattern holds the first-round pattern. save_pattern holds the latest finished drawing
     * and is reset to "" after Next and after a failed confirm, so a stale drawing is never
     * compared.
     */
    private String final_pattern, save_pattern;
    private PatternPasswordActivity activity;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so the delayed runnable may touch the view. The runnable wipes the drawn pattern and
     * is posted with a delay so the shake and colour stay visible first.
     */
    private Handler removePatternHandler = new Handler();
    private Runnable removePatternRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e("LockScreenService-2", "run -> run");
            plv_pattern_patternlockview.clearPattern();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern_password);
        activity = PatternPasswordActivity.this;

        // Ads are loaded only when AdsManager reports they are needed.
        if (new AdsManager(this).isNeedToShowAds()) {
            Share.LoadAds(activity);
        }
        // Order matters: initView fills the view fields that initViewAction configures and
        // initViewListener attaches listeners to; calling the others first would hit null fields.
        initView();
        initViewAction();
        initViewListener();
    }

    private void initView() {
        ll_pattern_back = findViewById(R.id.ll_pattern_back);
        txt_pattern_hint = findViewById(R.id.txt_pattern_hint);
        txt_pattern_confirem = findViewById(R.id.txt_pattern_confirem);
        cl_pattern_view = findViewById(R.id.cl_pattern_view);
        plv_pattern_patternlockview = findViewById(R.id.plv_pattern_patternlockview);
        btn_pattern_confirm = findViewById(R.id.btn_pattern_confirm);
    }

    private void initViewAction() {
        if (new AdsManager(activity).isNeedToShowAds()) {
            if (AppHelper.isOnline(getApplicationContext())) {
                LottieAnimationView main_la_gift = findViewById(R.id.main_la_gift);
                LottieAnimationView main_la_gift_blast = findViewById(R.id.main_la_gift_blast);

                GiftIconHelper.loadGiftAd(activity, main_la_gift, main_la_gift_blast);
            }

        }

        // In the first round only the hint is shown; Next swaps it for the confirm prompt.
        txt_pattern_hint.setVisibility(View.VISIBLE);
        txt_pattern_confirem.setVisibility(View.INVISIBLE);

        // On a 3x3 grid each dot's index is 0 to 8, so patternToString gives one digit per dot. A
        // string length above 3 therefore means at least four dots were joined.
        plv_pattern_patternlockview.setDotCount(3);
        plv_pattern_patternlockview.setDotNormalSize((int) ResourceUtils.getDimensionInPx(this, R.dimen.pattern_lock_dot_size));
        plv_pattern_patternlockview.setPathWidth((int) ResourceUtils.getDimensionInPx(this, R.dimen.pattern_lock_path_width));
        // CORRECT mode draws the path in the correct-state colour, which onComplete recolours to
        // signal a good or bad drawing.
        plv_pattern_patternlockview.setViewMode(PatternLockView.PatternViewMode.CORRECT);
        plv_pattern_patternlockview.setDotAnimationDuration(150);
        plv_pattern_patternlockview.setPathEndAnimationDuration(100);
        plv_pattern_patternlockview.setInStealthMode(false);
        plv_pattern_patternlockview.setTactileFeedbackEnabled(true);
        plv_pattern_patternlockview.setInputEnabled(true);
    }

    private void initViewListener() {
        ll_pattern_back.setOnClickListener(this);
        btn_pattern_confirm.setOnClickListener(this);
        plv_pattern_patternlockview.addPatternLockListener(mPatternLockViewListener);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.e("PatternActivity-1", "onBackPressed -> ");
    }

    @Override
    public void onClick(View v) {
        // Back and confirm share this listener and are told apart by view id.
        switch (v.getId()) {
            case R.id.btn_pattern_confirm:
                onConfirmClicked();
                break;
            case R.id.ll_pattern_back:
                onBackPressed();
                break;
        }
    }

    /**
     * The switch compares the visible button text, so renaming the "Next" or "Confirm" labels
     * breaks the flow. Any other text does nothing.
     */
    private void onConfirmClicked() {
        switch (btn_pattern_confirm.getText().toString()) {
            case "Next":
                // save_pattern is null until a first drawing completes. Four digits, for example
                // "0124", pass; three, for example "012", trigger the toast.
                if (save_pattern != null && save_pattern.length() > 3) {
                    btn_pattern_confirm.setText("Confirm");
                    final_pattern = save_pattern;
                    // Emptying save_pattern and clearing the view forces a fresh drawing in the
                    // confirm round. Pressing Confirm without drawing compares "" and fails.
                    save_pattern = "";
                    Log.e("final_pattern", "onClick -> ");
                    plv_pattern_patternlockview.clearPattern();
                    txt_pattern_hint.setVisibility(View.INVISIBLE);
                    txt_pattern_confirem.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(activity, "Please connect minimum 4 dots to create your pattern.", Toast.LENGTH_SHORT).show();
                }
                break;
            case "Confirm":
                if (save_pattern.equals(final_pattern)) {
                    // The pattern is stored under a temporary key first; onActivityResult reads it
                    // back and saves it as pattern_code once the security question is chosen.
                    SharedPrefs.save(activity, Share.TEMP_PATTERN, final_pattern);
                    Toast.makeText(activity, "Your Pattern Password Set Successfully", Toast.LENGTH_SHORT).show();

                    //To remove old password
                    if (SharedPrefs.contain(activity, "PinPassword") && !SharedPrefs.getString(activity, "PinPassword").isEmpty() && SharedPrefs.getString(activity, "PinPassword").length() == 4) {
                        // A stored PIN is blanked only when it is exactly four characters, so the
                        // new pattern replaces it as the active lock.
                        SharedPrefs.save(activity, "PinPassword", "");
                    }

                    // Both backup keys must exist and be non-empty to finish at once. If either is
                    // missing or blank, SecurityActivity is opened with request code 100 to
                    // collect them.
                    if (SharedPrefs.contain(activity, "backup_question") && SharedPrefs.contain(activity, "backup_answer")) {
                        if (SharedPrefs.getString(activity, "backup_question").isEmpty() || SharedPrefs.getString(activity, "backup_answer").isEmpty()) {
                            Intent intent = new Intent(activity, SecurityActivity.class);
                            intent.putExtra("what", "newPIN");
                            startActivityForResult(intent, 100);
                        } else {
                            SharedPrefs.save(activity, "pattern_code", final_pattern);
                            // BackupActivity exposes a static instance; finishing it stops the
                            // user from landing back on it after this screen closes.
                            if (BackupActivity.activity != null) {
                                BackupActivity.activity.finish();
                            }
                            finish();
                        }
                    } else {
                        Intent intent = new Intent(activity, SecurityActivity.class);
                        intent.putExtra("what", "newPIN");
                        startActivityForResult(intent, 100);
                    }
                } else {
                    Toast.makeText(activity, "Wrong pattern password please draw correct pattern password.", Toast.LENGTH_SHORT).show();
                    shakeAnimation();
                    // The failed drawing is discarded and the view is cleared after 2 seconds, so
                    // the user redraws while still in the Confirm round.
                    save_pattern = "";
                    removePatternHandler.postDelayed(removePatternRunnable, 2000);
                }
                break;
        }
    }

    /**
     * The animation runs on the same pattern view the field holds, looked up again by id.
     */
    private void shakeAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake_pattern);
        findViewById(R.id.plv_pattern_patternlockview).startAnimation(animation);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled without checking requestCode. A cancel while the backup question or
        // answer is still empty reopens SecurityActivity, so the user cannot leave without one. Any
        // other non-OK result returns and this screen stays open.
        if (resultCode != RESULT_OK) {
            if (resultCode == RESULT_CANCELED) {
                if (SharedPrefs.contain(activity, "backup_question") && SharedPrefs.contain(activity, "backup_answer")) {
                    if (SharedPrefs.getString(activity, "backup_question").isEmpty() || SharedPrefs.getString(activity, "backup_answer").isEmpty()) {
                        Toast.makeText(activity, "Please Choose The Security Question And Answer In Case Of Forgetting Or Removing The Password.", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(activity, SecurityActivity.class);
                        intent.putExtra("what", "newPIN");
                        startActivityForResult(intent, 100);
                        return;
                    } else {
                        // A cancel with both answers already filled closes BackupActivity and
                        // falls through to finish() below without writing pattern_code here.
                        if (BackupActivity.activity != null) {
                            BackupActivity.activity.finish();
                        }
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
        } else {
            // The constant-first equals means a missing "situation" extra simply returns. Only
            // "set" copies TEMP_PATTERN into pattern_code and stores the returned question and
            // answer.
            if (!"set".equals(data.getStringExtra("situation"))) {
                return;
            } else {
                String pattern = SharedPrefs.getString(activity, Share.TEMP_PATTERN);
                SharedPrefs.save(activity, "pattern_code", pattern);
                SharedPrefs.save(activity, "backup_question", data.getStringExtra("question"));
                SharedPrefs.save(activity, "backup_answer", data.getStringExtra("answer"));
                Toast.makeText(activity, "Lock set successfully.", Toast.LENGTH_SHORT).show();
                if (BackupActivity.activity != null) {
                    BackupActivity.activity.finish();
                }
            }
        }
        // Only two paths reach this point: an OK result marked "set", or a cancel when both backup
        // answers are already non-empty.
        finish();
    }

    /**
     * Only onComplete does work. The other callbacks are required by the interface and left empty.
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
            // Each finished drawing overwrites save_pattern, so the buttons always act on the most
            // recent one.
            save_pattern = PatternLockUtils.patternToString(plv_pattern_patternlockview, pattern);
            // In the confirm round the colour gives instant feedback: unselectPinDot plus a shake
            // and a timed clear on mismatch, selectPinDot on match. The pattern is stored only
            // when Confirm is pressed.
            if (btn_pattern_confirm.getText().toString().equalsIgnoreCase("Confirm")) {
                if (!save_pattern.equals(final_pattern)) {
                    shakeAnimation();
                    removePatternHandler.postDelayed(removePatternRunnable, 1000 * 2);
                    plv_pattern_patternlockview.setCorrectStateColor(activity.getResources().getColor(R.color.unselectPinDot));
                } else {
                    plv_pattern_patternlockview.setCorrectStateColor(activity.getResources().getColor(R.color.selectPinDot));
                }
            } else {
                // In the first round a drawing of three or fewer dots is marked, shaken, cleared
                // after 2 seconds and rejected with a toast. The early return skips the success
                // colour.
                if (save_pattern == null || save_pattern.length() <= 3) {
                    plv_pattern_patternlockview.setCorrectStateColor(activity.getResources().getColor(R.color.unselectPinDot));
                    shakeAnimation();
                    removePatternHandler.postDelayed(removePatternRunnable, 1000 * 2);
                    Toast.makeText(activity, "please connect minimum 4 dots to create your pattern", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    plv_pattern_patternlockview.setCorrectStateColor(activity.getResources().getColor(R.color.selectPinDot));
                }
            }
        }

        @Override
        public void onCleared() {

        }
    };
}
