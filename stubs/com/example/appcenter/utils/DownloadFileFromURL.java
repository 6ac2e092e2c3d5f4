// Stand-in for the app-center library's DownloadFileFromURL (com.example.appcenter.utils): the
// AsyncTask that would download a full-screen ad image, execute(url, outputPath). No app-center
// server exists here, so it downloads nothing and tells its listener so.
package com.example.appcenter.utils;

import android.content.Context;
import android.os.AsyncTask;

public class DownloadFileFromURL extends AsyncTask<String, String, Boolean> {

    public interface DownloadListener {
        void onDownload(boolean isDownload);
    }

    private final DownloadListener listener;

    public DownloadFileFromURL(Context context, boolean isShowProgress, DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        listener.onDownload(result);
    }
}
