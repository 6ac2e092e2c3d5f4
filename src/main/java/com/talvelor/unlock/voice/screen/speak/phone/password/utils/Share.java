/*
 * Keeps app-wide static state and helpers: preference key names, tables of digit styles and font
 * files, a single alert dialog, a 30-second countdown and a background loader. setBackground reads
 * its choices through SharedPrefs. It first loads a stored image file scaled to the saved screen
 * size, then, if a preset flag is set, a numbered preset drawable. The countdown writes counter,
 * which is -1 at start and again after each countdown ends, and on finishing it calls back into
 * the fingerprint activity through that activity's static reference. Every member used from
 * outside is static, so all callers share the same values for the life of the process.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.talvelor.unlock.voice.screen.speak.phone.password.R;
import com.talvelor.unlock.voice.screen.speak.phone.password.activity.FingerPrintPasswordActivity;
import com.talvelor.unlock.voice.screen.speak.phone.password.service.LockScreenService;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class Share implements Serializable
{
    /**
     * These are the key names passed to SharedPrefs, so renaming a value stops the app from
     * reading data already saved under the old name.
     */
    public static final String BACKUP_ANSWER = "backup_answer";
    public static final String BACKUP_ITEM = "backup item";
    public static final String BACKUP_QUESTION = "backup_question";
    public static final String BackGround_ImagebyPosition = "selectedImagebyPosition";
    public static final String BackGround_ImageUri = "selectedImageUri";
    public static final String BackGround_Position = "selectedPosition";
    public static boolean ISSTARTED = false;
    public static final String IS_ADS_REMOVED = "is_ads_removed";
    public static final String LockEnable = "LockEnable";
    public static final String PATTERN_PASSWORD = "pattern_code";
    public static final String PIN_PASSWORD = "PinPassword";
    public static final String Save_Finger = "FingerPrintSave";
    public static final String Show_Date_Time = "DateAndTime";
    public static final String Show_Unlock_Hint = "UnlockHint";
    public static final String Show_Unlock_Sound = "UnlockSound";
    /**
     * Unlike the other keys, the three TEMP_ keys are not final, so any code can reassign them at
     * runtime and change which stored entry they point to.
     */
    public static String TEMP_PASSWORD = "TempPassword";
    public static String TEMP_PATTERN = "TempPattern";
    public static String TEMP_PIN = "TempPin";
    public static final String VOICE_PASSWORD = "VoicePassword";
    /**
     * Holds the last dialog built by showAlert so the next call can dismiss it first; it keeps a
     * reference to that dialog's activity until it is replaced.
     */
    private static AlertDialog alertDialog;
    /**
     * Whole seconds left in the countdown from starttimer, or -1 when none has run or the last one
     * has finished.
     */
    public static long counter = -1;
    public static String imageUrl;
    public static AdRequest ins_adRequest = null;
    public static final String like_position = "pos";
    public static boolean securityBack = false;
    /**
     * Ten styles of ten entries each; row 0 is the plain digits "0" to "9", and every other row
     * follows the same column order, so numberStyle[style][d] is the entry for digit d.
     */
    public static String[][] numberStyle = {
            {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"},
            {"\u24ea", "\u2460", "\u2461", "\u2462", "\u2463", "\u2464", "\u2465", "\u2466", "\u2467", "\u2468"},
            {"\u0585", "\u0575", "\u0577", "\u0545", "\u056f", "\u054f", "\u0573", "\u0534", "\u0551", "\u0563"},//arm
            {"\u24ff", "\u278a", "\u278b", "\u278c", "\u278d", "\u278e", "\u278f", "\u2790", "\u2791", "\u2792"},
            {"0\u0334", "1\u0334", "2\u0334", "3\u0334", "4\u0334", "5\u0334", "6\u0334", "7\u0334", "8\u0334", "9\u0334"},
            {"0\u033d\u0353", "1\u033d\u0353", "2\u033d\u0353", "3\u033d\u0353", "4\u033d\u0353", "5\u033d\u0353", "6\u033d\u0353", "7\u033d\u0353", "8\u033d\u0353", "9\u033d\u0353"},
            {"\u24ea", "\u24f5", "\u24f6", "\u24f7", "\u24f8", "\u24f9", "\u24fa", "\u24fb", "\u24fc", "\u24fd"},
            {"0\u0489", "1\u0489", "2\u0489", "3\u0489", "4\u0489", "5\u0489", "6\u0489", "7\u0489", "8\u0489", "9\u0489"},
            {"0\u0332", "1\u0332", "2\u0332", "3\u0332", "4\u0332", "5\u0332", "6\u0332", "7\u0332", "8\u0332", "9\u0332"},
            {"0\u033e", "1\u033e", "2\u033e", "3\u033e", "4\u033e", "5\u033e", "6\u033e", "7\u033e", "8\u033e", "9\u033e"}
    };
    /**
     * Ten one-based labels, the same count as the rows of numberStyle and the entries of
     * fontStyle2.
     */
    public static String[] Number = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};

    public static String[] fontStyle2 = {"helvetica_bold.ttf", "font_1.ttf", "font_2.ttf", "font_3.ttf", "font_4.ttf", "font_5.ttf", "font_6.ttf", "font_7.ttf", "font_8.ttf", "font_9.ttf"};
    /**
     * One list shared by the whole process; entries stay until some code clears them or the
     * process ends.
     */
    public static ArrayList<String> lst_album_image = new ArrayList<String>();
    public static boolean isFromHomeForChange = false;
    public static boolean isFromHomeAgain = false;
    public static long time = 0;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static String TAG = "Ads_123";

    public static void LoadAds(final Activity mContext) {
    }

/**
 * Asks ActivityManager for its list of running services and returns true at the first entry whose
 * class name matches serviceClass, or false after checking them all.
 */
public static boolean isMyServiceRunningLock(Context context, Class<LockScreenService> serviceClass) {
    for (ActivityManager.RunningServiceInfo runningServiceInfo : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).
            getRunningServices(Integer.MAX_VALUE)) {
        // Compares fully qualified class names, so a service with the same simple name in another
        // package does not match.
        if (serviceClass.getName().equals(runningServiceInfo.service.getClassName())) {
            return true;
        }
    }
    return false;
}

    /**
     * A non-static inner class, but its compile-time constant strings can still be read as
     * Share.KEYNAME.ALBUM_ID without any instance.
     */
    public class KEYNAME {
        public static final String ALBUM_ID = "album_id";
        public static final String ALBUM_NAME = "album_name";
        public static final String SELECTED_IMAGE = "selected_image";
        public static final String SELECTED_PHONE_IMAGE = "selected_phone_image";
    }

    public static boolean isNeedToAdShow(Context context) {
        // Ads show unless the flag is stored and true: key absent gives true, stored false gives
        // true, stored true gives false.
        return !SharedPrefs.contain(context, IS_ADS_REMOVED) || !SharedPrefs.getBoolean(context, IS_ADS_REMOVED);
    }

    /**
     * Applies the stored background to the view in two independent steps: a custom image file from
     * BackGround_ImageUri, then a preset picked by number. Either, both or neither may apply.
     */
    public static void setBackground(Context context, ImageView img_background) {

        // A stored but empty path is treated the same as no path, so the file step is skipped.
        if (SharedPrefs.contain(context, BackGround_ImageUri) &&
                !SharedPrefs.getString(context, BackGround_ImageUri).isEmpty()) {

            try {
                Log.e("Share", "onClick2 -> get shard -> " + SharedPrefs.getString(context, BackGround_ImageUri));
                File imgFile = new File(SharedPrefs.getString(context, BackGround_ImageUri));
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap bmp = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
                if (bmp != null) {
                    // Width and height come from the saved screen size; if they were never saved,
                    // getInt returns 0, createScaledBitmap throws, and the catch below falls back
                    // to pre_2.
                    bmp = Bitmap.createScaledBitmap(bmp, SharedPrefs.getInt(context,
                            SharedPrefs.SCREEN_WIDTH), SharedPrefs.getInt(context, SharedPrefs.SCREEN_HEIGHT), true);
                    // The file image goes into the image content, while the preset step below sets
                    // the view background, so both layers can be visible at once.
                    img_background.setImageBitmap(bmp);
                } else {
                    img_background.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pre_2));
                }
            } catch (Exception e) {
                img_background.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pre_2));
            }

        }

        // The BackGround_ImagebyPosition entry only acts as an on/off gate. The preset number is
        // read from the separate key "ImagePosition", for example flag 1 with ImagePosition 5
        // gives pre_5.
        if (SharedPrefs.contain(context, BackGround_ImagebyPosition) &&
                SharedPrefs.getInt(context, BackGround_ImagebyPosition) != 0) {
            Drawable drawable = null;
            if (SharedPrefs.getInt(context, BackGround_ImagebyPosition) != 0) {
                int selectedItem = SharedPrefs.getInt(context, "ImagePosition", 0);
                // An ImagePosition value that was never saved reads as 0 and falls to the default,
                // giving pre_2.
                switch (selectedItem) {
                    case 1:
                        drawable = ContextCompat.getDrawable(context, R.drawable.pre_1);
                        break;
                    case 3:
                        drawable = ContextCompat.getDrawable(context, R.drawable.pre_3);
                        break;
                    case 4:
                        drawable = ContextCompat.getDrawable(context, R.drawable.pre_4);
                        break;
                    case 5:
                        drawable = ContextCompat.getDrawable(context, R.drawable.pre_5);
                        break;
                    case 6:
                        drawable = ContextCompat.getDrawable(context, R.drawable.pre_6);
                        break;
                    case 7:
                        drawable = ContextCompat.getDrawable(context, R.drawable.pre_7);
                        break;
                    case 8:
                        drawable = ContextCompat.getDrawable(context, R.drawable.pre_8);
                        break;
                    case 9:
                        drawable = ContextCompat.getDrawable(context, R.drawable.pre_9);
                        break;
                    // Case 2 only logs and then drops into default, so 2 and any value outside 1
                    // to 9 all give pre_2.
                    case 2:
                        Log.e(TAG, "setBackground: " + selectedItem);
                    default:
                        drawable = ContextCompat.getDrawable(context, R.drawable.pre_2);
                        break;
                }
            } else {
                drawable = ContextCompat.getDrawable(context, R.drawable.pre_2);
            }
            img_background.setBackground(drawable);
        }
    }

    /**
     * Same two steps as the ImageView overload, but both set the layout background, so when both
     * keys are set the preset step runs last and replaces the file image.
     */
    public static void setBackground(Context context, ConstraintLayout img_background) {

        if (SharedPrefs.contain(context, BackGround_ImageUri) &&
                !SharedPrefs.getString(context, BackGround_ImageUri).isEmpty()) {

            try {
                Log.e("Share", "setBackground -> BackGround_ImageUri -> " + SharedPrefs.getString(context,
                        BackGround_ImageUri));
                File imgFile = new File(SharedPrefs.getString(context, BackGround_ImageUri));
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap bmp = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
                if (bmp != null) {
                    bmp = Bitmap.createScaledBitmap(bmp, SharedPrefs.getInt(context,
                            SharedPrefs.SCREEN_WIDTH), SharedPrefs.getInt(context, SharedPrefs.SCREEN_HEIGHT), true);

                    // Wrapping the bitmap with the app's Resources lets the drawable use the
                    // screen density.
                    img_background.setBackground(new BitmapDrawable(context.getResources(), bmp));
                } else {
                    Log.e("Share", "setBackground -> else -> bitmap null");
                    img_background.setBackground(ContextCompat.getDrawable(context, R.drawable.pre_2));
                }
            } catch (Exception e) {
                Log.e("Share", "setBackground -> Exception -> " + e);
                img_background.setBackground(ContextCompat.getDrawable(context, R.drawable.pre_2));
            }

        }
        if (SharedPrefs.contain(context, BackGround_ImagebyPosition) &&
                SharedPrefs.getInt(context, BackGround_ImagebyPosition) != 0) {
            Drawable drawable = null;
            int selectedItem = SharedPrefs.getInt(context, "ImagePosition", 0);
            switch (selectedItem) {
                case 1:
                    drawable = ContextCompat.getDrawable(context, R.drawable.pre_1);
                    break;
                case 3:
                    drawable = ContextCompat.getDrawable(context, R.drawable.pre_3);
                    break;
                case 4:
                    drawable = ContextCompat.getDrawable(context, R.drawable.pre_4);
                    break;
                case 5:
                    drawable = ContextCompat.getDrawable(context, R.drawable.pre_5);
                    break;
                case 6:
                    drawable = ContextCompat.getDrawable(context, R.drawable.pre_6);
                    break;
                case 7:
                    drawable = ContextCompat.getDrawable(context, R.drawable.pre_7);
                    break;
                case 8:
                    drawable = ContextCompat.getDrawable(context, R.drawable.pre_8);
                    break;
                case 9:
                    drawable = ContextCompat.getDrawable(context, R.drawable.pre_9);
                    break;
                case 2:
                    Log.e(TAG, "setBackground: " + selectedItem);
                default:
                    drawable = ContextCompat.getDrawable(context, R.drawable.pre_2);
                    break;
            }
            img_background.setBackground(drawable);
        }
    }


    /**
     * Does nothing if the activity is finishing or destroyed. Otherwise it closes any dialog still
     * showing from an earlier call and shows a new one with a single OK button, so at most one
     * such dialog is open at a time.
     */
    public static void showAlert(Activity activity, String title, String msg) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(title);
            builder.setMessage(msg);
            // A null listener means OK just closes the dialog.
            builder.setPositiveButton("OK",  null);
            alertDialog = builder.create();
            if (!alertDialog.isShowing())
                alertDialog.show();
        }
    }

/**
 * Starts a 30-second countdown that ticks once a second and updates txtView and counter on each
 * tick. Every call starts an extra independent timer, and overlapping timers all write the same
 * counter.
 */
public static void starttimer(final Context mContext, final TextView txtView) {
    new CountDownTimer(30000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, for example 12400 ms left gives 12.
            counter = millisUntilFinished / 1000;
            txtView.setText("wait for " + counter + " seconds.");
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.M)
        public void onFinish() {
            txtView.setText("Done!");
            // Puts counter back to -1 so code reading it sees that no countdown is running.
            counter = -1;
            // FingerPrintPasswordActivity.activity must be set when the timer ends, or this call
            // throws a NullPointerException.
            FingerPrintPasswordActivity.activity.initViewAction();
        }
    }.start();
}
}
