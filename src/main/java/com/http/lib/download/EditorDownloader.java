package com.http.lib.download;

/**
 * 下载入口：开始、取消下载任务
 */
public class EditorDownloader {
    public static final DownloadTaskPool sTaskPool = DownloadTaskPool.newInstance();

    /**
     * Registers the observer, queues the task and runs it on the shared pool. DownloadTask reads
     * only while the state is 3, so the task is marked loading first.
     */
    public static void download(DownloadTaskInfo taskInfo, DownloadObserver observer) {
        // Registered before the task runs, so its first callbacks find the observer.
        DownloadObserverManager.getInstance().registerObserver(taskInfo.getTaskId(), observer);
        DownloadTask task = new DownloadTask(taskInfo);
        // Queued before execute, so cancel can find the task as soon as it starts.
        TaskQueue.addTask(task);
        taskInfo.setDownloadState(3);
        sTaskPool.execute(task);
    }

    /**
     * DownloadTask stops reading on state 7 and reports the cancel; the observer manager then
     * deletes the file when asked.
     */
    public static void cancel(long taskId, boolean deleteFile) {
        DownloadTask task = TaskQueue.getTaskById(taskId);
        // Unknown or already removed ids are ignored.
        if (task == null) {
            return;
        }
        // Written before the volatile state write, so a thread that reads state 7 also sees this
        // flag.
        task.getTaskInfo().setDeleteFile(deleteFile);
        task.getTaskInfo().setDownloadState(7);
    }

    /**
     * 任务结束后从队列中移除
     */
    public static void removeTask(long taskId) {
        TaskQueue.removeTask(taskId);
    }
}
