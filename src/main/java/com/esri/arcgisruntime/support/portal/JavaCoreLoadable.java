/*
 * Implements the engine's loadable contract entirely in Java. load or retryLoad switches the
 * status to LOADING and calls the request-required listener, which starts the Java-side work. That
 * work must end by calling setLoadError, which settles the status as LOADED or FAILEDTOLOAD and
 * tells the done listeners. The status is guarded by this object's lock, while listeners are kept
 * in copy-on-write lists and are always called outside the lock.
 */
package com.esri.arcgisruntime.support.portal;

import com.esri.arcgisruntime.internal.jni.CoreError;
import com.esri.arcgisruntime.internal.jni.DoneLoadingListener;
import com.esri.arcgisruntime.internal.jni.LoadStatus2;
import com.esri.arcgisruntime.internal.jni.LoadStatusListener;
import com.esri.arcgisruntime.internal.jni.Loadable3;
import com.esri.arcgisruntime.internal.jni.RequestRequiredListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A core loadable kept in Java for the portal objects the engine does not load: load() raises the
 * request-required callback (which starts the Java load) and setLoadError ends the load.
 */
public class JavaCoreLoadable implements Loadable3 {

  /**
   * Copy-on-write lists let listeners be added while a notification loop is iterating them.
   */
  private final List<LoadStatusListener> mLoadStatusListeners = new CopyOnWriteArrayList<>();
  private final List<DoneLoadingListener> mDoneLoadingListeners = new CopyOnWriteArrayList<>();
  private volatile RequestRequiredListener mRequestRequiredListener;
  /**
   * Guarded by this object's lock rather than volatile; it is always read and written inside
   * synchronized code.
   */
  private LoadStatus2 mLoadStatus = LoadStatus2.NOTLOADED;
  private volatile CoreError mLoadError;
  private volatile Throwable mLoadException;

  @Override
  public void setRequestRequiredListener(RequestRequiredListener listener) {
    mRequestRequiredListener = listener;
  }

  @Override
  public void addLoadStatusListener(LoadStatusListener listener) {
    mLoadStatusListeners.add(listener);
  }

  @Override
  public void addLoadCompletedListener(DoneLoadingListener listener) {
    mDoneLoadingListeners.add(listener);
  }

  @Override
  public void load() {
    startLoad(false);
  }

  @Override
  public void retryLoad() {
    startLoad(true);
  }

  @Override
  public void cancelLoad() {
    synchronized (this) {
      // Cancelling only acts on a running load; in any other state it is a no-op.
      if (mLoadStatus != LoadStatus2.LOADING) {
        return;
      }
    }
    // The cancellation ends the load like any failure: the status becomes FAILEDTOLOAD, and the
    // error carries the user-defined failure code because CancellationException is not a runtime
    // exception.
    setLoadError(new java.util.concurrent.CancellationException("Load cancelled"));
  }

  @Override
  public CoreError getLoadError() {
    return mLoadError;
  }

  /**
   * The Java exception the load failed with, or null.
   */
  public Throwable getLoadException() {
    return mLoadException;
  }

  @Override
  public synchronized LoadStatus2 getLoadStatus() {
    return mLoadStatus;
  }

  /**
   * Ends the load: loaded when error is null, failed to load otherwise.
   */
  public void setLoadError(Throwable error) {
    // Both error fields are set before the status changes, so a status listener that reads
    // getLoadError sees the new error.
    mLoadException = error;
    mLoadError = error != null ? JavaCoreError.create(error) : null;
    setStatus(error == null ? LoadStatus2.LOADED : LoadStatus2.FAILEDTOLOAD);
    // Done listeners run after the status listeners and receive null on success.
    for (DoneLoadingListener listener : mDoneLoadingListeners) {
      listener.onDoneLoading(mLoadError);
    }
  }

  /**
   * Marks the object loaded without a load (its content is already complete).
   */
  public void initialize() {
    // A null error takes the success path, which gives LOADED and notifies done listeners with
    // null, without calling the request-required listener.
    setLoadError(null);
  }

  private void startLoad(boolean retry) {
    synchronized (this) {
      // Only NOTLOADED, or FAILEDTOLOAD together with retry, starts a load. For example, after a
      // failure load() does nothing, while retryLoad() starts again.
      if (mLoadStatus == LoadStatus2.LOADING || mLoadStatus == LoadStatus2.LOADED
          || (mLoadStatus == LoadStatus2.FAILEDTOLOAD && !retry)) {
        return;
      }
    }
    setStatus(LoadStatus2.LOADING);
    // Without a listener, the status stays LOADING until someone calls setLoadError.
    RequestRequiredListener listener = mRequestRequiredListener;
    if (listener != null) {
      listener.handle(null);
    }
  }

  private void setStatus(LoadStatus2 status) {
    // The lock is held only for the write; listeners are called after it is released.
    synchronized (this) {
      mLoadStatus = status;
    }
    for (LoadStatusListener listener : mLoadStatusListeners) {
      listener.onLoadStatusChanged(status);
    }
  }
}
