/*
 * A single static map from task id to task, shared by every caller. ConcurrentHashMap lets threads
 * add, look up and remove at the same time, and a repeated id replaces the older task.
 */
package com.http.lib.download;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 排队中的下载任务，按任务 id 查找
 */
public class TaskQueue {
    public static final Map<Long, DownloadTask> sTasks = new ConcurrentHashMap<>();

    public static DownloadTask getTaskById(long taskId) {
        return sTasks.get(taskId);
    }

    public static void addTask(DownloadTask task) {
        sTasks.put(task.getTaskInfo().getTaskId(), task);
    }

    public static void removeTask(long taskId) {
        sTasks.remove(taskId);
    }
}
