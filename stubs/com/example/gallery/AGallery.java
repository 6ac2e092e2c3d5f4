// Stand-in for the image picker AGallery (com.example.gallery): from(activity) gives a builder whose
// options are taken (only maxSelectable changes anything here), and forResult(requestCode) opens the system's image picker (ACTION_PICK on
// MediaStore's images) for that request code. obtainResult and obtainPathResult read the picked
// images back from the result Intent.
package com.example.gallery;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.example.gallery.engine.impl.GlideEngine;
import com.example.gallery.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class AGallery {
    private static final String TAG = "AGallery";

    /** Kept from from(activity), so that obtainPathResult can query MediaStore. */
    private static Context sAppContext;

    private final Activity activity;
    private int maxSelectable = 1;

    private AGallery(Activity activity) {
        this.activity = activity;
    }

    public static AGallery from(Activity activity) {
        sAppContext = activity.getApplicationContext();
        return new AGallery(activity);
    }

    public AGallery choose(Set<MimeType> mimeTypes) {
        return this;
    }

    public AGallery countable(boolean countable) {
        return this;
    }

    public AGallery showSingleMediaType(boolean showSingleMediaType) {
        return this;
    }

    public AGallery capture(boolean capture) {
        return this;
    }

    public AGallery isNeedToShowAd(boolean isNeedToShowAd) {
        return this;
    }

    public AGallery captureStrategy(CaptureStrategy captureStrategy) {
        return this;
    }

    public AGallery maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public AGallery minSelectable(int minSelectable) {
        return this;
    }

    public AGallery restrictOrientation(int orientation) {
        return this;
    }

    public AGallery showPreview(boolean showPreview) {
        return this;
    }

    public AGallery thumbnailScale(float thumbnailScale) {
        return this;
    }

    public AGallery imageEngine(GlideEngine imageEngine) {
        return this;
    }

    /** Opens the system's image picker; its result comes to the activity's onActivityResult. */
    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (maxSelectable > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "forResult: no image picker", e);
            Toast.makeText(activity, "No app to pick an image from", Toast.LENGTH_SHORT).show();
        }
    }

    /** The picked images: the result's data Uri, then any ClipData items not already listed. */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        if (data.getData() != null) {
            uris.add(data.getData());
        }
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null && !uris.contains(uri)) {
                    uris.add(uri);
                }
            }
        }
        return uris;
    }

    /**
     * The file path of each picked image, in obtainResult's order: MediaStore's DATA column for a
     * content Uri, the path of a file Uri. A Uri with no known path gives its own text.
     */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        for (Uri uri : obtainResult(data)) {
            String path = null;
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                path = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                path = queryDataColumn(uri);
            }
            paths.add(path != null ? path : uri.toString());
        }
        return paths;
    }

    private static String queryDataColumn(Uri uri) {
        if (sAppContext == null) {
            return null;
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = sAppContext.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (column >= 0) {
                    return cursor.getString(column);
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "queryDataColumn: " + uri, e);
        }
        return null;
    }
}
