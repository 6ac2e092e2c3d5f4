/*
 * Lets the user pick a lock screen background, either one of nine bundled drawables or an image
 * from the device gallery. Tapping a thumbnail shows a highlight overlay on it and opens a
 * confirmation dialog; confirming stores the drawable id and its position in SharedPrefs, clears
 * the gallery path and finishes the activity, sometimes after an interstitial ad. The gallery
 * route first checks storage permissions (request code 1), then opens the picker (request code
 * 111), and a picked file path goes to its own confirmation dialog that stores the path and zeroes
 * the drawable id. The static activity field is set in onCreate and used as context by most
 * helpers, so they must run after it. onResume reads the saved gallery path again to decide which
 * overlay stays visible.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.example.app.ads.helper.GiftIconHelper;
import com.example.app.ads.helper.InterstitialAdHelper;
import com.example.gallery.AGallery;
import com.example.gallery.MimeType;
import com.example.gallery.engine.impl.GlideEngine;
import com.example.gallery.internal.entity.CaptureStrategy;
import com.talvelor.unlock.voice.screen.speak.phone.password.Adapter.BackGroundAdapter;
import com.talvelor.unlock.voice.screen.speak.phone.password.R;
import com.talvelor.unlock.voice.screen.speak.phone.password.billing.adshelper.AdsManager;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.AppHelper;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.SharedPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class BackgroundActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy only when it still points to this instance, so a
     * newer instance's reference is not wiped by an older one being destroyed.
     */
    public static BackgroundActivity activity;
    /**
     * Drawable id of the confirmed default background. 0 means a gallery image is current (set in
     * onResume), and in that case the dialog's Cancel hides every overlay instead of restoring
     * one.
     */
    int selectedBgResId;
    /**
     * Elapsed-realtime time of the last accepted click. It is shared by every button, so an
     * accepted tap on one button blocks taps on all the others for 3000 ms.
     */
    private Long mLastClickTime = 0L;
    /**
     * Rebuilt by checkAndRequestPermissions with the storage permissions not yet granted.
     * onRequestPermissionsResult reads it again for rationale checks, so it has to stay unchanged
     * between the request and the result.
     */
    private ArrayList<String> listPermissionsNeeded = new ArrayList<>();
    /**
     * True only while dontAskAgain builds its dialog, which adds the storage message. It is reset
     * right after the dialog is shown.
     */
    private boolean storageForceDeny = false;
    //Controls
    private ImageView iv_bg_1, iv_bg_2, iv_bg_3, iv_bg_4, iv_bg_5, iv_bg_6, iv_bg_7, iv_bg_8, iv_bg_9;
    private ImageView iv_bg_unselected_1, iv_bg_unselected_2, iv_bg_unselected_3, iv_bg_unselected_4, iv_bg_unselected_5, iv_bg_unselected_6, iv_bg_unselected_7, iv_bg_unselected_8, iv_bg_unselected_9;
    /**
     * Index-aligned with defaultSelectedBg: entry i pairs with overlay i, and SaveBackground and
     * setnullBackground depend on that pairing.
     */
    private int[] DefaultBg = {
            R.drawable.pre_1,
            R.drawable.pre_2,
            R.drawable.pre_3,
            R.drawable.pre_4,
            R.drawable.pre_5,
            R.drawable.pre_6,
            R.drawable.pre_7,
            R.drawable.pre_8,
            R.drawable.pre_9,
    };

    private RecyclerView.ItemDecoration itemDecoration;
    private ImageView ivb_bg_from_gallery, ll_background_back;
    private RecyclerView rv_setBg;
    private BackGroundAdapter backGroundAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Filled in initView in the same order as DefaultBg. Calling SaveBackground or
     * setnullBackground before initView would index an empty list and throw.
     */
    private ArrayList<ImageView> defaultSelectedBg = new ArrayList<>();

    /**
     * When both storage permissions are held, opens the picker directly. Otherwise it requests
     * only the missing ones with code 1, and onRequestPermissionsResult handles the answer.
     */
    private void OpenGallery() {
        System.gc();
        Runtime.getRuntime().gc();
        Runtime.getRuntime().freeMemory();
        if (checkAndRequestPermissions()) {
            choosePicture();
        } else {
            ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
        }
    }

    /**
     * Changes only overlay visibility and persists nothing. It shows the overlay whose DefaultBg
     * entry equals bgResId and hides the rest. For example, pre_3 matches index 2, so overlay 3
     * becomes visible and the other eight go GONE. An id that is not in the array hides all nine.
     */
    private void SaveBackground(int bgResId) {
        for (int i = 0; i < DefaultBg.length; i++) {
            if (DefaultBg[i] == bgResId) {
                defaultSelectedBg.get(i).setVisibility(View.VISIBLE);
            } else
                defaultSelectedBg.get(i).setVisibility(View.GONE);
        }
    }

    /**
     * Requests nothing by itself. It returns true only when both storage permissions are granted.
     * The list is cleared first so repeated calls never collect the same permission twice.
     */
    private boolean checkAndRequestPermissions() {
        int writeStorePermission = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int readStorePermission = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);

        listPermissionsNeeded.clear();
        if (writeStorePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readStorePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Opens the picker for a single image with no camera capture and portrait orientation. The
     * chosen item comes back to onActivityResult under request code 111, and AdsManager decides
     * whether the picker shows ads.
     */
    private void choosePicture() {
        AGallery.from(BackgroundActivity.this)
                .choose(MimeType.ofImage())
                .countable(true)
                .showSingleMediaType(true)
                .capture(false)
                .isNeedToShowAd(new AdsManager(this).isNeedToShowAds())
                .captureStrategy(new CaptureStrategy(false, "$packageName.fileprovider", "temp"))
                .maxSelectable(1)
                .minSelectable(0)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .showPreview(true)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(111);
    }

    /**
     * Offers a shortcut to this app's system settings page. The storage message is added only if
     * storageForceDeny is already true when the builder runs, so the caller must set the flag
     * before calling.
     */
    private void dontAskAgain() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Permissions Required");
        if (storageForceDeny == true) {
            builder.setMessage("Please allow permissions for Storage.");
        }
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The package: scheme URI makes the details screen open on this app's entry.
                intent.setData(Uri.parse("package:" + getPackageName()));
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
        builder.create().show();
    }

    /**
     * Binds the views and builds the overlay list in DefaultBg order. The gift animation loads
     * only when ads are needed and the device is online. It passes the static activity, so it has
     * to run after onCreate assigns it.
     */
    private void initView() {
        iv_bg_1 = findViewById(R.id.iv_bg_1);
        iv_bg_2 = findViewById(R.id.iv_bg_2);
        iv_bg_3 = findViewById(R.id.iv_bg_3);
        iv_bg_4 = findViewById(R.id.iv_bg_4);
        iv_bg_5 = findViewById(R.id.iv_bg_5);
        iv_bg_6 = findViewById(R.id.iv_bg_6);
        iv_bg_7 = findViewById(R.id.iv_bg_7);
        iv_bg_8 = findViewById(R.id.iv_bg_8);
        iv_bg_9 = findViewById(R.id.iv_bg_9);

        iv_bg_unselected_1 = findViewById(R.id.iv_bg_unselected_1);
        iv_bg_unselected_2 = findViewById(R.id.iv_bg_unselected_2);
        iv_bg_unselected_3 = findViewById(R.id.iv_bg_unselected_3);
        iv_bg_unselected_4 = findViewById(R.id.iv_bg_unselected_4);
        iv_bg_unselected_5 = findViewById(R.id.iv_bg_unselected_5);
        iv_bg_unselected_6 = findViewById(R.id.iv_bg_unselected_6);
        iv_bg_unselected_7 = findViewById(R.id.iv_bg_unselected_7);
        iv_bg_unselected_8 = findViewById(R.id.iv_bg_unselected_8);
        iv_bg_unselected_9 = findViewById(R.id.iv_bg_unselected_9);

        ivb_bg_from_gallery = findViewById(R.id.ivb_bg_from_gallery);
        ll_background_back = findViewById(R.id.ll_background_back);
        rv_setBg = findViewById(R.id.rv_setBg);

        defaultSelectedBg.add(0, iv_bg_unselected_1);
        defaultSelectedBg.add(1, iv_bg_unselected_2);
        defaultSelectedBg.add(2, iv_bg_unselected_3);
        defaultSelectedBg.add(3, iv_bg_unselected_4);
        defaultSelectedBg.add(4, iv_bg_unselected_5);
        defaultSelectedBg.add(5, iv_bg_unselected_6);
        defaultSelectedBg.add(6, iv_bg_unselected_7);
        defaultSelectedBg.add(7, iv_bg_unselected_8);
        defaultSelectedBg.add(8, iv_bg_unselected_9);

        // The screen uses the fixed grid of nine image views, so the recycler stays hidden here.
        rv_setBg.setVisibility(View.GONE);
        if (new AdsManager(activity).isNeedToShowAds() && AppHelper.isOnline(getApplicationContext())) {
            GiftIconHelper.loadGiftAd(activity,
                    (LottieAnimationView) findViewById(R.id.main_la_gift),
                    (LottieAnimationView) findViewById(R.id.main_la_gift_blast));
        }
    }

    /**
     * The key holds a drawable id written by openSaveDialog. If the key is missing, as on first
     * use, pre_2 is highlighted as the default. If it is present but 0, meaning a gallery image
     * was saved, nothing is highlighted and selectedBgResId stays 0.
     */
    private void initViewAction() {
        if (SharedPrefs.contain(activity, "selectedImagebyPosition")) {
            if (SharedPrefs.getInt(activity, "selectedImagebyPosition") != 0) {
                selectedBgResId = SharedPrefs.getInt(activity, "selectedImagebyPosition");
                SaveBackground(selectedBgResId);
            }
        } else {
            iv_bg_unselected_2.setVisibility(View.VISIBLE);
            selectedBgResId = R.drawable.pre_2;
        }
    }

    private void initViewListener() {
        ivb_bg_from_gallery.setOnClickListener(this);
        iv_bg_1.setOnClickListener(this);
        iv_bg_2.setOnClickListener(this);
        iv_bg_3.setOnClickListener(this);
        iv_bg_4.setOnClickListener(this);
        iv_bg_5.setOnClickListener(this);
        iv_bg_6.setOnClickListener(this);
        iv_bg_7.setOnClickListener(this);
        iv_bg_8.setOnClickListener(this);
        iv_bg_9.setOnClickListener(this);
        ll_background_back.setOnClickListener(this);
    }

    /**
     * Non-cancelable, so one of the two buttons must close it. OK saves the id and position, sets
     * the gallery path to null and finishes, either directly or once the interstitial callback
     * fires. Cancel puts the overlays back to the last confirmed selectedBgResId, or hides all of
     * them when that is 0, undoing the preview that onClick set.
     */
    private void openSaveDialog(int bgResId, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(BackgroundActivity.this);
        View view = getLayoutInflater().inflate(R.layout.dialog_for_select_bg, null);

        ImageView iv_dialog_selceted_image = view.findViewById(R.id.iv_dialog_selceted_image);
        iv_dialog_selceted_image.setImageResource(bgResId);

        builder.setTitle("Set Background");
        builder.setMessage("Do You Set This Image as Your Lock Screen Background?");

        // add the buttons
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Toast.makeText(getApplicationContext(), "Your Lock Screen Background is Set.", Toast.LENGTH_SHORT).show();
                SaveBackground(bgResId);
                SharedPrefs.save(activity, "selectedImageUri", null);
                SharedPrefs.save(activity, "selectedImagebyPosition", bgResId);
                // position is 1-based: pre_1 is saved as 1.
                SharedPrefs.save(activity, "ImagePosition", position);
                if (new AdsManager(activity).isNeedToShowAds() && AppHelper.isOnline(getApplicationContext())) {
                    Log.e("TAG", "nextScreen:1 yes");
                    // The callback finishes the activity whatever Boolean it receives. Returning
                    // null satisfies the Kotlin Unit return type when it is called from Java.
                    InterstitialAdHelper.INSTANCE.isShowInterstitialAd(BackgroundActivity.this, false, new Function1<Boolean, Unit>() {
                        @Override
                        public Unit invoke(Boolean aBoolean) {
                            BackgroundActivity.this.finish();
                            return null;
                        }
                    });
                } else {
                    BackgroundActivity.this.finish();
                }
            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (selectedBgResId != 0)
                    SaveBackground(selectedBgResId);
                else
                    setnullBackground();
            }
        });

        // create and show the alert dialog
        builder.setView(view);
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * The preview is loaded with Glide from the file path. OK stores the path and writes 0 under
     * the id key, which initViewAction reads as no default highlight. Cancel leaves both the
     * overlays and the prefs untouched.
     */
    private void saveGalleryDialog(String galleryUri) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_for_select_bg, null);

        ImageView iv_dialog_selceted_image = view.findViewById(R.id.iv_dialog_selceted_image);
        Glide.with(activity).load(galleryUri).into(iv_dialog_selceted_image);

        builder.setTitle("Set Background");
        builder.setMessage("Do You Set This Image as Your Lock Screen Background?");

        // add the buttons
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Toast.makeText(activity.getApplicationContext(), "Your Lock Screen Background is Set.", Toast.LENGTH_SHORT).show();
                SharedPrefs.save(activity, "selectedImageUri", galleryUri);
                SharedPrefs.save(activity, "selectedImagebyPosition", 0);

                if (new AdsManager(activity).isNeedToShowAds() && AppHelper.isOnline(getApplicationContext())) {
                    Log.e("TAG", "nextScreen:1 yes");
                    InterstitialAdHelper.INSTANCE.isShowInterstitialAd(activity, false, new Function1<Boolean, Unit>() {
                        @Override
                        public Unit invoke(Boolean aBoolean) {
                            Log.e("TAG", "nextScreen:2 yes");
                            // The ad callback may arrive after onDestroy has cleared the static
                            // field, and this check skips finish in that case.
                            if (activity != null) {
                                activity.finish();
                            }
                            return null;
                        }
                    });
                } else {
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        // create and show the alert dialog
        builder.setView(view);
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Hides all nine overlays. It is used when the current background is a gallery image or when
     * no default is confirmed.
     */
    private void setnullBackground() {
        for (int i = 0; i < DefaultBg.length; i++) {
            defaultSelectedBg.get(i).setVisibility(View.GONE);
        }
    }

    /**
     * Only code 111 is handled. With RESULT_OK and a non-empty selection, the first path goes to
     * the dialog; maxSelectable(1) means there is only one. Cancel shows the cancel toast, any
     * other result code shows the failure toast, and RESULT_OK with an empty selection does
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                List<Uri> mSelected = AGallery.obtainResult(data);
                if (!mSelected.isEmpty()) {
                    if (mSelected.size() > 0) {
                        List<String> mSelectedPath = AGallery.obtainPathResult(data);
                        saveGalleryDialog(mSelectedPath.get(0));
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(this, getString(R.string.cancel_image_selection), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getString(R.string.failed_image_selection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Every branch applies the same 3000 ms debounce against the shared timestamp. For example, a
     * tap on pre_3 at 10000 ms followed by a tap on pre_5 at 12000 ms is ignored (2000 < 3000),
     * while a tap at 13000 ms or later is accepted.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ivb_bg_from_gallery:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                OpenGallery();
                break;

            case R.id.iv_bg_1:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // The dialog is shown first, and then the overlay moves to the tapped thumbnail as
                // a preview. Cancel in the dialog restores the overlay from selectedBgResId.
                openSaveDialog(R.drawable.pre_1, 1);
                SaveBackground(R.drawable.pre_1);
                break;

            case R.id.iv_bg_2:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                openSaveDialog(R.drawable.pre_2, 2);
                SaveBackground(R.drawable.pre_2);
                break;

            case R.id.iv_bg_3:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                openSaveDialog(R.drawable.pre_3, 3);
                SaveBackground(R.drawable.pre_3);
                break;

            case R.id.iv_bg_4:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                openSaveDialog(R.drawable.pre_4, 4);
                SaveBackground(R.drawable.pre_4);
                break;

            case R.id.iv_bg_5:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                openSaveDialog(R.drawable.pre_5, 5);
                SaveBackground(R.drawable.pre_5);
                break;
            case R.id.iv_bg_6:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                openSaveDialog(R.drawable.pre_6, 6);
                SaveBackground(R.drawable.pre_6);
                break;
            case R.id.iv_bg_7:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                openSaveDialog(R.drawable.pre_7, 7);
                SaveBackground(R.drawable.pre_7);
                break;

            case R.id.iv_bg_8:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                openSaveDialog(R.drawable.pre_8, 8);
                SaveBackground(R.drawable.pre_8);
                break;

            case R.id.iv_bg_9:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                openSaveDialog(R.drawable.pre_9, 9);
                SaveBackground(R.drawable.pre_9);
                break;

            case R.id.ll_background_back:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                onBackPressed();
                break;
        }
    }

    /**
     * activity is assigned before the init calls because they pass it as context. The item
     * decoration is built here but is not attached to the recycler in this activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background);
        activity = this;

        System.gc();
        Runtime.getRuntime().gc();
        Runtime.getRuntime().freeMemory();

        Log.e("", "onCreate ->  ------------------  ");

        itemDecoration = new SpacesItemDecoration((int) getResources().getDimension(R.dimen._6sdp));


        initView();
        initViewAction();
        initViewListener();
    }

    /**
     * Handles only code 1. If any result is a denial, it collects a rationale flag for each
     * missing permission on API 23 and above. Any true rationale means the user can be asked
     * again, so only a toast appears. Otherwise the denial is treated as permanent and the
     * settings dialog is shown. An empty grantResults contains no false, so nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                ArrayList<Boolean> granted = new ArrayList<>();
                ArrayList<Boolean> rationale = new ArrayList<>();

                for (int pos = 0; pos < grantResults.length; pos++) {
                    granted.add(grantResults[pos] == PackageManager.PERMISSION_GRANTED);
                }
                System.out.println("==========permissiopn--->>>>>>> " + granted);
                if (granted.contains(false)) {
                    for (int pos = 0; pos < listPermissionsNeeded.size(); pos++) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            rationale.add(shouldShowRequestPermissionRationale(listPermissionsNeeded.get(pos)));
                        }
                    }
                    if (rationale.contains(true)) {
                        Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                    } else {
                        try {
                            System.out.println("=======" + granted.get(0) + "....." + rationale.get(0));
                            // Example: both permissions denied with don't-ask-again gives granted
                            // [false, false] and rationale [false, false]; false == false, so the
                            // flag is set. Below API 23 rationale is empty, get(0) throws, and the
                            // catch sets the flag from the first missing permission.
                            if (granted.get(0) == rationale.get(0)) {
                                storageForceDeny = true;
                            }
                        } catch (Exception e) {
                            if (listPermissionsNeeded.get(0).equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                storageForceDeny = true;
                            }
                            if (listPermissionsNeeded.get(0).equals(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                storageForceDeny = true;
                            }
                        }
                        dontAskAgain();
                        // The dialog has already been built with its message, so clearing the flag
                        // here makes the next dialog start without it.
                        storageForceDeny = false;
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activity == this) {
            activity = null;
        }
    }

    /**
     * Runs on every return to the screen. If the saved gallery path decodes to a bitmap, all
     * overlays are hidden and selectedBgResId becomes 0. If decoding fails, for example because
     * the file is gone, pre_2's overlay is shown and its id is taken as current, but nothing is
     * written back to prefs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (SharedPrefs.contain(activity, "selectedImageUri")) {
            if (!SharedPrefs.getString(activity, "selectedImageUri").isEmpty() && SharedPrefs.getString(activity, "selectedImageUri") != null) {
                Log.e("Share", "onClick2 -> get shard -> " + SharedPrefs.getString(activity, "selectedImageUri"));
                File file = new File(SharedPrefs.getString(activity, "selectedImageUri"));
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                if (bitmap == null) {
                    iv_bg_unselected_2.setVisibility(View.VISIBLE);
                    selectedBgResId = R.drawable.pre_2;
                } else {
                    setnullBackground();
                    selectedBgResId = 0;
                }
            }
        }
    }

    /**
     * Adds the same space on all four sides of every item, so neighbouring items end up 2 × space
     * apart while items at the edge keep 1 × space. For example, space = 6 px gives 12 px between
     * two neighbours. It is a non-static inner class and so holds a reference to the activity.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            outRect.left = space;
            outRect.top = space;
            outRect.right = space;
            outRect.bottom = space;
        }
    }

}
