/*
 * Thread pool for download Runnables, built by newInstance with a bounded queue, named threads and
 * a discard-oldest policy. With the defaults, 4 core threads take tasks first and up to 200 more
 * tasks wait in the queue. New threads start only when the queue is full, up to 10 threads. Past
 * that, the oldest queued task is dropped and the new one is retried. Threads above the core count
 * end after 3000 ms idle.
 */
package com.http.lib.download;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadTaskPool extends ThreadPoolExecutor {
    // >=核心线程数不销毁的存活时间
    public static final  long DEFAULT_KEEP_ALIVE_TIME = 3000L;
    // 最大工作队列数量
    public static final int MAX_WORK_QUEUE_CAPACITY = 200;
    // 默认的核心线程池数量
    public static final int DEFAULT_CORE_POOL_SIZE = 4;
    // 默认最大线程池数量
    public static final int DEFAULT_MAX_POOL_SIZE = 10;

    public DownloadTaskPool(int corePoolSize,
                            int maximumPoolSize,
                            long keepAliveTime,
                            TimeUnit unit,
                            BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    public DownloadTaskPool(int corePoolSize,
                            int maximumPoolSize,
                            long keepAliveTime,
                            TimeUnit unit,
                            BlockingQueue<Runnable> workQueue,
                            ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    public DownloadTaskPool(int corePoolSize,
                            int maximumPoolSize,
                            long keepAliveTime,
                            TimeUnit unit,
                            BlockingQueue<Runnable> workQueue,
                            RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
    }

    public DownloadTaskPool(int corePoolSize,
                            int maximumPoolSize,
                            long keepAliveTime,
                            TimeUnit unit,
                            BlockingQueue<Runnable> workQueue,
                            ThreadFactory threadFactory,
                            RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    /**
     * Uses the default sizes, with the keep-alive read as milliseconds.
     */
    public static DownloadTaskPool newInstance() {
        return newInstance(DEFAULT_CORE_POOL_SIZE, DEFAULT_MAX_POOL_SIZE, DEFAULT_KEEP_ALIVE_TIME);
    }

    public static DownloadTaskPool newInstance(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
        // Capacity 200 bounds the queue; with an unbounded queue the pool would never grow past
        // its core size.
        LinkedBlockingQueue<Runnable> workQueue          = new LinkedBlockingQueue<>(MAX_WORK_QUEUE_CAPACITY);
        // When the queue is full and no more threads can start, drops the queue's head and
        // resubmits the new task.
        DiscardOldestPolicy           discardOldestPolicy = new DiscardOldestPolicy();
        return new DownloadTaskPool(corePoolSize,
                maximumPoolSize,
                keepAliveTime,
                TimeUnit.MILLISECONDS,
                workQueue,
                new ThreadFactory() {
                    // Counter per factory, so each pool numbers its threads from 1:
                    // "editor-download-#1", "editor-download-#2" and so on.
                    public final AtomicInteger mCount = new AtomicInteger(1);

                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "editor-download-#" + mCount.getAndIncrement());
                    }
                },
                discardOldestPolicy);
    }

    @Override
    public void execute(Runnable command) {
        super.execute(command);
    }
}
