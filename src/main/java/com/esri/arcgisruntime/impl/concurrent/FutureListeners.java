/*
 * Stores done listeners until done() runs them together in one runnable on the main thread and
 * then clears them. A listener added after done() runs alone. Listeners always run outside this
 * object's monitor.
 */
package com.esri.arcgisruntime.impl.concurrent;

import android.os.Handler;
import android.os.Looper;

import com.esri.arcgisruntime.impl.thread.ThreadUtil;
import com.esri.arcgisruntime.internal.common.RunnableList;

/**
 * Done listeners of a future: each runs once, on the main thread, after the future is done. A
 * listener added after that runs straight away (posted to the main thread when added elsewhere).
 */
public final class FutureListeners {

  private final RunnableList mListeners = new RunnableList();
  private boolean mDone;

  public void add(Runnable listener) {
    boolean runNow;
    synchronized (this) {
      runNow = mDone;
      if (!runNow) {
        mListeners.add(listener);
      }
    }
    if (runNow) {
      runOnMainThread(listener);
    }
  }

  public synchronized boolean isDone() {
    return mDone;
  }

  public synchronized boolean remove(Runnable listener) {
    return mListeners.remove(listener);
  }

  public void done() {
    synchronized (this) {
      if (mDone) {
        // A second done() does nothing, so listeners fire at most once.
        return;
      }
      mDone = true;
    }
    runOnMainThread(new Runnable() {
      @Override
      public void run() {
        mListeners.run();
        // Cleared after running so the list no longer references the listeners.
        mListeners.clear();
      }
    });
  }

  private static void runOnMainThread(Runnable runnable) {
    Looper mainLooper = Looper.getMainLooper();
    // With no main looper, or when already on the main thread, the runnable runs inline on the
    // caller's thread.
    if (mainLooper == null || ThreadUtil.isMainThread()) {
      runnable.run();
    } else {
      new Handler(mainLooper).post(runnable);
    }
  }
}
