package com.base.socializelib.download;

import android.content.Context;

/**
 * Fetches an image URL into a cache folder and reports the file.
 */
public interface IImageDownloader {

    void download(Context context, String imageUrl, String cacheDir, OnImageDownloadListener listener);

    /**
     * DefaultImageDownloader calls onStart, then exactly one of onSuccess or onFailed.
     */
    interface OnImageDownloadListener {
        void onStart();

        void onSuccess(String filePath);

        void onFailed(String errorMsg);
    }
}
