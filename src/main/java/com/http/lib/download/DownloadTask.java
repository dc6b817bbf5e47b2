/*
 * Runs one HTTP download on a pool thread and resumes from partial data when there is any. run
 * first checks for a finished file. Then initDownloadTask picks the resume offset, initTotalSize
 * sends the ranged request and learns the full size, and startDownloadTask streams the body into a
 * per-run file. Three files share the task's directory: "<name>.temp" holds data kept between
 * runs, "<name>.temp.<taskId>" receives data during a run, and "<name>" is the finished file. Each
 * outcome sets the state in DownloadTaskInfo and calls DownloadObserverManager.notifyObservers,
 * and the copy loop stops as soon as the state is no longer 3.
 */
package com.http.lib.download;

import android.text.TextUtils;

import gsc.FileUtil;
import gsc.HttpClientProvider;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载的任务执行代码
 */

public class DownloadTask implements Runnable {
    /**
     * Read buffer of 4,194,304 bytes (4 MiB), allocated once per startDownloadTask call.
     */
    public static final int BUFFER_SIZE = 1 << 22;
    /**
     * Minimum gap in milliseconds between two progress notifications from returnProgress.
     */
    public static final long SPACE_TIME = 1000;
    public static final String FILE_SUFFIX_TEMP = ".temp";
    /**
     * Response whose body is streamed to disk. processUnsuccessful closes it, or the stream close
     * in startDownloadTask does.
     */
    public Response mResponse;

    public DownloadTaskInfo mDownloadTaskInfo;

    public File mTempFile;
    public File mDownloadingTempFile;
    public File mDownloadedFile;
    /**
     * Time and loaded size at the last progress report. The starting -1 lets the first report pass
     * the interval check and report a speed of 0.
     */
    public long mLastTime = -1L;
    public long mLastLength = -1L;

    public DownloadTask(DownloadTaskInfo downloadTaskInfo) {
        this.mDownloadTaskInfo = downloadTaskInfo;

        // For file name "a.apk" and task id 12, the three files are "a.apk.temp", "a.apk.temp.12"
        // and "a.apk".
        mTempFile = new File(mDownloadTaskInfo.getDir(),
                mDownloadTaskInfo.getFileName() + FILE_SUFFIX_TEMP);

        mDownloadingTempFile = new File(mDownloadTaskInfo.getDir(),
                mDownloadTaskInfo.getFileName() + FILE_SUFFIX_TEMP +
                        "." + mDownloadTaskInfo.getTaskId());

        mDownloadedFile = new File(mDownloadTaskInfo.getDir(),
                mDownloadTaskInfo.getFileName());
    }

    /**
     * 检测下载情况
     */
    private boolean checkoutDownloadCompleted() {
        // Only checks that the file exists, not its size.
        return mDownloadedFile.exists();
    }

    /**
     * 获取服务器返回
     *
     * @return 返回
     */
    private Response getResponse(boolean isResume) {
        Request.Builder requestBuilder = new Request.Builder()
                .get()
                .url(mDownloadTaskInfo.getUrl());

        Map<String, String> headers = mDownloadTaskInfo.getHeaders();
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Headers with a null or empty value are skipped.
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                requestBuilder.addHeader(key, value);
            }
        }

        if (isResume) {
            // Asks for the bytes from the saved offset on; with 1024 bytes loaded the header is
            // "bytes=1024-".
            requestBuilder.addHeader("Range", "bytes=" + mDownloadTaskInfo.getLoadedSize() + "-");
        }

        Request           request           = requestBuilder.build();
        OkHttpClient      okHttpClient      = HttpClientProvider.getInstance().getClient();
        Call              call              = okHttpClient.newCall(request);
        Response          response          = null;
        try {
            // Any failure, including a network error, is printed and comes back as a null response
            // for the caller to check.
            response = call.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    private long getTotalSize(Response response) {
        long   totalSize;
        String totalSizeString;

        // 如果没有响应则表示总大小未取得
        if (response == null) {
            return -1;
        }

        // -1 means the size is unknown: no response, a non-2xx code, no Content-Length, or a value
        // that does not parse.
        if (!response.isSuccessful()) {
            return -1;
        }

        totalSizeString = response.header("Content-Length");
        if (TextUtils.isEmpty(totalSizeString)) {
            return -1;
        }

        // 转换为long类型
        try {
            totalSize = Long.parseLong(totalSizeString);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            totalSize = -1;
        }

        return totalSize;
    }

    /**
     * 初始化下载数据
     *
     * @return 初始化是否成功
     */
    private boolean initDownloadTask() {
        // Resumes from the kept ".temp" file: its length becomes the offset and the file moves to
        // the per-run name. If the rename fails, the download restarts from 0 in a new file.
        if (mTempFile.exists()) {
            mDownloadTaskInfo.setLoadedSize(mTempFile.length());   // 之前下载过的文件大小
            if (mTempFile.renameTo(mDownloadingTempFile)) {
                return true;
            }
        }

        mDownloadTaskInfo.setLoadedSize(0L);
        // The created name must match mDownloadingTempFile, which startDownloadTask opens.
        if (!FileUtil.createFile(mDownloadTaskInfo.getDir(),
                mDownloadTaskInfo.getFileName() + FILE_SUFFIX_TEMP +
                        "." + mDownloadTaskInfo.getTaskId())) {
            returnError("create downloading temp file error!");
            return false;
        }

        return true;
    }

    private boolean initTotalSize() {
        // Always sends Range, so a fresh download asks for "bytes=0-".
        mResponse = getResponse(true);

        if (mResponse == null ||
                !mResponse.isSuccessful()  ||
                mResponse.body() == null) {
            processError("response is null or response is not success");
            return false;
        }

        // A server that ignores the Range header answers with the whole file: start again from 0.
        if (mResponse.code() != 206) {
            mDownloadTaskInfo.setLoadedSize(0L);
        }

        long totalSize;
        // A 206 answer's Content-Length counts only the remaining bytes. With an offset, a second
        // request without Range is made just to read the full size, and is then closed.
        if (mDownloadTaskInfo.getLoadedSize() > 0) {
            Response fullSizeResponse = getResponse(false);
            totalSize = getTotalSize(fullSizeResponse);

            if (fullSizeResponse != null) {
                fullSizeResponse.close();
            }
        } else {
            // From offset 0, this response's own Content-Length is the full size.
            totalSize = getTotalSize(mResponse);
        }

        if (totalSize == -1) {
            mResponse.close();
            processError("total size is -1");

            return false;
        }

        mDownloadTaskInfo.setTotalSize(totalSize);

        return true;
    }

    private void startDownloadTask() {
        // 开始下载
        byte[]             buffer             = new byte[BUFFER_SIZE];
        InputStream        inputStream        = mResponse.body().byteStream();

        if (inputStream == null) {
            processError("byte stream is null");
            return;
        }

        // Observers hear the current state once before the first bytes are written.
        DownloadObserverManager.getInstance().notifyObservers(mDownloadTaskInfo.getTaskId());

        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
        int readSize;
        RandomAccessFile randomAccessFile = null;
        boolean hasError = false;
        try {
            // Mode "rwd" writes each buffer's content synchronously to the storage device.
            randomAccessFile = new RandomAccessFile(mDownloadingTempFile, "rwd");

            long loadedSize = mDownloadTaskInfo.getLoadedSize();
            // Seeking to the offset puts the new bytes after those kept from earlier runs; at
            // offset 0 it overwrites the file from the start.
            randomAccessFile.seek(loadedSize);

            // Stops when the total is reached, when the stream ends, or when the state leaves 3.
            while (loadedSize < mDownloadTaskInfo.getTotalSize()) {
                readSize = bufferedInputStream.read(buffer, 0, buffer.length);
                if (readSize == -1) {
                    break;
                }

                // 如果切换了状态
                if (mDownloadTaskInfo.getDownloadState() != 3) {
                    break;
                }

                randomAccessFile.write(buffer, 0, readSize);

                // 保存下载进度
                loadedSize += readSize;
                mDownloadTaskInfo.setLoadedSize(loadedSize);

                returnProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();
            hasError = true;
            processError("IO: " + e.getMessage());
        } finally {
            try {
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
                inputStream.close();
                bufferedInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                if (!hasError) {
                    hasError = true;
                    processError("close io error: " + e.getMessage());
                }
            }

            // 出错时已上报错误，不再处理下载结果
            if (!hasError) {
                processDownloadResult();
            }
        }
    }

    private void processDownloadResult() {
        // Checks run in this order: cancel, then pause, then size.
        if (mDownloadTaskInfo.getDownloadState() == 7) {
            processCancel();
            return;
        }

        // A pause keeps the partial file as ".temp" for a later resume and reports state 4.
        if (mDownloadTaskInfo.getDownloadState() == 4) {
            processUnsuccessful(null, 4);
            return;
        }

        // Only an exact size match finishes. Fewer bytes, such as an early end of stream, deletes
        // the partial file and reports an error.
        if (mDownloadTaskInfo.getLoadedSize() == mDownloadTaskInfo.getTotalSize()) {
            // 下载完成
            if (!mDownloadingTempFile.renameTo(mDownloadedFile)) {
                // 重命名失败，需要将其删除
                mDownloadingTempFile.delete();
            }

            returnFinish();
        } else {
            // 下载大小不一致，删除临时文件
            mDownloadingTempFile.delete();
            returnError("downloaded size error! loadedSize=" +
                    mDownloadTaskInfo.getLoadedSize() +
                    "; totalSize=" +
                    mDownloadTaskInfo.getTotalSize());
        }
    }

    private void returnFinish() {
        mDownloadTaskInfo.setDownloadState(5);
        DownloadObserverManager.getInstance().notifyObservers(mDownloadTaskInfo.getTaskId());
    }

    private void returnError(String errorMsg) {
        mDownloadTaskInfo.setDownloadHintMsg(errorMsg);
        mDownloadTaskInfo.setDownloadState(6);
        DownloadObserverManager.getInstance().notifyObservers(mDownloadTaskInfo.getTaskId());
    }

    /**
     * 返回正在下载的状态
     */
    private void returnProgress() {

        long currentTime = System.currentTimeMillis();
        // Called after each buffer; returns early unless at least SPACE_TIME ms have passed since
        // the last report.
        if (currentTime - mLastTime < SPACE_TIME) {
            return;
        }

        if (mLastTime > 0) {

            long  currentSize  = mDownloadTaskInfo.getLoadedSize();
            long  currentTime2 = System.currentTimeMillis();
            long  loadedDelta  = currentSize - mLastLength;
            // Elapsed time is cut to whole seconds and is at least 1 after the check above:
            // 3,000,000 bytes over 2500 ms gives 2 seconds and a speed of 1,500,000 bytes per
            // second.
            long  seconds      = (currentTime2 - mLastTime) / 1000;
            mDownloadTaskInfo.setDownloadSpeed(loadedDelta / ((float) seconds));
        } else {
            mDownloadTaskInfo.setDownloadSpeed(0);
        }

        mLastTime = System.currentTimeMillis();
        mLastLength = mDownloadTaskInfo.getLoadedSize();

        DownloadObserverManager.getInstance().notifyObservers(mDownloadTaskInfo.getTaskId());
    }

    private void returnCancel() {
        mDownloadTaskInfo.setDownloadState(7);
        DownloadObserverManager.getInstance().notifyObservers(mDownloadTaskInfo.getTaskId());
    }

    /**
     * 获取下载信息
     *
     * @return 当前下载的信息
     */
    public DownloadTaskInfo getTaskInfo() {
        return mDownloadTaskInfo;
    }

    public File getTempFile() {
        return mTempFile;
    }

    private void processError(String msg) {
        processUnsuccessful(msg, 6);
    }

    private void processCancel() {
        processUnsuccessful(null, 7);
    }

    /**
     * Keeps the partial data for a later resume by renaming it back to ".temp", then reports state
     * 6 (error), 7 (cancel) or 4 (pause).
     */
    private void processUnsuccessful(String errorMsg, int state) {
        // Closing releases the connection; setting the field to null stops a later call from
        // closing it again.
        if (mResponse != null) {
            mResponse.close();
            mResponse = null;
        }

        // 命名失败就删除
        if (!mDownloadingTempFile.renameTo(mTempFile)) {
            mDownloadingTempFile.delete();
        }

        if (state == 6) {
            returnError(errorMsg);
        } else if (state == 7) {
            returnCancel();
        } else {
            // Any other state, such as 4 for a pause, stays as set and is only notified.
            DownloadObserverManager.getInstance().notifyObservers(mDownloadTaskInfo.getTaskId());
        }
    }

    @Override
    public void run() {
        // An existing finished file is reported as done without any request.
        if (checkoutDownloadCompleted()) {
            returnFinish();
            return;
        }

        if (!initDownloadTask()) {
            return;
        }

        if (!initTotalSize()) {
            return;
        }

        startDownloadTask();
    }
}
