/*
 * Keeps runnables in a copy-on-write list and runs them in insertion order on the calling thread.
 */
package com.esri.arcgisruntime.internal.common;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A list of Runnables run together, for example done listeners. Runs walk a snapshot, so a runnable
 * may be added or removed while the list runs.
 */
public final class RunnableList {

  private final CopyOnWriteArrayList<Runnable> mRunnables = new CopyOnWriteArrayList<>();

  public void add(Runnable runnable) {
    mRunnables.add(runnable);
  }

  public boolean remove(Runnable runnable) {
    return mRunnables.remove(runnable);
  }

  public void clear() {
    mRunnables.clear();
  }

  /**
   * Runs every runnable in the order added.
   */
  public void run() {
    // If a runnable throws, the rest are not run and the exception reaches the caller. Additions
    // or removals made during the loop take effect only on the next run.
    for (Runnable runnable : mRunnables) {
      runnable.run();
    }
  }
}
