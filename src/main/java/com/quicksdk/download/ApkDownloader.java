/*
 * Downloads an APK over HTTP on a background thread into a per-product directory, and reports
 * progress to the caller's Handler as message codes 2 to 6. startDownload ignores calls while a
 * download is already running. The thread writes to a timestamp-named file and updates megabyte
 * counters that getDownloadedMb and getTotalSizeMb read. At end of stream it renames the file to
 * the requested name. cancel sets a flag that the loop checks after each chunk, after which the
 * partial file is deleted; an error also deletes it and sends the exception message.
 */
package com.quicksdk.download;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.quicksdk.ex.ExUtils;
import com.quicksdk.utility.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ApkDownloader {
    private static final String logTag = "BaseLib U";
    private Activity activity;
    private Handler handler;
    private boolean isDownloading = false;
    private boolean isCanceled = false;
    public String apkFileName = "";
    private String saveDir = "";
    private int totalSizeMb = 0;
    private int downloadedMb = 0;

    public ApkDownloader(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        // This must come after the activity assignment, since resolveSaveDir falls back to
        // activity.getCacheDir().
        saveDir = resolveSaveDir();
    }

    public final void startDownload(final String downloadUrl, final String apkName) {
        if (!isDownloading) {
            isDownloading = true;
            isCanceled = false;
            (new Thread() {
                public final void run() {
                    try {
                        URL url = new URL(downloadUrl);
                        HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                        // Requesting identity encoding asks for an uncompressed body, so the
                        // reported length matches the bytes written.
                        conn.setRequestProperty("Accept-Encoding", "identity");
                        conn.connect();
                        int length = conn.getContentLength();
                        // Integer division floors to whole megabytes: 5,000,000 bytes gives 4.
                        // When the length is unknown, getContentLength returns -1, which also
                        // gives 0.
                        totalSizeMb = length / 1024 / 1024;
                        handler.sendMessage(handler.obtainMessage(2));
                        InputStream is = conn.getInputStream();
                        // The temporary name goes into the shared field so that deleteApkFile can
                        // find the file after a cancel or an error.
                        apkFileName = System.currentTimeMillis() + ".apk";
                        File apkFile = new File(saveDir, apkFileName);
                        FileOutputStream fos = new FileOutputStream(apkFile);
                        int count = 0;
                        byte[] buf = new byte[512];

                        do {
                            int numread = is.read(buf);
                            // read returns -1 at end of stream, and clamping keeps that value from
                            // lowering the byte count before the final progress message.
                            count += Math.max(numread, 0);
                            downloadedMb = count / 1024 / 1024;
                            handler.sendMessage(handler.obtainMessage(3));
                            if (numread <= 0) {
                                apkFile.renameTo(new File(saveDir, apkName));
                                handler.sendEmptyMessage(5);
                                break;
                            }

                            fos.write(buf, 0, numread);
                        } while (!isCanceled);

                        // Deletes the partial file, clears the flag so the next download starts
                        // uncanceled, then sends 6.
                        if (isCanceled) {
                            deleteApkFile();
                            isCanceled = false;
                            handler.sendEmptyMessage(6);
                        }

                        fos.close();
                        is.close();
                    } catch (Exception ex) {
                        Log.e(logTag, "beginDownload ex");
                        ExUtils.printThrowableInfo(ex);
                        handler.sendMessage(handler.obtainMessage(4, ex.getMessage()));
                        deleteApkFile();
                    } finally {
                        Log.d(logTag, "download finish");
                        // Reset in finally, so a new startDownload is accepted after success,
                        // cancel or error.
                        isDownloading = false;
                    }

                }
            }).start();
        }
    }

    /**
     * Only sets the flag; the thread notices it after its current chunk, so one more progress
     * message may still arrive.
     */
    public final void cancel() {
        isCanceled = true;
    }

    public final int getDownloadedMb() {
        return downloadedMb;
    }

    public final int getTotalSizeMb() {
        return totalSizeMb;
    }

    private void deleteApkFile() {
        File apkFile = new File(saveDir, apkFileName);
        if (apkFile.isFile()) {
            apkFile.delete();
        }

    }

    /**
     * Uses external storage when it is mounted, otherwise the activity's cache directory, with
     * "/gameApk/" and the product code appended in either case; mkdirs creates any missing parent
     * directories.
     */
    public final String resolveSaveDir() {
        String productCode = AppConfig.getInstance().getProductCode();
        String sdPath = "/gameApk/" + productCode;
        String appFilePath;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            appFilePath = Environment.getExternalStorageDirectory() + sdPath;
        } else {
            appFilePath = activity.getCacheDir() + sdPath;
        }
        File file = new File(appFilePath);
        if(!file.exists()) {
            file.mkdirs();
        }
        Log.e("quicksdk","path:" + appFilePath);
        return appFilePath;
    }
}
