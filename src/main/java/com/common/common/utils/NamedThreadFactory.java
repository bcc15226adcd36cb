package com.common.common.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes threads named name-1, name-2, ... so the SDK's threads can be told apart.
 */
public class NamedThreadFactory implements ThreadFactory {
    private final String name;
    private final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // incrementAndGet numbers from 1, and names stay unique even when threads are made
        // concurrently.
        return new Thread(runnable, name + "-" + count.incrementAndGet());
    }
}
