/*
 * Lists photo albums, one row per PhoneAlbum, each showing its cover image and name. Covers load
 * through Glide with a listener that switches between the image and a corrupt-image placeholder.
 * Tapping a row copies the album's photo URIs into the static Share.lst_album_image and updates
 * shared flags. It then starts AlbumImagesActivity with the album name, so the photo list travels
 * through that shared list.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.talvelor.unlock.voice.screen.speak.phone.password.Model.PhoneAlbum;
import com.talvelor.unlock.voice.screen.speak.phone.password.R;
import com.talvelor.unlock.voice.screen.speak.phone.password.activity.AlbumImagesActivity;
import com.talvelor.unlock.voice.screen.speak.phone.password.activity.GalleryActivity;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.Share;
import com.talvelor.unlock.voice.screen.speak.phone.password.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class PhoneAlbumAdapter extends RecyclerView.Adapter<PhoneAlbumAdapter.ViewHolder> {
    ArrayList<String> imageList = new ArrayList<String>();
    /**
     * Holds the vector passed to the constructor itself, not a copy, so getItemCount and every
     * binding read that same collection.
     */
    private List<PhoneAlbum> al_album = new ArrayList<>();
    Context context;


    public PhoneAlbumAdapter(Context context, Vector<PhoneAlbum> allPhotoAlbum) {
        this.context = context;
        this.al_album = allPhotoAlbum;

    }

    @Override
    public int getItemCount() {
        return al_album.size();

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Each cover is a quarter of the height saved in SharedPrefs under "screen_height". With
        // 2000 stored, the image is 500 px tall.
        int screenHeight = SharedPrefs.getInt(context, "screen_height");
        int imageHeight = screenHeight / 4;

        Log.e("CheckFolderHeight", "onBindViewHolder: Height :: " + imageHeight);


        holder.albumImage.getLayoutParams().height = imageHeight;

        Glide.with(context)
                .asBitmap()
                .load(al_album.get(position).getCoverUri())
                .error(R.drawable.appicon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .listener(new RequestListener<Bitmap>() {
                    // Both callbacks return true, which tells Glide the listener handled the
                    // result. Glide then sets neither the error drawable nor the bitmap on the
                    // target, so visibility and the bitmap are set here by hand.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        holder.albumImage.setVisibility(View.GONE);
                        holder.corruptImage.setVisibility(View.VISIBLE);
                        // Marks the row's root view as failed. This adapter's click handler does
                        // not read the tag, so tapping still opens the album.
                        holder.itemView.setTag("failed");
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // A holder reused after a failure may still show the placeholder, so it is
                        // hidden before the bitmap is displayed.
                        holder.corruptImage.setVisibility(View.GONE);
                        holder.albumImage.setVisibility(View.VISIBLE);
                        holder.albumImage.setImageBitmap(resource);
                        return true;
                    }
                })
                .into(holder.albumImage);
        holder.albumName.setText(al_album.get(position).getName());


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GalleryActivity.is_closed = true;
                // Cleared first so photos from an album opened earlier are not mixed in. The loop
                // then appends every photo URI of the tapped album in order.
                Share.lst_album_image.clear();
                Log.e("TAG", "Images====>" + al_album.get(position).getAlbumPhotos().size());
                for (int i = 0; i < al_album.get(position).getAlbumPhotos().size(); i++) {
                    Share.lst_album_image.add(al_album.get(position).getAlbumPhotos().get(i).getPhotoUri());
                }
                // GalleryActivity.getActivity() is dereferenced here without a check, so it
                // must be non-null when a row is tapped.
                Log.e("TAG", "acrtivity from1111:==>" + GalleryActivity.getActivity().getIntent().hasExtra("activity"));
                // Only raises isFromHomeAgain. When isFromHomeForChange is false, the existing
                // value is left as it is.
                if (Share.isFromHomeForChange == true) {
                    Share.isFromHomeAgain = true;
                }
                Intent i = new Intent(context, AlbumImagesActivity.class);
                i.putStringArrayListExtra("image_list", imageList);
                i.putExtra("album_name", al_album.get(position).getName());
                // Passes the "activity" marker on as "PhotoAlbum" only when GalleryActivity was
                // itself started with an "activity" extra.
                if (GalleryActivity.getActivity().getIntent().hasExtra("activity")) {
                    i.putExtra("activity", "PhotoAlbum");
                }
                context.startActivity(i);

            }
        });
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses item_phone_photo, the same row layout that PhoneAlbumImagesAdapter inflates.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phone_photo, parent, false);
        return new ViewHolder(layoutView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView albumName;
        ImageView albumImage, corruptImage;

        public ViewHolder(View itemView) {
            super(itemView);
            albumName = itemView.findViewById(R.id.tv_album_name);
            albumImage = itemView.findViewById(R.id.iv_album_image);
            corruptImage = itemView.findViewById(R.id.iv_corrupt_image);

        }
    }
}
