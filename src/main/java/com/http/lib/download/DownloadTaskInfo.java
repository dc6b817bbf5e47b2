/*
 * Shared record of one download. The request fields are fixed at construction, while size, state,
 * speed, hint message and the delete flag are volatile, so each thread sees the latest write. The
 * fields are public and also have accessors, and neither checks values.
 */
package com.http.lib.download;

import java.util.Map;

/**
 * 下载任务的信息。下载状态：1 创建，2 就绪，3 下载中，4 暂停，5 完成，6 出错，7 取消
 */
public class DownloadTaskInfo {
    public final long mTaskId;
    public final String mUrl;
    public final Map<String, String> mHeaders;
    public final String mDir;
    public final String mFileName;
    /**
     * mLoadedSize and mTotalSize are written separately, so a reader can see one new value beside
     * one old value.
     */
    public volatile long mLoadedSize;
    public volatile long mTotalSize;
    /**
     * Written by the caller's cancel and read by the pool thread, hence volatile.
     */
    public volatile int mDownloadState = 1;
    public volatile float mDownloadSpeed;
    public volatile String mDownloadHintMsg;
    /**
     * On cancel this is written before mDownloadState; since both are volatile, a thread that
     * reads state 7 also sees this flag.
     */
    public volatile boolean mDeleteFile;

    public DownloadTaskInfo(long taskId, String url, Map<String, String> headers, String dir, String fileName) {
        this.mTaskId = taskId;
        this.mUrl = url;
        this.mHeaders = headers;
        this.mDir = dir;
        this.mFileName = fileName;
    }

    public long getTaskId() {
        return mTaskId;
    }

    public String getUrl() {
        return mUrl;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public String getDir() {
        return mDir;
    }

    public String getFileName() {
        return mFileName;
    }

    public long getLoadedSize() {
        return mLoadedSize;
    }

    public void setLoadedSize(long loadedSize) {
        this.mLoadedSize = loadedSize;
    }

    public long getTotalSize() {
        return mTotalSize;
    }

    public void setTotalSize(long totalSize) {
        this.mTotalSize = totalSize;
    }

    public int getDownloadState() {
        return mDownloadState;
    }

    /**
     * Accepts any int; nothing here limits the value to the states 1 to 7.
     */
    public void setDownloadState(int downloadState) {
        this.mDownloadState = downloadState;
    }

    public float getDownloadSpeed() {
        return mDownloadSpeed;
    }

    public void setDownloadSpeed(float downloadSpeed) {
        this.mDownloadSpeed = downloadSpeed;
    }

    public String getDownloadHintMsg() {
        return mDownloadHintMsg;
    }

    public void setDownloadHintMsg(String downloadHintMsg) {
        this.mDownloadHintMsg = downloadHintMsg;
    }

    public boolean isDeleteFile() {
        return mDeleteFile;
    }

    public void setDeleteFile(boolean deleteFile) {
        this.mDeleteFile = deleteFile;
    }
}
