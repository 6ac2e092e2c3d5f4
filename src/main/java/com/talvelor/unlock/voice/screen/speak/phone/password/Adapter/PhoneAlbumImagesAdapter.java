/*
 * Shows the photos of one album as a grid of file paths and lets the user pick one as the lock
 * screen background. Each row loads its file through Glide and shows a progress bar until the
 * listener swaps in the bitmap or a corrupt-image placeholder. On failure the listener tags the
 * row "failed". Tapping a failed row shows an alert, while tapping any other row stores the path
 * in Share.imageUrl and opens a confirmation dialog. Confirming saves the path to SharedPrefs, may
 * show an interstitial ad, and then finishes the album, gallery and background screens that are
 * open.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password.Adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.app.ads.helper.InterstitialAdHelper;
import com.talvelor.unlock.voice.screen.speak.phone.password.R;
import com.talvelor.unlock.voice.screen.speak.phone.password.activity.AlbumImagesActivity;
import com.talvelor.unlock.voice.screen.speak.phone.password.activity.BackgroundActivity;
import com.talvelor.unlock.voice.screen.speak.phone.password.activity.GalleryActivity;
import com.talvelor.unlock.voice.screen.speak.phone.password.billing.adshelper.AdsManager;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.AppHelper;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.DialogUtilKt;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.OnPositive;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.Share;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.SharedPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class PhoneAlbumImagesAdapter extends RecyclerView.Adapter<PhoneAlbumImagesAdapter.ViewHolder> {

    /**
     * Replaced by the constructor's list, which is kept itself rather than copied. Each entry is a
     * file path string, used both for loading and for saving as the chosen background.
     */
    private List<String> al_album = new ArrayList<>();

    private Activity activity;

    public PhoneAlbumImagesAdapter(Activity activity, ArrayList<String> mImagesPath) {

        this.activity = activity;
        al_album = mImagesPath;
    }

    @Override
    public int getItemCount() {
        return al_album.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // This item_phone_photo layout is shared with the album list, so the name is hidden and
        // the progress bar is shown until Glide reports back. A recycled holder drops the
        // "failed" tag of the picture it showed before.
        holder.albumName.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.itemView.setTag(null);

        // Rows here are a third of the stored screen height, taller than the quarter used for
        // album covers. With 2400 stored, each image is 800 px.
        holder.albumImage.getLayoutParams().height = SharedPrefs.getInt(activity, "screen_height") / 3;

        // Loads from a File built from the path and requests a half-size thumbnail first. Skipping
        // the memory cache means a row that scrolls back into view is read again from the disk
        // cache or from the file.
        Glide
                .with(activity)
                .asBitmap()
                .load(new File(al_album.get(position)))
                .thumbnail(0.5f)
                .error(R.drawable.appicon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .listener(new RequestListener<Bitmap>() {
                    // Both callbacks return true, so Glide applies neither the error drawable nor
                    // the bitmap. The code hides the progress bar in both cases and sets the
                    // bitmap itself.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        Log.e("onException: ", "onPath ==> " + al_album.get(position));
                        holder.progressBar.setVisibility(View.GONE);
                        holder.albumImage.setVisibility(View.GONE);
                        holder.corruptImage.setVisibility(View.VISIBLE);
                        // The click handler below reads this tag to show an alert instead of
                        // offering an unreadable image as background.
                        holder.itemView.setTag("failed");
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.corruptImage.setVisibility(View.GONE);
                        holder.albumImage.setVisibility(View.VISIBLE);
                        holder.albumImage.setImageBitmap(resource);
                        return true;
                    }
                })
                .into(holder.albumImage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("PhoneAlbumImagesAdapter", "startResultActivity has activity --> " + activity.getIntent().hasExtra("activity"));
                String tags = "";
                // The row's root view must be a RelativeLayout for this cast to succeed. The tag
                // read here is the one set on holder.itemView during binding.
                RelativeLayout layout = (RelativeLayout) view;

                if (layout.getTag() != null) {
                    tags = layout.getTag().toString();
                }

                // Only the exact tag "failed" leads to the alert. Any other non-empty tag and a
                // missing tag both store the path and open the save dialog. For example, a row
                // whose load succeeded has a null tag and takes the else branch.
                if (tags != null && !tags.equals("")) {

                    Log.e("onClick: ", "getTag ==> " + layout.getTag());
                    if (tags.equals("failed")) {
                        // Both dialog callbacks are empty, so the alert only informs the user and
                        // is then dismissed.
                        DialogUtilKt.showAlert(activity, activity.getString(R.string.app_name), activity.getString(R.string.image_failed_error), "OK", null, null, new OnPositive() {
                            @Override
                            public void onYes() {

                            }

                            @Override
                            public void onNo() {

                            }
                        });
                    } else {
                        // Share.imageUrl is set before the dialog opens, so it holds the tapped
                        // path even if the user then declines.
                        Share.imageUrl = al_album.get(position);
                        Log.e("147", "onClick -> holder.itemView.setOnClickListener   --------->    " + al_album.get(position));
                        openSavedialog(position);
                        // show() does not wait for the user, so this logs the background stored
                        // before, until OK is pressed.
                        Log.e("951", "onClick -> get shard -> " + SharedPrefs.getString(activity, "selectedImageUri"));
                    }
                } else {

                    Share.imageUrl = al_album.get(position);
                    Log.e("147", "onClick -> holder.itemView.setOnClickListener   --------->    " + al_album.get(position));
                    openSavedialog(position);
                    Log.e("951", "onClick -> get shard -> " + SharedPrefs.getString(activity, "selectedImageUri"));
                }
            }
        });


    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phone_photo, parent, false);
        return new ViewHolder(layoutView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView albumName;
        ImageView albumImage, corruptImage;
        ProgressBar progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            albumName = itemView.findViewById(R.id.tv_album_name);
            albumImage = itemView.findViewById(R.id.iv_album_image);
            corruptImage = itemView.findViewById(R.id.iv_corrupt_image);
            progressBar = itemView.findViewById(R.id.progressBar_phone);
        }
    }

    /**
     * Builds a confirmation dialog with a preview of the image at position. OK saves the choice
     * and closes the picking screens; the negative button only dismisses. The position is the one
     * captured when the row was bound, and it is read again inside the OK handler.
     */
    private void openSavedialog(int position) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        LayoutInflater layoutInflater = activity.getLayoutInflater();

        View dialogView = layoutInflater.inflate(R.layout.dialog_for_select_bg, null);
        ImageView previewImage = dialogView.findViewById(R.id.iv_dialog_selceted_image);
        Glide.with(activity).load(al_album.get(position)).into(previewImage);

        alert.setTitle("Set Background");
        alert.setMessage("Do You Set This Image as Your Lock Screen Background?");

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Toast.makeText(activity.getApplicationContext(), "Your Lock Screen Background is Set.", Toast.LENGTH_SHORT).show();

                // Saves the chosen path under "selectedImageUri" and resets
                // "selectedImagebyPosition" to 0 alongside it.
                SharedPrefs.save(activity, "selectedImageUri", al_album.get(position));
                SharedPrefs.save(activity, "selectedImagebyPosition", 0);
                AdsManager adsManager = new AdsManager(activity);
                // The ad is attempted only when AdsManager reports ads are needed and the device
                // is online; otherwise the screens close at once.
                if (adsManager.isNeedToShowAds() && AppHelper.isOnline(activity)) {
                    Log.e("TAG", "nextScreen:1 yes");
                    // The activity must be a FragmentActivity for this cast. The callback finishes
                    // the screens whatever Boolean it receives, and returns null for Kotlin's
                    // Unit.
                    InterstitialAdHelper.INSTANCE.isShowInterstitialAd((FragmentActivity) activity, false, new Function1<Boolean, Unit>() {
                        @Override
                        public Unit invoke(Boolean aBoolean) {
                            Log.e("TAG", "nextScreen:2 yes");

                            // Each static reference is checked for null first, since any of these
                            // screens may not be open.
                            if (AlbumImagesActivity.activity != null) {
                                AlbumImagesActivity.activity.finish();
                            }
                            if (GalleryActivity.getActivity() != null) {
                                GalleryActivity.getActivity().finish();
                            }
                            if (BackgroundActivity.activity != null) {
                                BackgroundActivity.activity.finish();
                            }

                            return null;
                        }
                    });
                } else {
                    if (AlbumImagesActivity.activity != null) {
                        AlbumImagesActivity.activity.finish();
                    }
                    if (GalleryActivity.getActivity() != null) {
                        GalleryActivity.getActivity().finish();
                    }
                    if (BackgroundActivity.activity != null) {
                        BackgroundActivity.activity.finish();
                    }

                }

            }
        });

        alert.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        alert.setView(dialogView);

        // Because it is not cancelable, a back press or an outside tap does not dismiss it; only
        // OK or the negative button closes it.
        alert.setCancelable(false);

        alert.show();
    }
}
