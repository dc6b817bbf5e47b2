/*
 * Builds the thread pool that runs download work, mainly through newInstance, which wires a
 * bounded queue, named threads and a policy that silently drops work when the pool is full. The
 * constructors only pass their arguments to ThreadPoolExecutor, and execute adds nothing to the
 * inherited behaviour.
 */
package com.calvalio.cobbler.download;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadTaskPool extends ThreadPoolExecutor {

    /**
     * Milliseconds, matching the TimeUnit that newInstance passes; by default only threads beyond
     * the core size time out.
     */
    public static final long DEFAULT_KEEP_ALIVE_TIME = 3000L;
    public static final int MAX_WORK_QUEUE_CAPACITY = 10;
    /**
     * On an 8-core device this is 9 threads.
     */
    public static final int DEFAULT_CORE_POOL_SIZE =
            Runtime.getRuntime().availableProcessors() + 1;
    public static final int DEFAULT_MAX_POOL_SIZE = 128;

    public DownloadTaskPool(int corePoolSize,
                            int maximumPoolSize,
                            long keepAliveTime,
                            TimeUnit unit,
                            BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    @Override
    public void execute(Runnable runnable) {
        super.execute(runnable);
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

    public static DownloadTaskPool newInstance() {
        return newInstance(DEFAULT_CORE_POOL_SIZE, DEFAULT_MAX_POOL_SIZE, DEFAULT_KEEP_ALIVE_TIME);
    }

    public static DownloadTaskPool newInstance(int coreSize, int maxSize, long keepAliveTime) {
        // With the defaults on 8 cores, the first 9 tasks each start a core thread and the next 10
        // wait in the queue. Further tasks start extra threads up to 128, and beyond that execute
        // drops the task without throwing.
        BlockingQueue<Runnable> workQueue =
                new LinkedBlockingQueue<>(MAX_WORK_QUEUE_CAPACITY);
        // A rejected runnable is never run, and the caller is not told.
        ThreadPoolExecutor.DiscardPolicy rejectedHandler = new ThreadPoolExecutor.DiscardPolicy();
        ThreadFactory threadFactory = new ThreadFactory() {
            // Each newInstance call gets its own counter, so two pools both start naming threads
            // at editor-download-#1.
            public final AtomicInteger mCount = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(
                        r,
                        "editor-download-#" + mCount.getAndIncrement()
                );
            }
        };
        return new DownloadTaskPool(
                coreSize,
                maxSize,
                keepAliveTime,
                TimeUnit.MILLISECONDS,
                workQueue,
                threadFactory,
                rejectedHandler
        );
    }
}
