/*
 * Runs the launch screen. It fetches a JSON feed of ads and app-center data in a background task,
 * parses it into shared static lists, and shows the ads in a three-column grid, or a no-connection
 * panel when offline. Storage permission is requested through Dexter, and each parsed ad's
 * full-size image is then downloaded to a local folder. The start button checks camera permission
 * before it opens MainActivity; when the user has chosen not to be asked again, a dialog points to
 * the app's settings page. After the user returns from Wi-Fi settings, a Handler-posted runnable
 * polls connectivity until it finds a connection and then fetches again.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password.app_start;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.appcenter.adapter.SplashAdAdapter;
import com.example.appcenter.model.AdModel;
import com.example.appcenter.model.CategoryModel;
import com.example.appcenter.model.SubCatModel;
import com.example.appcenter.utils.AppHelper;
import com.example.appcenter.utils.DownloadFileFromURL;
import com.example.appcenter.utils.OnSingleClickListener;
import com.example.appcenter.utils.Permission;
import com.example.appcenter.utils.SharedPrefs;
import com.example.appcenter.utils.WebserviceHelper;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.talvelor.unlock.voice.screen.speak.phone.password.R;
import com.talvelor.unlock.voice.screen.speak.phone.password.activity.BaseActivity;
import com.talvelor.unlock.voice.screen.speak.phone.password.activity.MainActivity;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.DisplayMetricsHandler;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.NativeAdvanceHelpers;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.Share;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashHomeActivity extends BaseActivity {
    /**
     * Kept as an Activity reference for onPreExecute, where the inner task needs the activity to
     * show its progress dialog.
     */
    public Activity activity = this;
    /**
     * Static, so the static exit dialog can reach it: when it is non-null, the dialog's Yes button
     * finishes it before doing anything else.
     */
    public static Activity current;
    private Context mContext;

    private LinearLayout llAdview, llAdData, llNoConnection;
    private RecyclerView rvLoadAds;
    /**
     * Every ad that readResponse keeps is appended to both lists, and offline_list drives
     * downloadOfflineAds. Neither list is cleared in this class, so each parse adds to what
     * earlier parses left.
     */
    private ArrayList<AdModel> list = new ArrayList<>();
    private ArrayList<AdModel> offline_list = new ArrayList<>();
    private TextView tvRetryStart;
    private File[] allFiles;
    public ProgressDialog dialog;
    private ProgressDialog pd;
    /**
     * Refilled by checkAndRequestPermissions. onRequestPermissionsResult reads it by index to pair
     * each entry with its grant result, so it must not change between the request and the result.
     */
    private ArrayList<String> listPermissionsNeeded = new ArrayList<>();
    /**
     * Set just before dontAskAgain runs and reset right after it. Its only job is to decide
     * whether that dialog shows the camera message.
     */
    private boolean cameraForceDeny = false;
    private ImageView ivHalfLogo;
    private Button start;
    private ProgressBar progressBar;
    /**
     * Request code for the Wi-Fi settings screen; onActivityResult starts the connectivity poll
     * only for this code.
     */
    private static final int REQ_INTERNET = 101;
    private Handler handler = new Handler();
    /**
     * When offline, the runnable shows the no-connection panel and posts itself again 2000 ms
     * later. When online, it shows the ad panel and starts a new GetAdData without posting again,
     * so the poll stops at the first online check.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!AppHelper.isOnline(mContext)) {
                handler.postDelayed(runnable, 2000);
                llAdData.setVisibility(View.GONE);
                llNoConnection.setVisibility(View.VISIBLE);
                ivHalfLogo.setVisibility(View.VISIBLE);
            } else {
                llAdData.setVisibility(View.VISIBLE);
                llNoConnection.setVisibility(View.GONE);
                ivHalfLogo.setVisibility(View.VISIBLE);
                new GetAdData().execute();
            }
        }
    };

    /**
     * Opens the system Wi-Fi settings so that the result comes back to onActivityResult. The
     * context is cast to Activity, so passing any other kind of context throws ClassCastException.
     */
    public static void InternetSetting(Context context, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Only checks the camera permission. It returns true when the permission is granted and
     * otherwise leaves CAMERA in listPermissionsNeeded, which the start button's handler then
     * passes to requestPermissions.
     */
    private boolean checkAndRequestPermissions() {
        listPermissionsNeeded.clear();
        int camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        if (camera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }

        Log.e("MainActivity-5", "listPermissionsNeeded===>" + listPermissionsNeeded);
        return listPermissionsNeeded.isEmpty();
    }

    /**
     * Shown once a camera denial can no longer be asked about again. OK opens this app's system
     * details page so the user can grant the permission there. Without cameraForceDeny the dialog
     * shows only its title.
     */
    private void dontAskAgain() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle("Permissions Required");
        if (cameraForceDeny) alertDialog.setMessage("Please allow permissions for Camera.");

        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent appSettings = new Intent();
                appSettings.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                appSettings.addCategory(Intent.CATEGORY_DEFAULT);
                // The "package:" URI tells the details-settings screen which app to open.
                appSettings.setData(Uri.parse("package:" + getPackageName()));
                // These flags start settings in its own task and keep it out of history and
                // recents, so backing out of it returns here.
                appSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appSettings.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                appSettings.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                startActivity(appSettings);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog.create().show();
    }

    /**
     * For each entry in offline_list that has a full_thumb_image URL, names the file after the
     * package with dots turned into underscores, for example "a.b.c" becomes "a_b_c.jpg", under
     * AppHelper's full-ads folder. One DownloadFileFromURL task is started per entry, and its
     * listener only logs the output path.
     */
    private void downloadOfflineAds() {
        try {
            for (int i = 0; i < offline_list.size(); i++) {
                final String url = offline_list.get(i).getFull_thumb_image();
                if (!TextUtils.isEmpty(url)) {
                    String fileName = TextUtils.concat(offline_list.get(i).getPackage_name().replace(".", "_"), ".jpg").toString();
                    final String outputPath = AppHelper.getFullAdsOutputPath(mContext) + File.separator + fileName;
                    AsyncTask<String, String, Boolean> downloadAsync = new DownloadFileFromURL(mContext, false, new DownloadFileFromURL.DownloadListener() {
                        @Override
                        public void onDownload(boolean isDownload) {
                            Log.i("doInBackground:", "onDownload: " + outputPath);
                        }
                    });
                    // On API 11 and above, plain execute runs AsyncTasks one after another, so the
                    // thread pool is named here to let the downloads run side by side.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        downloadAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, outputPath);
                    } else {
                        downloadAsync.execute(url, outputPath);
                    }
                }
            }
        } catch (Exception e) {
            // An exception from any entry ends the loop, so the entries after it are not started;
            // the exception is only printed.
            e.printStackTrace();
        }
    }

    /**
     * The retry text opens Wi-Fi settings, and returning from there starts the connectivity poll
     * through onActivityResult.
     */
    private void initAction() {
        tvRetryStart.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                InternetSetting(mContext, REQ_INTERNET);
            }
        });
    }

    /**
     * A one-time check made in onCreate. When offline, only the no-connection panel is shown, and
     * no poll runs until the user comes back from Wi-Fi settings.
     */
    private void initData() {
        if (AppHelper.isOnline(mContext)) {
            new GetAdData().execute();
        } else {
            Log.e("TAG", "else :");
            showNoInternet();
        }
    }

    /**
     * Builds the exit dialog. A native ad goes into the placeholder when Share.isNeedToAdShow
     * allows it; otherwise the placeholder is hidden. No only dismisses the dialog. Yes dismisses
     * it and finishes current. With an empty target, Yes also finishes this activity and every
     * activity below it in the task, and on Lollipop and above it removes the task. With any other
     * target, only current is finished.
     */
    public static void openExitDialogWithNativeAd(final Activity activity, final String target) {
        final Dialog exit_dialog = new Dialog(activity);
        exit_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exit_dialog.setContentView(R.layout.exit_dialog);
        exit_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView btnNo = exit_dialog.findViewById(R.id.btn_no);
        TextView btnYes = exit_dialog.findViewById(R.id.btn_yes);

        if (Share.isNeedToAdShow(activity))
            NativeAdvanceHelpers.loadAd(activity, exit_dialog.findViewById(R.id.fl_adplaceholder));
        else exit_dialog.findViewById(R.id.fl_adplaceholder).setVisibility(View.GONE);

        btnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exit_dialog.dismiss();
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit_dialog.dismiss();
                if (current != null) current.finish();
                if (target.equals("")) {
                    activity.finish();
                    activity.finishAffinity();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) activity.finishAndRemoveTask();
                }
            }
        });

        Window window = exit_dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // The dialog is 90% of the screen width and as tall as its content; for example, a screen
        // 1080 px wide gives a dialog 972 px wide.
        window.setLayout((int) (DisplayMetricsHandler.getScreenWidth() * 0.9d), RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (!exit_dialog.isShowing()) exit_dialog.show();
    }

    /**
     * Asks for storage permission through Dexter. Once the report arrives, it calls
     * downloadOfflineAds without reading the report. It is called from onCreate and from both
     * onPreExecute and onPostExecute, so one fetch can start several download passes over whatever
     * offline_list holds at that moment.
     */
    private void requestReadWrite() {
        Dexter.withActivity((Activity) mContext).withPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        downloadOfflineAds();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Goes straight on to the system permission prompt without showing a
                        // rationale.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Unlike the poll runnable, this also hides the progress bar.
     */
    private void showNoInternet() {
        progressBar.setVisibility(View.GONE);
        llAdData.setVisibility(View.GONE);
        llNoConnection.setVisibility(View.VISIBLE);
        ivHalfLogo.setVisibility(View.VISIBLE);
    }

    /**
     * Must run before initData, because showNoInternet can run synchronously from there and needs
     * these views. The grid shows three ad tiles per row.
     */
    public void initViews() {
        ivHalfLogo = findViewById(R.id.iv_half_logo);
        start = findViewById(R.id.start);
        llAdview = findViewById(R.id.ll_adview);
        llAdData = findViewById(R.id.ll_ad_data);
        rvLoadAds = findViewById(R.id.rv_load_ads);
        llNoConnection = findViewById(R.id.ll_no_connection);
        tvRetryStart = findViewById(R.id.tv_retry_start);
        progressBar = findViewById(R.id.progressBar);

        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        rvLoadAds.setLayoutManager(layoutManager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not read, because the user can leave Wi-Fi settings either way.
        // Posting with zero delay runs the first connectivity check on the next pass of the main
        // loop.
        if (requestCode == REQ_INTERNET) {
            handler.postDelayed(runnable, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // The empty target makes Yes close the whole task rather than only current.
        openExitDialogWithNativeAd(this, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so the layout is laid out without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_home);
        // Must be assigned before initViews, whose grid layout manager is built with it.
        mContext = this;
        initViews();
        initData();
        initAction();
        requestReadWrite();
        // When the camera permission is granted, MainActivity opens. Otherwise the permission is
        // requested with code 1, and the user has to tap again after granting it. The full-screen
        // ad is shown in both cases.
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkAndRequestPermissions()) {
                    startActivity(new Intent(mContext, MainActivity.class));
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                } else {
                    ActivityCompat.requestPermissions((Activity) mContext,
                            listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
                }
                AppHelper.showFullScreenAd(mContext);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Ends the connectivity poll that returning from Wi-Fi settings started.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the native ad on every pause, not only when the activity is destroyed.
        NativeAdvanceHelpers.onDestroy();
    }

    /**
     * Handles only code 1. If any permission was denied and a rationale is still allowed, only a
     * toast is shown. Otherwise the dialog is prepared. For example, camera denied with "don't ask
     * again" gives isGrant [false] and shouldPermission [false]; the two values match, so
     * cameraForceDeny is set and the dialog shows the camera message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            ArrayList<Boolean> isGrant = new ArrayList<>();
            ArrayList<Boolean> shouldPermission = new ArrayList<>();

            for (int result : grantResults) {
                isGrant.add(result == PackageManager.PERMISSION_GRANTED);
            }
            System.out.println("==========permissiopn--->>>>>>> " + isGrant);

            if (isGrant.contains(false)) {
                for (int i = 0; i < listPermissionsNeeded.size(); i++) {
                    // Below API M nothing is added, so shouldPermission stays empty and the get(0)
                    // further down throws.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        shouldPermission.add(shouldShowRequestPermissionRationale(listPermissionsNeeded.get(i)));
                }

                if (shouldPermission.contains(true)) {
                    Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        System.out.println("=======" + isGrant.get(0) + "....." + shouldPermission.get(0));
                        if (isGrant.get(0) == shouldPermission.get(0)) {
                            cameraForceDeny = true;
                        }
                    } catch (Exception e) {
                        // Reached when shouldPermission is empty. In that case the flag is set
                        // only if the first requested permission was CAMERA.
                        if (listPermissionsNeeded.get(0).equals(Manifest.permission.CAMERA)) {
                            cameraForceDeny = true;
                        }
                    }
                    dontAskAgain();
                    cameraForceDeny = false;
                }
            }
        }
    }

    /**
     * Returns false only for an empty response or for an error outside the inner try; for example,
     * a null response throws NullPointerException here. Any non-empty response clears the three
     * shared lists and returns true, even when the JSON fails to parse. A missing key makes
     * getString or getJSONArray throw, which leaves the lists partly filled and APD_FLAG
     * unchanged.
     */
    public boolean readResponse(String response) {
        boolean res;
        try {
            if (!response.equals("")) {
                com.example.appcenter.utils.Share.al_ad_data.clear();
                com.example.appcenter.utils.Share.al_app_center_home_data.clear();
                com.example.appcenter.utils.Share.al_app_center_data.clear();
                try {
                    JSONObject jobj = new JSONObject(response);
                    if (jobj.getString("status").equals("1")) {
                        JSONArray arr = jobj.getJSONArray("data");
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = arr.getJSONObject(i);
                            // Ads for this app's own package are skipped, so the app never
                            // advertises itself.
                            if (!getApplicationContext().getPackageName().equals(obj.getString("package_name"))) {
                                AdModel model = new AdModel();
                                model.setApp_link(obj.getString("app_link"));
                                model.setThumb_image(obj.getString("thumb_image"));
                                model.setFull_thumb_image(obj.getString("full_thumb_image"));
                                model.setPackage_name(obj.getString("package_name"));
                                model.setName(obj.getString("name"));
                                list.add(model);
                                offline_list.add(model);
                                com.example.appcenter.utils.Share.al_ad_data.add(model);
                            }
                        }

                        // Each app_center category carries its own sub_category list, which is
                        // parsed into SubCatModel entries.
                        JSONArray app_center = jobj.getJSONArray("app_center");
                        for (int k = 0; k < app_center.length(); k++) {
                            JSONObject object = app_center.getJSONObject(k);
                            CategoryModel categoryModel = new CategoryModel();
                            categoryModel.setId(object.getString("id"));
                            categoryModel.setName(object.getString("name"));
                            categoryModel.setIs_active(object.getString("is_active"));
                            ArrayList<SubCatModel> sub_cat_list = new ArrayList<>();
                            JSONArray sub_cat_arr = object.getJSONArray("sub_category");
                            for (int l = 0; l < sub_cat_arr.length(); l++) {
                                JSONObject subcatObj = sub_cat_arr.getJSONObject(l);
                                SubCatModel catModel = new SubCatModel();
                                catModel.setId(subcatObj.getString("id"));
                                catModel.setApp_id(subcatObj.getString("app_id"));
                                catModel.setPosition(subcatObj.getString("position"));
                                catModel.setName(subcatObj.getString("name"));
                                catModel.setIcon(subcatObj.getString("icon"));
                                catModel.setStar(subcatObj.getString("star"));
                                catModel.setInstalled_range(subcatObj.getString("installed_range"));
                                catModel.setApp_link(subcatObj.getString("app_link"));
                                catModel.setBanner(subcatObj.getString("banner"));

                                Log.i("BAnner", "onPostExecute: " + subcatObj.getString("banner"));
                                Log.i("BAnner", "onPostExecute: " + subcatObj.getString("icon"));
                                Log.i("BAnner", "onPostExecute: " + subcatObj.getString("name"));

                                sub_cat_list.add(catModel);
                            }
                            categoryModel.setSub_category(sub_cat_list);
                            com.example.appcenter.utils.Share.al_app_center_data.add(categoryModel);
                        }

                        // Same shape as app_center, but the results go into the shared home list.
                        JSONArray home = jobj.getJSONArray("home");
                        for (int k = 0; k < home.length(); k++) {
                            JSONObject object = home.getJSONObject(k);
                            CategoryModel categoryModel = new CategoryModel();
                            categoryModel.setId(object.getString("id"));
                            categoryModel.setName(object.getString("name"));
                            categoryModel.setIs_active(object.getString("is_active"));
                            ArrayList<SubCatModel> sub_cat_list = new ArrayList<>();
                            JSONArray sub_cat_arr = object.getJSONArray("sub_category");
                            for (int l = 0; l < sub_cat_arr.length(); l++) {
                                JSONObject subcatObj = sub_cat_arr.getJSONObject(l);
                                SubCatModel catModel = new SubCatModel();
                                catModel.setId(subcatObj.getString("id"));
                                catModel.setApp_id(subcatObj.getString("app_id"));
                                catModel.setPosition(subcatObj.getString("position"));
                                catModel.setName(subcatObj.getString("name"));
                                catModel.setIcon(subcatObj.getString("icon"));
                                catModel.setStar(subcatObj.getString("star"));
                                catModel.setInstalled_range(subcatObj.getString("installed_range"));
                                catModel.setApp_link(subcatObj.getString("app_link"));
                                catModel.setBanner(subcatObj.getString("banner"));
                                sub_cat_list.add(catModel);

                                Log.i("BAnner", "onPostExecute: " + subcatObj.getString("banner"));
                                Log.i("BAnner", "onPostExecute: " + subcatObj.getString("icon"));
                                Log.i("BAnner", "onPostExecute: " + subcatObj.getString("name"));
                            }
                            categoryModel.setSub_category(sub_cat_list);
                            com.example.appcenter.utils.Share.al_app_center_home_data.add(categoryModel);
                        }

                        JSONArray more_apps_arr = jobj.getJSONArray("more_apps");
                        // Only the first more_apps element is read. The shared list is replaced
                        // only when the array is non-empty, so an empty array keeps the previous
                        // entries.
                        if (more_apps_arr.length() > 0) {
                            JSONObject more_apps = more_apps_arr.getJSONObject(0);
                            ArrayList<SubCatModel> sub_cat_list = new ArrayList<>();
                            JSONArray sub_cat_list_arr = more_apps.getJSONArray("sub_category");
                            for (int l = 0; l < sub_cat_list_arr.length(); l++) {
                                JSONObject subcatObj = sub_cat_list_arr.getJSONObject(l);
                                SubCatModel catModel = new SubCatModel();
                                catModel.setId(subcatObj.getString("id"));
                                catModel.setApp_id(subcatObj.getString("app_id"));
                                catModel.setPosition(subcatObj.getString("position"));
                                catModel.setName(subcatObj.getString("name"));
                                catModel.setIcon(subcatObj.getString("icon"));
                                catModel.setStar(subcatObj.getString("star"));
                                catModel.setInstalled_range(subcatObj.getString("installed_range"));
                                catModel.setApp_link(subcatObj.getString("app_link"));
                                catModel.setBanner(subcatObj.getString("banner"));

                                Log.i("BAnner", "onPostExecute: " + subcatObj.getString("banner"));
                                Log.i("BAnner", "onPostExecute: " + subcatObj.getString("icon"));
                                Log.i("BAnner", "onPostExecute: " + subcatObj.getString("name"));

                                sub_cat_list.add(catModel);
                            }
                            com.example.appcenter.utils.Share.more_apps_data.clear();
                            com.example.appcenter.utils.Share.more_apps_data.addAll(sub_cat_list);
                        }

                        // Native Ad
                        JSONObject arr_nativ_add = jobj.getJSONObject("native_add");
                        Log.e("TAG", "arr_nativ_add-----" + arr_nativ_add.toString());
                        // The native ad's image and store link are kept in static Share fields for
                        // other screens to read.
                        com.example.appcenter.utils.Share.ntv_img = arr_nativ_add.getString("image");
                        com.example.appcenter.utils.Share.ntv_inglink = arr_nativ_add.getString("playstore_link");

                        Log.e("TAG", "Image " + com.example.appcenter.utils.Share.ntv_img +
                                " ---0--- " + com.example.appcenter.utils.Share.ntv_inglink);

                        // Set true only after every section has parsed without throwing.
                        com.example.appcenter.utils.Share.APD_FLAG = true;
                    } else {
                        com.example.appcenter.utils.Share.APD_FLAG = false;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                res = true;
            } else {
                res = false;
            }
        } catch (Exception ex) {
            res = false;
        }
        return res;
    }

    /**
     * Fetches the feed for this package off the main thread. The raw response is saved under
     * "Ad_data" before it is parsed. The result of readResponse becomes the task result, which
     * onPostExecute uses to fill the grid.
     */
    private class GetAdData extends AsyncTask<String, Void, Boolean> {
        String response;

        @Override
        protected Boolean doInBackground(String... strings) {
            boolean isSuccess = false;
            String pkgName = getPackageName();
            Log.i("pkgName", "doInBackground: " + pkgName);
            try {
                // The package name is the last path segment, and any spaces are percent-encoded
                // before the URL is built.
                String sampleURL = ("https://appcenter.example/artwork_apps/api/AdvertiseNewApplications/17/" + pkgName).replaceAll(" ", "%20");
                final URL rpcURL = new URL(sampleURL);
                Log.i("URLLLLLL", "doInBackground: " + sampleURL);
                response = WebserviceHelper.GET(rpcURL);
                Log.i("response", "doInBackground: " + response);
                // Saved before parsing, so a response that fails to parse is still stored.
                SharedPrefs.save(mContext, "Ad_data", response);
                isSuccess = readResponse(response);
            } catch (Exception ex) {
                // The exit dialog is a view, so it is made on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Opens the exit dialog, and finish then closes this activity straight
                        // away.
                        onBackPressed();
                        finish();
                    }
                });
                ex.printStackTrace();
            }
            return isSuccess;
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            super.onPostExecute(result);
            try {
                requestReadWrite();
                hideProgressDialog();
                if (result.booleanValue()) {
                    if (com.example.appcenter.utils.Share.al_ad_data.size() > 0) {
                        llAdData.setVisibility(View.VISIBLE);
                        llNoConnection.setVisibility(View.GONE);
                        ivHalfLogo.setVisibility(View.VISIBLE);
                        if (com.example.appcenter.utils.Share.al_ad_data.size() > 0) {
                            SplashAdAdapter adapter = new SplashAdAdapter(mContext, com.example.appcenter.utils.Share.al_ad_data);
                            rvLoadAds.setAdapter(adapter);
                        } else {
                            showNoInternet();
                        }
                    } else {
                        if (!AppHelper.isOnline(mContext))
                            showNoInternet();
                    }
                    if (com.example.appcenter.utils.Share.full_ad.size() == 0) {
                        if (Permission.hasPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) downloadOfflineAds();
                    }
                } else {
                    com.example.appcenter.utils.Share.APD_FLAG = false;
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            requestReadWrite();
            ShowProgressDialog(activity, getString(R.string.please_wait));
        }
    }
}
