/*
 * Provides one shared background executor for the library's tasks. It keeps 10 core threads and
 * grows to 15 only after the 15-slot queue is full. Threads beyond the core 10 end after 10 idle
 * seconds.
 */
package com.iflytek.blc.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {
    private static final BlockingQueue<Runnable> workQueue =
            new LinkedBlockingQueue<Runnable>(15);
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        // The counter starts at 1, so pool threads get unique names across the process: BLC_Task
        // #1, BLC_Task #2 and so on.
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public final Thread newThread(Runnable r) {
            Thread thread =
                    new Thread(r, "BLC_Task #" + threadNumber.getAndIncrement());
            // MIN_PRIORITY + 4 is 1 + 4 = 5, the same value as normal thread priority.
            thread.setPriority(Thread.MIN_PRIORITY + 4);
            return thread;
        }
    };
    /**
     * When 15 threads are busy and 15 tasks are queued, a 31st submission is dropped silently by
     * DiscardPolicy, so no exception reaches the caller and the task never runs.
     */
    public static final ExecutorService EXECUTOR =
            new ThreadPoolExecutor(10, 15, 10, TimeUnit.SECONDS, workQueue,
                    threadFactory, new ThreadPoolExecutor.DiscardPolicy());
}
