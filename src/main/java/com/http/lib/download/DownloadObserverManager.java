/*
 * Keeps, per task id, a list of DownloadObserver callbacks and delivers the task's current state
 * to them on the main thread. A download thread calls notifyObservers after it changes the task's
 * state. That call looks up the list in mTaskObservers and the task in TaskQueue, then posts to
 * mMainHandler, where notifyObserver reads the state and calls the matching callback on each
 * observer. State 5, state 7 and every value handled by the default branch end the task and remove
 * it through EditorDownloader. The lists are CopyOnWriteArrayList, so callbacks can iterate while
 * other threads add or remove observers.
 */
package com.http.lib.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载监听管理器
 *
 */
public class DownloadObserverManager {

    /**
     * Single shared instance, built once by the static block below and returned by getInstance.
     */
    public static DownloadObserverManager sManager;

    /**
     * Maps a task id to its observers. A list stays in the map after removeObservers empties it,
     * so a later registerObserver reuses it.
     */
    public Map<Long,CopyOnWriteArrayList<DownloadObserver>> mTaskObservers;
    public final Handler mMainHandler;

    public DownloadObserverManager() {
        mTaskObservers = new ConcurrentHashMap<>();
        // Bound to the main looper, so every callback from notifyObserver runs on the main thread.
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    public static DownloadObserverManager getInstance() {
        return sManager;
    }

    static {
        sManager = new DownloadObserverManager();
    }

    /**
     * Dispatches on the state read once at the start. States 1 to 4 return straight from their
     * case and leave the task queued; the other cases break to the removeTask call at the end.
     */
    private void notifyObserver(final CopyOnWriteArrayList<DownloadObserver> observers, final DownloadTask task) {
        DownloadTaskInfo taskInfo = task.getTaskInfo();

        int downloadState = taskInfo.getDownloadState();
        Iterator<DownloadObserver> iterator = observers.iterator();
        switch (downloadState) {
            case 1:
                while (iterator.hasNext()) {
                    DownloadObserver observer = iterator.next();
                    observer.onCreate(taskInfo.getTaskId());
                }
                return;
            case 2:
                while (iterator.hasNext()) {
                    DownloadObserver observer = iterator.next();
                    observer.onReady(taskInfo.getTaskId());
                }
                return;
            case 3:
                while (iterator.hasNext()) {
                    DownloadObserver observer = iterator.next();

                    // With a total size of 0 the loop returns before any observer is called,
                    // because the percent below divides by the total size.
                    if (taskInfo.getTotalSize() == 0) {
                        return;
                    }

                    // The percent uses integer arithmetic on longs: 512 loaded of 2048 gives 51200
                    // / 2048 = 25.
                    observer.onLoading(taskInfo.getTaskId(),
                            taskInfo.getDownloadSpeed(),
                            taskInfo.getTotalSize(),
                            taskInfo.getLoadedSize(),
                            (int)(taskInfo.getLoadedSize() * 100 / taskInfo.getTotalSize()));
                }
                return;
            case 4:
                while (iterator.hasNext()) {
                    DownloadObserver observer = iterator.next();
                    observer.onPause(taskInfo.getTaskId(),
                            taskInfo.getTotalSize(),
                            taskInfo.getLoadedSize());
                }
                return;
            case 5:
                while (iterator.hasNext()) {
                    DownloadObserver observer = iterator.next();
                    observer.onFinish(taskInfo.getTaskId(),
                            taskInfo.getDir(),
                            taskInfo.getFileName());
                }
                break;
            case 7:
                while (iterator.hasNext()) {
                    DownloadObserver observer = iterator.next();
                    observer.onCancel(taskInfo.getTaskId());
                }

                // 需要将文件删除
                if (taskInfo.isDeleteFile()) {
                    // Deletes only the ".temp" partial file that a later run would resume from.
                    File tempFile = task.getTempFile();
                    if (tempFile != null && tempFile.exists()) {
                        tempFile.delete();
                    }
                }
                break;
            default:
                // Any state not listed, including 6 set by returnError, reports an error with the
                // hint message and both sizes.
                while (iterator.hasNext()) {
                    DownloadObserver observer = iterator.next();
                    observer.onError(taskInfo.getTaskId(),
                            taskInfo.getDownloadHintMsg(),
                            taskInfo.getTotalSize(),
                            taskInfo.getLoadedSize());
                }
                break;
        }

        // 任务已结束（完成、取消或出错），从队列中移除
        EditorDownloader.removeTask(taskInfo.getTaskId());
    }

	/**
	 * 通知观察者变化
	 *
	 * @param taskId 任务 id
	 */
	public void notifyObservers(final long taskId) {
        // Without observers or without a queued task nothing is posted, so this state change goes
        // unreported.
        final CopyOnWriteArrayList<DownloadObserver> downloadObserverList = mTaskObservers.get(taskId);
        if (downloadObserverList == null) {
            return;
        }

        final DownloadTask task = TaskQueue.getTaskById(taskId);
        if (task == null) {
            return;
        }

        // 在主线程中通知各位观察者
        // A post that runs after its task has left the queue (ended or replaced) reports nothing,
        // so an end is reported once.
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
     * 注册观察者
     *
     * @param taskId   观察者想要了解的下载数据
     * @param observer 观察者
     */
    public void registerObserver(long taskId, DownloadObserver observer) {
        // Creates the list on first registration. An observer already in the list (by equals) is
        // not added twice.
        CopyOnWriteArrayList<DownloadObserver> observers = mTaskObservers.get(taskId);
        if (observers == null) {
            observers = new CopyOnWriteArrayList<DownloadObserver>();
        } else {
            if (observers.contains(observer)) {
                return;
            }
        }

        observers.add(observer);
        // Stores a new list in the map; for an existing list it puts back the same object.
        mTaskObservers.put(taskId, observers);
    }

    /**
     * 移除观察者
     *
     * @param taskId   观察者想要了解的下载数据
     * @param observer 需要移除的观察者
     */
    public void removeObserver(long taskId, DownloadObserver observer) {
        CopyOnWriteArrayList<DownloadObserver> downloadObservers = mTaskObservers.get(taskId);
        if (downloadObservers == null) {
            return;
        }

        downloadObservers.remove(observer);
    }

    /**
     * 移除该任务下全部观察者
     */
    public void removeObservers(long taskId) {
        CopyOnWriteArrayList<DownloadObserver> downloadObservers = mTaskObservers.get(taskId);
        if (downloadObservers == null) {
            return;
        }

        downloadObservers.clear();
    }
}
