/*
 * Lets the user pick a backup unlock method (PIN, pattern or fingerprint) and offers one button
 * that either buys ad removal or shares the app. onResume sets checkBackUpPass once a 4-character
 * PIN or a pattern longer than 3 characters is saved in SharedPrefs. That flag decides whether the
 * PIN and pattern taps open the one-time backup check or the set-up screens, and whether
 * fingerprint may open at all. initView sets up billing, and a successful purchase turns the
 * button into a share icon and hides the ad placeholder. onCreate finds the views before
 * initViewAction and initViewListener use them.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.talvelor.unlock.voice.screen.speak.phone.password.R;
import com.talvelor.unlock.voice.screen.speak.phone.password.billing.adshelper.AdsManager;
import com.talvelor.unlock.voice.screen.speak.phone.password.billing.inapp.InAppPurchaseHelper;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.Share;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.SharedPrefs;

public class BackupActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Used as the Context for intents, toasts, alerts and SharedPrefs reads.
     */
    public static BackupActivity activity;
    private ImageView ll_backup_back, iv_backup_pattern_pass, iv_backup_pin_pass, iv_backup_finger_pass, main_remove_ads;
    private FrameLayout fl_adplaceholder;
    /**
     * Starts false, and onResume only ever sets it to true, so once true it stays true for this
     * instance.
     */
    private boolean checkBackUpPass = false;
    Animation shakeAnimation;

    private InAppPurchaseHelper inAppPurchaseHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);
        activity = this;
        initView();
        initViewAction();
        initViewListener();
    }

    private void initView() {
        fl_adplaceholder = findViewById(R.id.fl_adplaceholder);
        ll_backup_back = findViewById(R.id.ll_backup_back);
        iv_backup_pin_pass = findViewById(R.id.iv_backup_pin_pass);
        iv_backup_pattern_pass = findViewById(R.id.iv_backup_pattern_pass);
        iv_backup_finger_pass = findViewById(R.id.iv_backup_finger_pass);
        main_remove_ads = findViewById(R.id.main_remove_ads);

        inAppPurchaseHelper = new InAppPurchaseHelper();

        // onCreate runs on the UI thread, so this runnable runs at once; any exception from
        // billing setup is swallowed, leaving purchases unavailable without a message.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    inAppPurchaseHelper.initBillingClient(BackupActivity.this, new InAppPurchaseHelper.OnPurchased() {
                        @Override
                        public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                            String msg;
                            // Products are loaded only after a successful setup; any other
                            // response code just logs and leaves purchases unprepared.
                            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                msg = "IN_APP_BILLING | default";
                            } else {
                                // The BillingClient is ready. You can query purchases here.
                                inAppPurchaseHelper.initProductsScope();
                                msg = "IN_APP_BILLING | Done";
                            }
                            Log.e("TAG", msg);
                        }

                        @Override
                        public void onPurchasedSuccess(@NonNull Purchase purchase) {
                            Log.e("onProductPurchased", "Purchased");
                            removeAds();
                            Share.showAlert(activity, activity.getString(R.string.app_name), activity.getString(R.string.remove_ads_msg));
                        }

                        @Override
                        public void onProductAlreadyOwn() {

                        }

                        @Override
                        public void onBillingUnavailable() {

                        }

                        @Override
                        public void onBillingKeyNotFound(@NonNull String msg) {

                        }
                    });
                } catch (Exception e) {

                }
            }
        });
    }

    private void initViewAction() {
        // Both branches show the button; when ads are needed it shows the remove-ads icon and
        // shakes once, otherwise it shows the share icon.
        if (new AdsManager(BackupActivity.this).isNeedToShowAds()) {
            main_remove_ads.setVisibility(View.VISIBLE);
            main_remove_ads.setImageResource(R.drawable.ic_ads_remove);
            shakeAnimation = AnimationUtils.loadAnimation(BackupActivity.this, R.anim.shake_anim);
            shakeAnimation.setRepeatCount(0);
            main_remove_ads.startAnimation(shakeAnimation);
        } else {
            main_remove_ads.setVisibility(View.VISIBLE);
            main_remove_ads.setImageResource(R.mipmap.share);
        }
    }

    private void initViewListener() {
        ll_backup_back.setOnClickListener(this);
        iv_backup_pin_pass.setOnClickListener(this);
        iv_backup_pattern_pass.setOnClickListener(this);
        iv_backup_finger_pass.setOnClickListener(this);
        main_remove_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRemoveAds();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_backup_back:
                onBackPressed();
                break;
            case R.id.iv_backup_pin_pass:
                onPinPassword();
                break;
            case R.id.iv_backup_pattern_pass:
                onPatternPassword();
                break;
            case R.id.iv_backup_finger_pass:
                onFingerPrint();
                break;
        }
    }

    private void onFingerPrint() {

        // Fingerprint needs both a saved backup PIN or pattern and a "backup item" entry; without
        // them the user only gets a toast.
        if (checkBackUpPass && SharedPrefs.contain(BackupActivity.this, "backup item")) {
            Intent intent = new Intent(activity, FingerPrintPasswordActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);

        } else {
            Toast.makeText(activity, "Please Set Pin or Pattern as Your Backup Password First", Toast.LENGTH_SHORT).show();
        }

    }

    private void onPatternPassword() {
        Intent intent;
        // With a backup password saved, the tap goes through OneTimeBackupActivity, and the extras
        // name the pattern flow; without one it opens pattern set-up directly.
        if (checkBackUpPass) {
            intent = new Intent(activity, OneTimeBackupActivity.class);
            intent.putExtra("checkVoicePass", "BackupPassword");
            intent.putExtra("checkBackUpPass", "PatternPassword");
        } else {
            intent = new Intent(activity, PatternPasswordActivity.class);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    private void onPinPassword() {
        Intent intent;
        // Same routing as the pattern tap, but the extras name the PIN flow and set-up opens
        // PinPasswordActivity.
        if (checkBackUpPass) {
            intent = new Intent(activity, OneTimeBackupActivity.class);
            intent.putExtra("checkVoicePass", "BackupPassword");
            intent.putExtra("checkBackUpPass", "PinPassword");
        } else {
            intent = new Intent(activity, PinPasswordActivity.class);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    private void onRemoveAds() {
        AdsManager adsManager = new AdsManager(activity);
        // The ads check is repeated at tap time, so the button acts on the current purchase state,
        // not the state when the screen opened.
        if (adsManager.isNeedToShowAds()) {
            inAppPurchaseHelper.purchaseProductScope("com.voicetounlocl.adsremove", false);
        } else {
            share_app();
            fl_adplaceholder.setVisibility(View.GONE);
        }
    }

    private void removeAds() {
        // Only this screen's views change here.
        main_remove_ads.setImageResource(R.mipmap.share);
        fl_adplaceholder.setVisibility(View.GONE);
    }

    private void share_app() {
        Log.e("click", "share_app: ");
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "";
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            // The message is the app name in lower case, followed by a store link built from this
            // package's own name.
            shareBody += "Download this amazing " + getString(R.string.app_name).toLowerCase() + " app from play store\n\n\n";

            shareBody += "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n";
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "choose one"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (SharedPrefs.contain(activity, "PinPassword")) {
            // The PIN counts only at exactly 4 characters; for example "12345" leaves the flag
            // unchanged.
            if (!SharedPrefs.getString(activity, "PinPassword").isEmpty() && SharedPrefs.getString(activity, "PinPassword").length() == 4) {
                checkBackUpPass = true;
            }
        }
        if (SharedPrefs.contain(activity, "pattern_code")) {
            // The pattern counts at more than 3 characters: a 4-character code sets the flag,
            // while a 3-character code does not.
            if (!SharedPrefs.getString(activity, "pattern_code").isEmpty() && SharedPrefs.getString(activity, "pattern_code").length() > 3) {
                checkBackUpPass = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.e("BackupActivity-1", "onBackPressed -> ");
    }
}
