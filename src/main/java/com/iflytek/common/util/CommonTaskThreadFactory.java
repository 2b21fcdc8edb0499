/*
 * Names each thread it makes "CommonTask#" plus a counter that starts at 1 and is shared through
 * an AtomicInteger, and gives each thread normal priority.
 */
package com.iflytek.common.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread factory.
 */
final class CommonTaskThreadFactory implements ThreadFactory {

    private final AtomicInteger threadCount = new AtomicInteger(1);

    @Override
    public final Thread newThread(Runnable r) {
        Thread t = new Thread(r, "CommonTask#" + threadCount.getAndIncrement());
        t.setPriority(Thread.NORM_PRIORITY);
        return t;
    }

}
