/*
 * Builds one cached thread pool when the class loads; getExecutor returns it to every caller.
 */
package com.esri.arcgisruntime.impl.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The shared executor that runs the API's blocking work (network requests, file reads) off the
 * calling thread. Its threads are daemon threads, so they never keep the process alive.
 */
public final class BackgroundExecutor {

  /**
   * Shared by every thread the factory makes, so the names run 1, 2, 3 in creation order.
   */
  private static final AtomicInteger THREAD_COUNT = new AtomicInteger();

  /**
   * A cached pool reuses idle threads and adds a new one whenever none is free, with no fixed cap.
   */
  private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
    @Override
    public Thread newThread(Runnable runnable) {
      Thread thread = new Thread(runnable, "ArcGISRuntime-background-" + THREAD_COUNT.incrementAndGet());
      thread.setDaemon(true);
      return thread;
    }
  });

  private BackgroundExecutor() {
  }

  public static ExecutorService getExecutor() {
    return EXECUTOR;
  }
}
