package com.zalronix.commonlibrary.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for background work such as picture uploads.
 */
public class ThreadFactory {

    private static final ThreadFactory INSTANCE = new ThreadFactory();

    /**
     * Unbounded: a new thread starts when none is idle, and idle threads end after 60 seconds.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadFactory getInstance() {
        return INSTANCE;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
