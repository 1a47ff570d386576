/*
 * Downloads one URL into a named file in the app's cache directory on an AsyncTask and reports
 * through TGADDownloadListener. willDownload is called at once on the caller's thread. Progress
 * fractions and then one success or failure callback arrive on the main thread. Success carries
 * the file's absolute path; failure carries the HTTP status of a non-200 reply, or -1 when any
 * exception is thrown.
 */
package com.pelnotra.tgsdklib.download;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.pelnotra.tgsdklib.utils.TGADUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a creative into the app's cache folder.
 */
public class AdDownloader {

    /**
     * HTTP statuses are positive, so -1 never collides with a status passed to onDownloadFailure.
     */
    private static final int ERROR_IO = -1;

    private final Context context;
    private final TGADDownloadListener listener;

    public AdDownloader(Activity activity, TGADDownloadListener listener) {
        // Keeps the application context, not the activity, so a running download does not hold the
        // activity.
        this.context = activity.getApplicationContext();
        this.listener = listener;
    }

    public void download(final String url, final String fileName) {
        listener.willDownload();
        // execute queues on AsyncTask's shared serial executor, so a download waits behind any
        // other task started with execute, such as AdRequester.request.
        new AsyncTask<Void, Double, Integer>() {
            // Resolved when download is called; FileOutputStream truncates an existing file of
            // that name before writing.
            private final File file = new File(context.getCacheDir(), fileName);

            @Override
            protected Integer doInBackground(Void... params) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    try {
                        int code = connection.getResponseCode();
                        // For example, a 404 returns 404 and ends in onDownloadFailure(404)
                        // without opening the file.
                        if (code != HttpURLConnection.HTTP_OK) {
                            return code;
                        }
                        // -1 when the server sends no length or the length exceeds an int, which
                        // turns off progress reports.
                        long total = connection.getContentLength();
                        InputStream in = connection.getInputStream();
                        OutputStream out = new FileOutputStream(file);
                        try {
                            byte[] buffer = new byte[8192];
                            long done = 0;
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                                done += n;
                                if (total > 0) {
                                    // A fraction of the total: 4096 bytes of 8192 publishes 0.5,
                                    // and the last chunk gives 1.0.
                                    publishProgress(done / (double) total);
                                }
                            }
                        } finally {
                            // Both streams are closed even when a read or write throws; that
                            // exception then reaches the outer catch and becomes ERROR_IO.
                            out.close();
                            in.close();
                        }
                        return 0;
                    } finally {
                        // Runs for every attempt, including the early return for a non-200 status.
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    // Any exception lands here as ERROR_IO, whether a malformed URL, a 10-second
                    // connect or read timeout, or a write error.
                    TGADUtil.warning("Download error: " + e);
                    return ERROR_IO;
                }
            }

            @Override
            protected void onProgressUpdate(Double... progress) {
                listener.onDownloading(progress[0]);
            }

            @Override
            protected void onPostExecute(Integer code) {
                // code is a boxed Integer; == 0 unboxes it, so the test compares values.
                if (code == 0) {
                    listener.onDownloadSuccess(file.getAbsolutePath());
                } else {
                    listener.onDownloadFailure(code);
                }
            }
        }.execute();
    }
}
