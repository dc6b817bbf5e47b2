/*
 * Keeps a list of download observers for each task and relays task state changes to them on the
 * Android main thread. notifyObservers looks up the observers and the queued task, then posts a
 * runnable that maps the task's numeric state to one callback per observer. For finished,
 * cancelled and error states the task is also removed from EditorDownloader after the callbacks,
 * and a cancel can delete the temporary file. getInstance returns a shared instance, though the
 * public constructor also allows separate ones.
 */
package com.calvalio.cobbler.download;

import android.os.Handler;
import android.os.Looper;

import com.http.lib.download.DownloadObserver;
import com.http.lib.download.DownloadTask;
import com.http.lib.download.DownloadTaskInfo;
import com.http.lib.download.EditorDownloader;
import com.http.lib.download.TaskQueue;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadObserverManager {

    /**
     * 记录任务关联的下载回调
     */
    public Map<Long, CopyOnWriteArrayList<DownloadObserver>> mTaskObservers;

    /**
     * 主线程Handler，用于通知回调
     */
    public final Handler mMainHandler;

    /**
     * 单例
     */
    public static DownloadObserverManager sManager = new DownloadObserverManager();

    /**
     * 获取单例
     *
     * @return DownloadObserverManager
     */
    public static DownloadObserverManager getInstance() {
        return sManager;
    }

    public DownloadObserverManager() {
        mTaskObservers = new ConcurrentHashMap<>();
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Observers are kept in a CopyOnWriteArrayList, so iterating needs no lock
     */
    private void notifyObserver(CopyOnWriteArrayList<DownloadObserver> observers, DownloadTask task) {
        DownloadTaskInfo taskInfo = task.getTaskInfo();
        int state = taskInfo.getDownloadState();
        // States 1 to 5 and 7 each map to one callback; any other value, 6 included, is reported
        // as an error.
        switch (state) {
            case 1:
                for (DownloadObserver observer : observers) {
                    observer.onCreate(taskInfo.getTaskId());
                }
                break;
            case 2:
                for (DownloadObserver observer : observers) {
                    observer.onReady(taskInfo.getTaskId());
                }
                break;
            case 3:
                for (DownloadObserver observer : observers) {
                    // With a total size of zero the loop exits at once, so no observer gets
                    // onLoading and the percentage never divides by zero; otherwise 512 loaded of
                    // 2048 gives 25.
                    if (taskInfo.getTotalSize() == 0) {
                        break;
                    }
                    observer.onLoading(taskInfo.getTaskId(), taskInfo.getDownloadSpeed(),
                            taskInfo.getTotalSize(), taskInfo.getLoadedSize(),
                            (int) (taskInfo.getLoadedSize() * 100 / taskInfo.getTotalSize()));
                }
                break;
            case 4:
                for (DownloadObserver observer : observers) {
                    observer.onPause(taskInfo.getTaskId(), taskInfo.getTotalSize(), taskInfo.getLoadedSize());
                }
                break;
            case 5:
                for (DownloadObserver observer : observers) {
                    observer.onFinish(taskInfo.getTaskId(), taskInfo.getDir(), taskInfo.getFileName());
                }
                // Finish, cancel and error drop the task only after every observer has been
                // called; pause and progress keep it.
                EditorDownloader.removeTask(taskInfo.getTaskId());
                break;
            case 7:
                for (DownloadObserver observer : observers) {
                    observer.onCancel(taskInfo.getTaskId());
                }
                if (taskInfo.isDeleteFile()) {
                    File file = task.getTempFile();
                    if (file != null && file.exists())
                        file.delete();
                }
                EditorDownloader.removeTask(taskInfo.getTaskId());

                break;
            default:
                for (DownloadObserver observer : observers) {
                    observer.onError(taskInfo.getTaskId(), taskInfo.getDownloadHintMsg(),
                            taskInfo.getTotalSize(), taskInfo.getLoadedSize());
                }
                EditorDownloader.removeTask(taskInfo.getTaskId());
        }
    }

    public void notifyObservers(long taskId) {
        final CopyOnWriteArrayList<DownloadObserver> downloadObserverList = mTaskObservers.get(taskId);
        // With no list registered nothing is posted, so a terminal state is not followed by
        // removeTask here; a list emptied by removeObservers still posts and still removes the
        // task.
        if (downloadObserverList == null) {
            return;
        }
        final DownloadTask task = TaskQueue.getTaskById(taskId);
        if (task == null) {
            return;
        }
        // The task is read when the runnable runs, so a state changed in between is reported with
        // the newer value; a runnable that runs after the task has left the queue reports nothing.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TaskQueue.getTaskById(taskId) == task) {
                    notifyObserver(downloadObserverList, task);
                }
            }
        });
    }

    /**
     * Register a observer
     */
    public void registerObserver(long taskId, DownloadObserver observer) {
        CopyOnWriteArrayList<DownloadObserver> downloadObserverList = mTaskObservers.get(taskId);
        if (downloadObserverList == null) {
            CopyOnWriteArrayList<DownloadObserver> observerList = new CopyOnWriteArrayList<>();
            observerList.add(observer);
            mTaskObservers.put(taskId, observerList);
        } else if (!downloadObserverList.contains(observer)) {
            downloadObserverList.add(observer);
            mTaskObservers.put(taskId, downloadObserverList);
        }
    }

    /**
     * remove a observer by task ID
     */
    public void removeObserver(long taskId, DownloadObserver observer) {
        CopyOnWriteArrayList<DownloadObserver> downloadObserverList = mTaskObservers.get(taskId);
        if (downloadObserverList == null) return;
        // An observer not in the list is ignored, and the list stays in the map even when it
        // becomes empty.
        downloadObserverList.remove(observer);
    }

    /**
     * remove the observers of a task
     */
    public void removeObservers(long taskId) {
        CopyOnWriteArrayList<DownloadObserver> downloadObserverList = mTaskObservers.get(taskId);
        if (downloadObserverList == null) return;
        downloadObserverList.clear();
    }

}
