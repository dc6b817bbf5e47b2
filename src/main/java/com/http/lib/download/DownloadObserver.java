/*
 * Callbacks for one download's life, each carrying the task id, plus the sizes, speed, percent,
 * location or message that belong to that step.
 */
package com.http.lib.download;

/**
 * 下载回调，DownloadObserverManager 在主线程中调用
 */
public interface DownloadObserver {

    void onCreate(long taskId);

    void onReady(long taskId);

    void onLoading(long taskId, float speed, long totalSize, long loadedSize, int percent);

    void onPause(long taskId, long totalSize, long loadedSize);

    /**
     * dir and fileName together give the location of the finished file.
     */
    void onFinish(long taskId, String dir, String fileName);

    void onCancel(long taskId);

    void onError(long taskId, String msg, long totalSize, long loadedSize);
}
