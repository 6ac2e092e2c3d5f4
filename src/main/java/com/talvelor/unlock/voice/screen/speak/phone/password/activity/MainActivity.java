/*
 * Hub screen of a voice-unlock lock screen. It turns stored voice, PIN and pattern passwords from
 * SharedPrefs into two flags and sends taps on four panels to the setup, backup, preview and
 * settings screens. Setting a voice password first needs the overlay permission on API 23+ and
 * then RECORD_AUDIO, and a lasting denial leads to a dialog that opens the app's system settings.
 * When both flags are set, onResume and onDestroy try to start the lock service through a
 * broadcast to OnBootReceiver. onCreate writes LockEnable as false every time the activity is
 * created.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.example.app.ads.helper.NativeAdsSize;
import com.example.app.ads.helper.NativeAdvancedModelHelper;
import com.talvelor.unlock.voice.screen.speak.phone.password.R;
import com.talvelor.unlock.voice.screen.speak.phone.password.billing.adshelper.AdsManager;
import com.talvelor.unlock.voice.screen.speak.phone.password.rateandfeedback.ExitDialogHelperKt;
import com.talvelor.unlock.voice.screen.speak.phone.password.service.LockScreenService;
import com.talvelor.unlock.voice.screen.speak.phone.password.service.OnBootReceiver;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.AppHelper;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.DisplayMetricsHandler;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.Share;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.SharedPrefs;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Ad container that onResume hides on every resume.
     */
    private FrameLayout fl_adplaceholder;
    private ConstraintLayout cl_main_voice_password, cl_main_backup_password, cl_main_preview, cl_main_settings;
    /**
     * Self reference set in onCreate and used as the Context for prefs, intents, dialogs and
     * toasts.
     */
    private MainActivity activity;
    /**
     * Set to true once VoicePassword is stored and non-empty. Neither flag is ever set back to
     * false here, so once true it stays true for the life of this instance.
     */
    private boolean checkVoicePass = false;
    /**
     * Set to true when either PinPassword or pattern_code is stored and non-empty, so either kind
     * counts as a backup.
     */
    private boolean checkBackupPass = false;
    /**
     * Chooses the microphone message in dontAskAgain. It is set just before that dialog is built
     * and reset right after.
     */
    private boolean recordForceDeny = false;

    private static final int RECORD_AUDIO_REQUEST_CODE = 101;

    /**
     * Holds the permissions still missing after the last check. onRequestPermissionsResult reads
     * it to ask for rationale, so it must still match the request that was sent.
     */
    private ArrayList<String> listPermissionsNeeded = new ArrayList<>();
    boolean ready = true;
    /**
     * Matched in onActivityResult to recognise the return from the overlay settings page.
     */
    private static int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 1617;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = MainActivity.this;
        // LockEnable is forced to false whenever this screen is created.
        SharedPrefs.savePref(this, "LockEnable", false);
        // Views must be looked up before initViewListener attaches click handlers to them.
        initView();
        initViewAction();
        initViewListener();
    }

    private void initView() {
        cl_main_voice_password = findViewById(R.id.cl_main_voice_password);
        cl_main_backup_password = findViewById(R.id.cl_main_backup_password);
        cl_main_preview = findViewById(R.id.cl_main_preview);
        cl_main_settings = findViewById(R.id.cl_main_settings);
        fl_adplaceholder = findViewById(R.id.fl_adplaceholder);
    }

    private void initViewAction() {
        // A key counts only if it exists and holds a non-empty string.
        if (SharedPrefs.contain(activity, "VoicePassword") && !SharedPrefs.getString(activity, "VoicePassword").isEmpty()) {
            checkVoicePass = true;
        }
        if (SharedPrefs.contain(activity, "PinPassword") && !SharedPrefs.getString(activity, "PinPassword").isEmpty()) {
            checkBackupPass = true;
        }
        if (SharedPrefs.contain(activity, "pattern_code") && !SharedPrefs.getString(activity, "pattern_code").isEmpty()) {
            checkBackupPass = true;
        }
    }

    private void initViewListener() {
        cl_main_voice_password.setOnClickListener(this);
        cl_main_backup_password.setOnClickListener(this);
        cl_main_preview.setOnClickListener(this);
        cl_main_settings.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_main_voice_password:
                // The overlay permission is a runtime setting only from API 23. Below that, the
                // voice setup opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(activity)) {
                        DialogForPermission();
                    } else {
                        OnVoicePassword();
                    }
                } else {
                    OnVoicePassword();
                }
                break;
            case R.id.cl_main_backup_password:
                OnBackupPassword();
                break;
            case R.id.cl_main_preview:
                OnPreview();
                break;
            case R.id.cl_main_settings:
                // Settings opens with no password checks.
                startActivity(new Intent(activity, SettingsActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
        }
    }

    /**
     * The positive button leads to the system overlay page. Cancelling simply closes the dialog
     * and nothing else happens.
     */
    private void DialogForPermission() {
        Log.e("", "DialogForPermission -> ");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Need Overlay Permission");
        builder.setMessage("This app need permission to draw overlay other apps.\nEnable the permission from setting.");
        builder.setPositiveButton("ENABLE PERMISSION", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                checkPermission();
            }
        });
        builder.setCancelable(true);
        builder.create();
        builder.show();
    }

    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(activity)) {
                // The "package:" URI opens the overlay settings for this app only. The result
                // returns through onActivityResult with request code 1617.
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE);
            }
        }
    }

    /**
     * If the microphone is granted, an existing voice password routes to OneTimeBackupActivity,
     * tagged with the "checkVoicePass" extra. Without a voice password, VoiceActivity opens to
     * record one. Otherwise the permission request goes out, and after a grant the user has to tap
     * the panel again, because the result handler does not continue the flow.
     */
    private void OnVoicePassword() {
        if (checkAndRequestPermissions()) {
            Log.e("MainActivity-3", "OnVoicePassword -> checkVoicePass -> " + checkVoicePass);
            if (checkVoicePass) {
                Intent intent = new Intent(activity, OneTimeBackupActivity.class);
                intent.putExtra("checkVoicePass", "VoicePassword");
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            } else {
                startActivity(new Intent(activity, VoiceActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                Log.e("MainActivity-4", "OnVoicePassword -> Permissions GRANT");
            }
        } else {
            // The array holds exactly the missing permissions, here only RECORD_AUDIO.
            ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), RECORD_AUDIO_REQUEST_CODE);
        }
    }

    /**
     * Only fills listPermissionsNeeded and reports whether it is empty. The actual request is made
     * by the caller.
     */
    private boolean checkAndRequestPermissions() {
        // Clearing first keeps entries from an earlier check out of the new request.
        listPermissionsNeeded.clear();

        //AudioRecord
        int recordAudioPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        if (recordAudioPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
        }
        Log.e("MainActivity-5", "listPermissionsNeeded===>" + listPermissionsNeeded);

        if (!listPermissionsNeeded.isEmpty()) {
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case RECORD_AUDIO_REQUEST_CODE: {
                // An empty grantResults, as after a cancelled request, produces no false entries,
                // so the method returns without any message.
                ArrayList<Boolean> rationale = new ArrayList<>();
                ArrayList<Boolean> granted = new ArrayList<>();
                // Fill with results
                for (int i = 0; i < grantResults.length; i++) {
                    granted.add((grantResults[i] == PackageManager.PERMISSION_GRANTED));
                }
                System.out.println("==========permissiopn--->>>>>>> " + granted);
                if (granted.contains(false)) {
                    // Rationale is asked only on API 23+, so below that the rationale list stays
                    // empty.
                    for (int i = 0; i < listPermissionsNeeded.size(); i++) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            rationale.add(shouldShowRequestPermissionRationale(listPermissionsNeeded.get(i)));
                        }
                    }
                    // A true rationale means the user refused but may still be asked again, so
                    // only a toast is shown.
                    if (rationale.contains(true)) {
                        Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                    } else {
                        try {
                            // Example: RECORD_AUDIO refused with "don't ask again" gives granted
                            // [false] and rationale [false]. The two values are equal, so
                            // recordForceDeny becomes true and the dialog carries the microphone
                            // message. An empty rationale list makes get(0) throw, and the catch
                            // then sets the flag when the first missing permission is
                            // RECORD_AUDIO.
                            System.out.println("=======" + granted.get(0) + "....." + rationale.get(0));
                            if (granted.get(0) == rationale.get(0)) {
                                activity.recordForceDeny = true;
                            }
                        } catch (Exception e) {
                            if (listPermissionsNeeded.get(0).equals(Manifest.permission.RECORD_AUDIO)) {
                                recordForceDeny = true;
                            }
                        }
                        dontAskAgain();
                        // Safe to reset here because dontAskAgain reads the flag synchronously
                        // while building its message.
                        recordForceDeny = false;
                    }
                } else return;
            }
            break;
        }
    }

    /**
     * If recordForceDeny is false, the dialog shows only a title. OK opens this app's details page
     * in the system settings.
     */
    private void dontAskAgain() {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Permissions Required");
            if (recordForceDeny) {
                builder.setMessage("Please allow permissions for Microphone.");
            }
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    // The page opens in a new task, is kept out of recents and is not kept in
                    // history, so leaving it does not leave it on the back stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
    }

    private void OnBackupPassword() {
        // Reads prefs directly rather than checkVoicePass, so a voice password saved elsewhere is
        // seen even before onResume runs.
        if (SharedPrefs.contain(activity, "VoicePassword") && !SharedPrefs.getString(activity, "VoicePassword").isEmpty()) {
            startActivity(new Intent(activity, BackupActivity.class));
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else {
            Toast.makeText(activity, "Please Set Voice Password First.", Toast.LENGTH_SHORT).show();
        }
    }

    private void OnPreview() {
        // Preview2Activity opens only when both flags are true. In every other case the combined
        // voice-and-backup toast is shown.
        if (checkVoicePass && checkBackupPass) {
            if (checkVoicePass) {
                if (checkBackupPass) {
                    startActivity(new Intent(activity, Preview2Activity.class));
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                } else {
                    Toast.makeText(activity, "Please Set Backup Password First.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, "Please Set Voice Password First.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "Please Set Voice and Backup Password First.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The check runs again 500 ms later on this thread's looper. While the overlay is
                // still not allowed, the permission dialog reappears, so the user is asked until
                // they grant it or cancel.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!Settings.canDrawOverlays(activity)) {
                            DialogForPermission();
                            Log.e("MainActivity-1", "onActivityResult -> You don't have permission");
                        } else {
                            Log.e("MainActivity-2", "onActivityResult -> You have permission");
                        }
                    }
                }, 500);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flags are refreshed here because the passwords are saved in activities started from
        // this screen. A password removed elsewhere does not clear a flag.
        if (SharedPrefs.contain(activity, "VoicePassword") && !SharedPrefs.getString(activity, "VoicePassword").isEmpty()) {
            Log.e("MainActivity-6", "onResume -> VOICE Password set");
            checkVoicePass = true;
        }
        if (SharedPrefs.contain(activity, "PinPassword") && !SharedPrefs.getString(activity, "PinPassword").isEmpty()) {
            Log.e("MainActivity-7", "onResume -> PIN Password set");
            checkBackupPass = true;
        }
        if (SharedPrefs.contain(activity, "pattern_code") && !SharedPrefs.getString(activity, "pattern_code").isEmpty()) {
            Log.e("MainActivity-8", "onResume -> PATTERN Password set");
            checkBackupPass = true;
        }
        // The backup question and answer are only logged and do not affect either flag.
        if (SharedPrefs.contain(activity, "backup_question") && !SharedPrefs.getString(activity, "backup_question").isEmpty()) {
            Log.e("MainActivity-9", "onResume -> BACKUP_QUESTION Password -> " + SharedPrefs.getString(activity, "backup_question"));
        }
        if (SharedPrefs.contain(activity, "backup_answer") && !SharedPrefs.getString(activity, "backup_answer").isEmpty()) {
            Log.e("MainActivity-10", "onResume -> BACKUP_ANSWER Password set");
        }
        // The lock service is started only once both a voice password and a backup password exist.
        if (checkVoicePass && checkBackupPass) {
            startLockServiceIfAllowed();
        }

        new AdsManager(activity).isNeedToShowAds();
        fl_adplaceholder.setVisibility(View.GONE);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.e("MainActivity-11", "onDestroy -> ");
        // The same start attempt on destroy covers the user leaving the app right after setting
        // both passwords.
        if (checkVoicePass && checkBackupPass) {
            Log.e("MainActivity-11", "both pass true");
            startLockServiceIfAllowed();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back does not finish directly. The exit dialog helper decides what happens.
        ExitDialogHelperKt.displayExitDialog(this);
    }

    /**
     * The service is never started directly. A broadcast to OnBootReceiver is sent only when
     * Share.isMyServiceRunningLock reports LockScreenService as not running, which avoids a second
     * start.
     */
    private void startLockServiceIfAllowed() {
        Intent broadcastIntent;
        Log.e("startService", "onResume -> in notification access");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.e("startService", "onResume -> version > 26");
            // On API 26+ for the manufacturers listed here, matched case-insensitively, this
            // package must first have notification-listener access. Without it, the user is sent
            // to that settings page and nothing is started on this pass.
            if (Build.MANUFACTURER.equalsIgnoreCase("oppo") || Build.MANUFACTURER.equalsIgnoreCase("xiaomi") || Build.MANUFACTURER.equalsIgnoreCase("Honor") || Build.MANUFACTURER.equalsIgnoreCase("Letv")) {
                if (!NotificationManagerCompat.getEnabledListenerPackages(getApplicationContext()).contains(getApplicationContext().getPackageName())) {
                    Toast.makeText(activity, "Please Enable Notification Access", Toast.LENGTH_LONG).show();
                    // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK because
                    // that context is not an activity.
                    getApplicationContext().startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                } else {
                    if (!Share.isMyServiceRunningLock(activity, LockScreenService.class)) {
                        Log.e("startService", "onResume -> MainActivity");
                        broadcastIntent = new Intent(activity, OnBootReceiver.class);
                        sendBroadcast(broadcastIntent);
                    } else return;
                }
            } else {
                if (!Share.isMyServiceRunningLock(activity, LockScreenService.class)) {
                    Log.e("startService", "onResume -> MainActivity");
                    broadcastIntent = new Intent(activity, OnBootReceiver.class);
                    sendBroadcast(broadcastIntent);
                } else return;
            }
        } else {
            Log.e("startService", "onResume -> version < 26");
            // Below API 26 there is no manufacturer check; only the running state decides.
            if (Share.isMyServiceRunningLock(activity, LockScreenService.class)) {
                Log.e("startService", "onResume -> service is running");
            } else {
                Log.e("startService2", "onResume2 -> service not running");
                broadcastIntent = new Intent(activity, OnBootReceiver.class);
                sendBroadcast(broadcastIntent);
            }
        }
    }

    /**
     * The activity parameter shadows the field of the same name. The native ad loads into the
     * dialog's own placeholder only when AdsManager wants ads and the device is online; otherwise
     * that placeholder is hidden.
     */
    public void openExitDialogWithNativeAd(Activity activity, String Type) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView btnNo = dialog.findViewById(R.id.btn_no);
        TextView btnYes = dialog.findViewById(R.id.btn_yes);

        Log.e("Check_Native_Ads", "openExitDialogWithNativeAd: ");
        LayoutInflater inflater = getLayoutInflater();
        if (new AdsManager(activity).isNeedToShowAds() && AppHelper.isOnline(getApplicationContext())) {
            new  NativeAdvancedModelHelper(activity).loadNativeAdvancedAd(NativeAdsSize.Custom, (FrameLayout) dialog.findViewById(R.id.fl_adplaceholder), inflater.inflate(R.layout.ph_exit_native_a,null),
                    true,
                    true, b -> {return null;},
                    () -> {return null;},
                    () -> {
                        return null;
                    });
        } else dialog.findViewById(R.id.fl_adplaceholder).setVisibility(View.GONE);

        btnNo.setOnClickListener(view -> {
            dialog.dismiss();
        });
        btnYes.setOnClickListener(view -> {
            dialog.dismiss();
            // The app closes only when Type is the empty string: it finishes, sets result 0 and
            // finishes the whole task affinity. Any other Type just dismisses the dialog.
            if (Type.equals("")) {
                activity.finish();
                activity.setResult(0);
                activity.finishAffinity();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // The width is 90% of the screen width, for example 1080 px gives 972, and the height
        // wraps the content.
        window.setLayout((int) (DisplayMetricsHandler.getScreenWidth() * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The dialog is shown only if it is not already showing.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
