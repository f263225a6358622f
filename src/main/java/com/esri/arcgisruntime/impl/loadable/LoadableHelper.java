/*
 * Bridges a Loadable API object to its core loadable. The constructor subscribes two core
 * callbacks. Status callbacks are converted and passed to the status listeners. The completion
 * callback stores the error, then runs the on-loaded action, the internal listeners and the public
 * done-loading listeners, in that order. Load, retry and cancel calls go straight to the core, and
 * status and error are read from it on demand.
 */
package com.esri.arcgisruntime.impl.loadable;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.impl.concurrent.FutureListeners;
import com.esri.arcgisruntime.internal.common.RunnableList;
import com.esri.arcgisruntime.internal.jni.CoreError;
import com.esri.arcgisruntime.internal.jni.DoneLoadingListener;
import com.esri.arcgisruntime.internal.jni.LoadStatus2;
import com.esri.arcgisruntime.internal.jni.LoadStatusListener;
import com.esri.arcgisruntime.internal.jni.Loadable3;
import com.esri.arcgisruntime.internal.jni.RequestRequiredListener;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Does the Loadable work of an API object over its core loadable: starts, retries and cancels the
 * load, turns the core status and error into API ones and runs the listeners. Done-loading listeners
 * run once per load on the main thread; one added after the load finished runs straight away.
 */
public final class LoadableHelper implements Loadable {

  private final Loadable mOwner;
  private final Loadable3 mCoreLoadable;
  /**
   * Copy-on-write, so listeners may be added or removed while a status event is being delivered;
   * each delivery walks a snapshot.
   */
  private final List<LoadStatusChangedListener> mLoadStatusChangedListeners = new CopyOnWriteArrayList<>();
  private final RunnableList mInternalDoneLoadingListeners = new RunnableList();
  /**
   * Replaced whenever a new load starts after a finished one; volatile so every reader sees the
   * replacement.
   */
  private volatile FutureListeners mDoneLoadingListeners = new FutureListeners();
  private volatile Runnable mOnLoadedAction;
  /**
   * Set by the completion callback: the converted core error, or null after a successful load.
   */
  private volatile ArcGISRuntimeException mLoadError;

  /**
   * The core callbacks are held in fields so they live as long as this helper.
   */
  private final LoadStatusListener mCoreLoadStatusListener = new LoadStatusListener() {
    @Override
    public void onLoadStatusChanged(LoadStatus2 newStatus) {
      LoadStatus status = convert(newStatus);
      // A new load (a retry) gets fresh listeners; listeners added before the first load wait for it.
      if (status == LoadStatus.LOADING && mDoneLoadingListeners.isDone()) {
        mDoneLoadingListeners = new FutureListeners();
      }
      LoadStatusChangedEvent event = new LoadStatusChangedEvent(mOwner, status);
      for (LoadStatusChangedListener listener : mLoadStatusChangedListeners) {
        listener.loadStatusChanged(event);
      }
    }
  };

  private final DoneLoadingListener mCoreDoneLoadingListener = new DoneLoadingListener() {
    @Override
    public void doneLoading(CoreError error) {
      // Both core entry points end in the same handler, so completion runs the same way whichever
      // one the core calls.
      onDoneLoading(error);
    }

    @Override
    public void onDoneLoading(CoreError error) {
      // The error is stored before anything runs, so a listener that calls getLoadError during
      // completion sees this load's result, and a later success clears an older failure.
      mLoadError = error != null ? ArcGISRuntimeException.createFromInternal(error) : null;
      // Read once into a local so a concurrent setOnLoadedAction(null) cannot slip in between the
      // check and the call.
      Runnable onLoadedAction = mOnLoadedAction;
      if (onLoadedAction != null) {
        onLoadedAction.run();
      }
      mInternalDoneLoadingListeners.run();
      mDoneLoadingListeners.done();
    }
  };

  public LoadableHelper(Loadable owner, Loadable3 coreLoadable, RequestRequiredListener requestRequiredListener) {
    mOwner = owner;
    mCoreLoadable = coreLoadable;
    coreLoadable.addLoadStatusListener(mCoreLoadStatusListener);
    coreLoadable.addLoadCompletedListener(mCoreDoneLoadingListener);
    if (requestRequiredListener != null) {
      coreLoadable.setRequestRequiredListener(requestRequiredListener);
    }
  }

  /**
   * Runs after each load finishes, before any done-loading listener.
   */
  public void setOnLoadedAction(Runnable action) {
    mOnLoadedAction = action;
  }

  /**
   * Runs after each load finishes, before the public done-loading listeners.
   */
  public void addInternalDoneLoadingListener(Runnable listener) {
    mInternalDoneLoadingListeners.add(listener);
  }

  @Override
  public void addDoneLoadingListener(Runnable listener) {
    LoadStatus status = getLoadStatus();
    // When the load has already finished, the current set is marked done before the listener is
    // added, so the listener is treated as added after completion instead of waiting for another
    // completion callback.
    if (status == LoadStatus.LOADED || status == LoadStatus.FAILED_TO_LOAD) {
      mDoneLoadingListeners.done();
    }
    mDoneLoadingListeners.add(listener);
  }

  @Override
  public boolean removeDoneLoadingListener(Runnable listener) {
    return mDoneLoadingListeners.remove(listener);
  }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    mLoadStatusChangedListeners.add(listener);
  }

  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
    return mLoadStatusChangedListeners.remove(listener);
  }

  @Override
  public void cancelLoad() {
    mCoreLoadable.cancelLoad();
  }

  @Override
  public ArcGISRuntimeException getLoadError() {
    // Until the completion callback has stored an error, this falls back to the core's own error,
    // so a failure is reported as soon as the core has one.
    ArcGISRuntimeException error = mLoadError;
    if (error == null) {
      CoreError coreError = mCoreLoadable.getLoadError();
      if (coreError != null) {
        error = ArcGISRuntimeException.createFromInternal(coreError);
      }
    }
    return error;
  }

  @Override
  public LoadStatus getLoadStatus() {
    return convert(mCoreLoadable.getLoadStatus());
  }

  @Override
  public void loadAsync() {
    mCoreLoadable.load();
  }

  @Override
  public void retryLoadAsync() {
    mCoreLoadable.retryLoad();
  }

  private static LoadStatus convert(LoadStatus2 coreStatus) {
    // A null or unrecognized core status reads as NOT_LOADED, so callers never get null.
    if (coreStatus == null) {
      return LoadStatus.NOT_LOADED;
    }
    switch (coreStatus) {
      case LOADED:
        return LoadStatus.LOADED;
      case LOADING:
        return LoadStatus.LOADING;
      case FAILEDTOLOAD:
        return LoadStatus.FAILED_TO_LOAD;
      default:
        return LoadStatus.NOT_LOADED;
    }
  }
}
