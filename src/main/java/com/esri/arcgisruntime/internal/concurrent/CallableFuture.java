/*
 * Runs a Callable as a FutureTask and hands completion to a FutureListeners instance, which holds
 * the done listeners.
 */
package com.esri.arcgisruntime.internal.concurrent;

import com.esri.arcgisruntime.concurrent.ListenableFuture;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * A ListenableFuture for a Callable; the caller runs it on an executor (usually the background
 * executor). Done listeners run once the callable has returned, thrown or been cancelled.
 */
public class CallableFuture<V> extends FutureTask<V> implements ListenableFuture<V> {

  private final com.esri.arcgisruntime.impl.concurrent.FutureListeners mDoneListeners =
      new com.esri.arcgisruntime.impl.concurrent.FutureListeners();

  public CallableFuture(Callable<V> callable) {
    super(callable);
  }

  /**
   * FutureTask calls done exactly once, when the task completes normally, throws or is cancelled.
   * This forwards that moment to the registered listeners.
   */
  @Override
  protected void done() {
    mDoneListeners.done();
  }

  @Override
  public void addDoneListener(Runnable listener) {
    // Adding and removing are delegated to FutureListeners, which decides what happens to a
    // listener added after completion.
    mDoneListeners.add(listener);
  }

  @Override
  public boolean removeDoneListener(Runnable listener) {
    return mDoneListeners.remove(listener);
  }
}
