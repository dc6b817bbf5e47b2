/*
 * Each download call spawns one thread that writes the response body to a file named from the
 * URL's hash, so repeated calls for one URL overwrite the same file. The outcome is posted through
 * a handler bound to the main looper, so onSuccess and onFailed run on the main thread, while
 * onStart runs on the caller's thread.
 */
package com.base.socializelib.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The config's downloader: calls onStart at once, fetches the URL into the cache folder on a
 * background thread and reports the file (or the failure) on the main thread.
 */
public class DefaultImageDownloader implements IImageDownloader {
    /**
     * The handler is bound to getMainLooper when the downloader is created, so it works whichever
     * thread creates it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void download(Context context, final String imageUrl, final String cacheDir, final OnImageDownloadListener listener) {
        listener.onStart();
        // An empty URL or a null folder fails at once on the calling thread, right after onStart,
        // and no thread is started.
        if (TextUtils.isEmpty(imageUrl) || cacheDir == null) {
            listener.onFailed("no image url or cache folder");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The name is the hex of String.hashCode: a hash of 255 gives "ff" and -1 gives
                // "ffffffff". Two URLs with equal hashes share one file.
                File file = new File(cacheDir, Integer.toHexString(imageUrl.hashCode()));
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // Any final status other than 200 becomes an IOException, so it takes the same
                    // failure path as a network error.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new java.io.IOException("HTTP " + connection.getResponseCode());
                    }
                    // Both streams are closed even when the copy fails; the 8 KB buffer is copied
                    // until read returns -1.
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    final String path = file.getAbsolutePath();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(path);
                        }
                    });
                } catch (final Exception e) {
                    // A partly written file is deleted before the failure is reported, so no
                    // truncated file stays in the cache; the result of delete is ignored.
                    file.delete();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // String.valueOf turns a null exception message into the text "null",
                            // so onFailed never receives null.
                            listener.onFailed(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }
}
