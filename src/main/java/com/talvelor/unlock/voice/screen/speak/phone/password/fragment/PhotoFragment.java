/*
 * Builds a two-column grid of the device's image albums from MediaStore. onCreateView inflates the
 * layout, initView wires the RecyclerView to a PhoneAlbumAdapter holding the albums Vector, and
 * initViewAction then fills that Vector synchronously. It queries all external images
 * newest-modified first and groups them by bucket display name into PhoneAlbum objects, with
 * albumNames tracking the buckets already turned into albums. Because the adapter holds the same
 * Vector instance, rows appear as notifyDataSetChanged is called. An empty or null query result
 * shows iv_no_photo instead of the grid.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password.fragment;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvelor.unlock.voice.screen.speak.phone.password.Adapter.PhoneAlbumAdapter;
import com.talvelor.unlock.voice.screen.speak.phone.password.Model.PhoneAlbum;
import com.talvelor.unlock.voice.screen.speak.phone.password.Model.PhonePhoto;
import com.talvelor.unlock.voice.screen.speak.phone.password.R;

import java.io.File;
import java.util.Vector;

public class PhotoFragment extends Fragment {

    private RecyclerView rcv_album;
    private PhoneAlbumAdapter albumAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Shared with the adapter by reference; initViewAction clears and refills this instance rather
     * than replacing it, so the adapter keeps seeing the current list.
     */
    Vector<PhoneAlbum> albums = new Vector<PhoneAlbum>();

    /**
     * Holds the names of albums already in albums, in the same order, and serves as the "seen"
     * check before scanning albums for a match.
     */
    Vector<String> albumNames = new Vector<String>();
    private LinearLayout iv_no_photo;

    private static final String TAG = PhotoFragment.class.getSimpleName();

    private void initView(View view) {
        rcv_album = view.findViewById(R.id.rcv_album);
        iv_no_photo = view.findViewById(R.id.iv_no_photo);
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        rcv_album.setLayoutManager(gridLayoutManager);

        // initView must run before initViewAction, because the query loop uses albumAdapter,
        // rcv_album and iv_no_photo.
        albumAdapter = new PhoneAlbumAdapter(getActivity(), albums);
        rcv_album.setAdapter(albumAdapter);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void initViewAction() {
        // A view made again (back from the back stack) lists the albums anew.
        albums.clear();
        albumNames.clear();
        // Any exception during the query or row parsing is only logged, and albums keeps whatever
        // rows were already added. The cursor is closed either way.
        Cursor cursor = null;
        try {
            String[] projection = new String[]{
                    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media._ID
            };

            final Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // With DATE_MODIFIED descending, the first usable photo of each bucket, which is its
            // most recently modified, becomes the album's id and cover.
            cursor = getActivity().getContentResolver().query(images, projection, null,
                    null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            // A null cursor and a zero-row result both take the else branch and show the empty
            // view.
            if (cursor != null && cursor.getCount() > 0) {
                Log.i("DeviceImageManager", " query count=" + cursor.getCount());
                iv_no_photo.setVisibility(View.GONE);
                rcv_album.setVisibility(View.VISIBLE);

                if (cursor.moveToFirst()) {

                    // Column indices are looked up once, before the loop, and reused for every
                    // row.
                    int bucketColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                    int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);


                    do {
                        // Get the field values
                        String albumName = cursor.getString(bucketColumn);
                        String imageUri = cursor.getString(dataColumn);
                        String photoId = cursor.getString(idColumn);


                        PhonePhoto albumPhoto = new PhonePhoto();
                        albumPhoto.setAlbumName(albumName);
                        albumPhoto.setPhotoUri(imageUri);
                        albumPhoto.setId(Integer.valueOf(photoId));
                        // The loop breaks after the first album whose name matches, whether the
                        // photo was added or skipped, so a photo lands in at most one album.
                        if (albumNames.contains(albumName)) {
                            for (PhoneAlbum album : albums) {
                                if (album.getName().equals(albumName)) {
                                    File albumImage = new File(imageUri);
                                    // File.length() returns 0 for a missing file as well as an
                                    // empty one, so both are left out of the album.
                                    if(albumImage.length() != 0) {
                                        album.getAlbumPhotos().add(albumPhoto);
                                        Log.i("DeviceImageManager", "A photo was added to album => " + albumName);
                                        break;
                                    } else {
                                        Log.e("initViewAction: ", "data --> " + imageUri + " size --> " + albumImage.length());
                                        break;
                                    }
                                }
                            }

                        } else {
                            // A bucket gets an album only from a non-empty file; until then its
                            // name stays out of albumNames. For example, bucket rows [empty, 2 kB]
                            // create the album on the second row, with that photo as its cover.
                            File albumImage = new File(imageUri);
                            if(albumImage.length() != 0) {
                                PhoneAlbum album = new PhoneAlbum();
                                Log.i("DeviceImageManager", "A new album was created => " + albumName);
                                album.setId(albumPhoto.getId());
                                album.setName(albumName);
                                album.setCoverUri(albumPhoto.getPhotoUri());
                                album.getAlbumPhotos().add(albumPhoto);
                                Log.i("DeviceImageManager", "A photo was added to album => " + albumName);
                                albums.add(album);
                                albumNames.add(albumName);
                            }
                        }

                        // Runs once per cursor row, so 500 images give 500 full refreshes of the
                        // grid.
                        albumAdapter.notifyDataSetChanged();
                    } while (cursor.moveToNext());
                }
            } else {
                rcv_album.setVisibility(View.GONE);

                iv_no_photo.setVisibility(View.VISIBLE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                // Closing in finally releases the cursor even when parsing a row throws part-way
                // through.
                cursor.close();
            }
        }
    }

    /**
     * Attaches an empty Bundle; the fragment reads no arguments.
     */
    public static PhotoFragment newInstance() {
        Bundle args = new Bundle();

        PhotoFragment fragment = new PhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo, container, false);
        initView(view);
        // The query runs on the thread calling onCreateView, so the view is returned only after
        // every row has been read.
        initViewAction();
        return view;
    }


}
