/*
 * Bridges a native task to a future: the constructor registers a completion callback, complete()
 * reads the task's cancel state, error or element once, and get blocks on a private lock until
 * done. Completion and cancel race under that lock, and whichever sets mDone first fixes the
 * outcome.
 */
package com.esri.arcgisruntime.impl.concurrent;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreError;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.internal.jni.TaskCompletedListener;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A ListenableFuture for a core task. When the task completes, its element is turned into the
 * result by convertResult; a task error becomes an ExecutionException caused by an
 * ArcGISRuntimeException.
 */
public abstract class CoreTaskFuture<V> implements ListenableFuture<V> {

  private final CoreTask mCoreTask;
  private final FutureListeners mDoneListeners = new FutureListeners();
  private final Object mLock = new Object();
  /**
   * mDone, mCancelled, mResult and mError are only read or written while mLock is held.
   */
  private boolean mDone;
  private boolean mCancelled;
  private V mResult;
  private Throwable mError;

  /**
   * Held in a field so the native callback lives as long as this future.
   */
  private final TaskCompletedListener mTaskCompletedListener = new TaskCompletedListener() {
    @Override
    public void onTaskCompleted() {
      complete();
    }
  };

  public CoreTaskFuture(CoreTask coreTask) {
    mCoreTask = coreTask;
    if (coreTask != null) {
      coreTask.setTaskCompletedCallback(mTaskCompletedListener);
      // Covers a task that finished before the callback was set; if the callback also fires, the
      // second complete() returns at the mDone check.
      if (coreTask.isDone()) {
        complete();
      }
    }
  }

  /**
   * Turns the completed task's element into the future's result.
   */
  protected abstract V convertResult(CoreElement coreElement);

  private void complete() {
    V result = null;
    Throwable error = null;
    boolean cancelled = mCoreTask.isCanceled();
    // The outcome is computed before taking the lock, so convertResult runs without holding mLock.
    if (!cancelled) {
      CoreError coreError = mCoreTask.getError();
      if (coreError != null) {
        error = ArcGISRuntimeException.createFromInternal(coreError);
      } else {
        try {
          result = convertResult(mCoreTask.getElement());
        } catch (RuntimeException e) {
          error = e;
        }
      }
    }
    synchronized (mLock) {
      // Already finished, for example by cancel(), so this later outcome is dropped.
      if (mDone) {
        return;
      }
      mResult = result;
      mError = error;
      mCancelled = cancelled;
      mDone = true;
      mLock.notifyAll();
    }
    // Runs after the state is published, so a listener that calls get returns at once.
    mDoneListeners.done();
  }

  @Override
  public boolean cancel(boolean mayInterruptIfRunning) {
    synchronized (mLock) {
      if (mDone) {
        return false;
      }
      // Marked done before the native cancel, so complete() ignores the completion callback that
      // may follow.
      mCancelled = true;
      mDone = true;
      mLock.notifyAll();
    }
    mCoreTask.cancel();
    mDoneListeners.done();
    return true;
  }

  @Override
  public boolean isCancelled() {
    synchronized (mLock) {
      return mCancelled;
    }
  }

  @Override
  public boolean isDone() {
    synchronized (mLock) {
      return mDone;
    }
  }

  @Override
  public V get() throws InterruptedException, ExecutionException {
    synchronized (mLock) {
      while (!mDone) {
        mLock.wait();
      }
      return report();
    }
  }

  @Override
  public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
    long deadline = System.nanoTime() + unit.toNanos(timeout);
    synchronized (mLock) {
      while (!mDone) {
        // The remaining wait is recomputed on each pass, so spurious wakeups never extend the
        // total; a zero or negative timeout throws at once unless the future is already done.
        long left = deadline - System.nanoTime();
        if (left <= 0) {
          throw new TimeoutException();
        }
        TimeUnit.NANOSECONDS.timedWait(mLock, left);
      }
      return report();
    }
  }

  private V report() throws ExecutionException {
    // Called only from get, with mLock held and mDone already true.
    if (mCancelled) {
      throw new CancellationException();
    }
    if (mError != null) {
      throw new ExecutionException(mError);
    }
    return mResult;
  }

  @Override
  public void addDoneListener(Runnable listener) {
    mDoneListeners.add(listener);
  }

  @Override
  public boolean removeDoneListener(Runnable listener) {
    return mDoneListeners.remove(listener);
  }
}
