/*
 * Defines two separate executors with the same shape, so work submitted to one never waits on the
 * other's threads or queue space.
 */
package com.galsarex.notification.config;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ThreadPoolConfig {

    @Bean
    public ExecutorService updateMsgCountLimitPool() {
        // Five core threads. A sixth to eighth thread starts only when the 1000-slot queue is
        // full, and extra threads exit after one idle minute. A task arriving with 8 threads busy
        // and 1000 queued is rejected with RejectedExecutionException.
        return new ThreadPoolExecutor(
                5,
                8,
                1,
                TimeUnit.MINUTES,
                new LinkedBlockingQueue<>(1000),
                r -> {
                    Thread thread = new Thread(r);
                    // Non-daemon threads keep the JVM running while work remains.
                    thread.setDaemon(false);
                    return thread;
                });
    }

    @Bean
    public ExecutorService updateNewMsgIdCachePool() {
        return new ThreadPoolExecutor(
                5,
                8,
                1,
                TimeUnit.MINUTES,
                new LinkedBlockingQueue<>(1000),
                r -> {
                    Thread thread = new Thread(r);
                    thread.setDaemon(false);
                    return thread;
                });
    }
}
