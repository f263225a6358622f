/*
 * Tells whether the caller runs on the Android main thread; false when there is no main looper.
 */
package com.esri.arcgisruntime.impl.thread;

import android.os.Looper;

/**
 * Thread helpers.
 */
public final class ThreadUtil {

  private ThreadUtil() {
  }

  public static boolean isMainThread() {
    Looper mainLooper = Looper.getMainLooper();
    return mainLooper != null && mainLooper.getThread() == Thread.currentThread();
  }
}
