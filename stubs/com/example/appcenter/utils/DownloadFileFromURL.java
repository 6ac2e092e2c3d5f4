// Stand-in for the app-center library's DownloadFileFromURL (com.example.appcenter.utils): an
// AsyncTask that downloads a URL to a file, execute(url, outputPath), and tells its listener
// whether it succeeded.
package com.example.appcenter.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFileFromURL extends AsyncTask<String, String, Boolean> {
    private static final String TAG = "DownloadFileFromURL";

    public interface DownloadListener {
        void onDownload(boolean isDownload);
    }

    private final Context context;
    private final boolean isShowProgress;
    private final DownloadListener listener;

    public DownloadFileFromURL(Context context, boolean isShowProgress, DownloadListener listener) {
        this.context = context;
        this.isShowProgress = isShowProgress;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        if (params == null || params.length < 2 || params[0] == null || params[1] == null) {
            return false;
        }
        File output = new File(params[1]);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(params[0]).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.connect();
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                Log.e(TAG, "doInBackground: HTTP " + code + " for " + params[0]);
                return false;
            }
            File parent = output.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(output)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            return true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "doInBackground: " + params[0], e);
            // A half-written file is no image: it is removed.
            if (output.exists()) {
                output.delete();
            }
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onDownload(Boolean.TRUE.equals(result));
        }
    }
}
