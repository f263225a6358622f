/*
 * Holds one native route task handle and forwards every call to a static native method that takes
 * that handle first, wrapping returned handles in other Java wrapper types. A task is built from a
 * URI string or from a transportation network dataset. Parameter creation and route solving return
 * CoreTask wrappers. Three listener slots (done loading, load status, request required) each keep
 * one weakly held listener plus a native callback id, and native code calls back into the on...
 * methods of this object. dispose removes all three callbacks before destroying the native task,
 * because each removal call still passes the task handle.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native route task object through its handle.
 */
public class CoreRouteTask implements Loadable3, LocatorTaskApi {

  static {
    // Runs once when the class loads, so ArcGISRuntimeEnvironment.initialize has been called
    // before any native method of this class can be reached.
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Native pointer passed unchecked to every native call; 0 means no object, either before it is
   * set or after dispose.
   */
  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreRouteTask fromPointer(long handle) {
    CoreRouteTask instance = null;
    if (handle != 0) {
      instance = new CoreRouteTask();
      instance.handle = handle;
    }
    return instance;
  }

  public long getHandle() {
    return handle;
  }

  /**
   * Destroys the native object at most once and sets handle to 0.
   */
  public void dispose() {
    // compareAndSet lets only the first caller through, whether that is user code or the
    // finalizer; every later call is a no-op.
    if (mDisposed.compareAndSet(false, true)) {
      // Callbacks are removed first because their native removal calls take the task handle, which
      // is still nonzero at this point.
      destroyCallbacks();
      if (handle != 0) {
        nativeDestroy(handle);
      }
      // From here on getHandle returns 0, so any later call forwards 0 to native code.
      handle = 0;
    }
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      // Covers wrappers the owner never disposed; if dispose already ran, the mDisposed flag makes
      // this call a no-op.
      dispose();
    } catch (Exception e) {
      // The exception is only printed, so super.finalize in the finally block still runs.
      System.err.println("Error - exception thrown in finalizer of CoreRouteTask.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  /**
   * Field initializers run before constructor bodies, so the flag exists even for instances made
   * by fromPointer through the protected constructor.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreRouteTask() {
  }

  public CoreRouteTask(String uri) {
    handle = nativeCreateWithUri(uri);
  }

  public CoreRouteTask(CoreTransportationNetworkDataset network) {
    // A null network is sent as handle 0; every object argument in this class follows the same
    // null-to-0 rule.
    handle = nativeCreateWithNetwork(network != null ? network.getHandle() : 0);
  }

  public void setResourceProvider(CoreResourceProvider resourceProvider) {
    nativeSetResourceProvider(getHandle(), resourceProvider != null ? resourceProvider.getHandle() : 0);
  }

  public CoreTask createDefaultParameters() {
    // The result is the raw native handle passed to CoreTask.wrap, not a parameters wrapper; the
    // two createParameters overloads below return the same kind of value.
    return CoreTask.wrap(nativeCreateDefaultParameters(getHandle()));
  }

  public CoreTask createParameters(CoreFeatureCollection template) {
    return CoreTask.wrap(nativeCreateParametersWithFeatureCollection(getHandle(), template != null ? template.getHandle() : 0));
  }

  public CoreTask createParameters(CorePortalItem routeItem) {
    return CoreTask.wrap(nativeCreateParametersWithPortalItem(getHandle(), routeItem != null ? routeItem.getHandle() : 0));
  }

  public CoreTask solveRoute(CoreRouteParameters routeParameters) {
    // Only the parameters handle crosses to native code; the returned handle is wrapped as a
    // CoreTask like the factories above.
    return CoreTask.wrap(nativeSolveRoute(getHandle(), routeParameters != null ? routeParameters.getHandle() : 0));
  }

  public static CoreTask createRouteResult(CoreFeatureCollection featureCollection) {
    // Static, so it needs no route task handle: a route result is built from the feature
    // collection alone, or from a portal item in the overload below.
    return CoreTask.wrap(nativeCreateRouteResultWithFeatureCollection(featureCollection != null ? featureCollection.getHandle() : 0));
  }

  public static CoreTask createRouteResult(CorePortalItem routeResultItem) {
    return CoreTask.wrap(nativeCreateRouteResultWithPortalItem(routeResultItem != null ? routeResultItem.getHandle() : 0));
  }

  public CoreRouteTaskInfo getRouteTaskInfo() {
    // CoreRouteTaskInfo.fromPointer returns null when native code gives back 0.
    return CoreRouteTaskInfo.fromPointer(nativeGetRouteTaskInfo(getHandle()));
  }

  public CoreTransportationNetworkDataset getTransportationNetworkDataset() {
    return CoreTransportationNetworkDataset.createFromHandle(nativeGetTransportationNetworkDataset(getHandle()));
  }

  /**
   * Weak so that registering does not keep the listener alive; once it is collected, callbacks
   * read null and drop the event.
   */
  private WeakReference<DoneLoadingListener> mDoneLoadingCallbackListener;
  /**
   * Native callback id from nativeSetDoneLoadingCallback; 0 means no registration, which
   * destroyDoneLoadingCallback checks before calling native code.
   */
  private long mDoneLoadingCallbackHandle;

  private WeakReference<LoadStatusListener> mLoadStatusChangedCallbackListener;
  private long mLoadStatusChangedCallbackHandle;

  /**
   * Only dispose calls this; each slot is cleared independently.
   */
  private void destroyCallbacks() {
    destroyDoneLoadingCallback();
    destroyLoadStatusChangedCallback();
    destroyRequestRequiredCallback();
  }

  private void destroyDoneLoadingCallback() {
    // The zero check makes repeat calls no-ops, for example replacing a listener and then
    // disposing the task.
    if (mDoneLoadingCallbackHandle != 0) {
      nativeDestroyRouteTaskDoneLoadingCallback(handle, mDoneLoadingCallbackHandle);
      mDoneLoadingCallbackHandle = 0;
      mDoneLoadingCallbackListener = null;
    }
  }

  /**
   * Only one listener is kept: an earlier registration is removed first, and null just unregisters.
   */
  @Override
  public void addLoadCompletedListener(DoneLoadingListener listener) {
    destroyDoneLoadingCallback();
    if (listener != null) {
      mDoneLoadingCallbackListener = new WeakReference<DoneLoadingListener>(listener);
      // this is passed rather than the listener, so native code calls onDoneLoading on this
      // wrapper, which then looks up the weak reference.
      mDoneLoadingCallbackHandle = nativeSetDoneLoadingCallback(handle, this);
    }
  }

  /**
   * Called from native code. An event nobody listens to is disposed here.
   */
  protected void onDoneLoading(long nativeError) {
    // The error is wrapped before the listener lookup so that a nonzero error can still be
    // disposed when nobody takes it.
    CoreError coreError = CoreError.fromHandle(nativeError);
    DoneLoadingListener listener = (mDoneLoadingCallbackListener != null) ? mDoneLoadingCallbackListener.get() : null;
    if (listener != null) {
      // The error is not disposed here once it has been handed to the listener.
      listener.onDoneLoading(coreError);
    } else if (coreError != null) {
      coreError.dispose();
    }
  }

  private void destroyLoadStatusChangedCallback() {
    if (mLoadStatusChangedCallbackHandle != 0) {
      nativeDestroyRouteTaskLoadStatusChangedCallback(handle, mLoadStatusChangedCallbackHandle);
      mLoadStatusChangedCallbackHandle = 0;
      mLoadStatusChangedCallbackListener = null;
    }
  }

  /**
   * Only one listener is kept: an earlier registration is removed first, and null just unregisters.
   */
  @Override
  public void addLoadStatusListener(LoadStatusListener listener) {
    destroyLoadStatusChangedCallback();
    if (listener != null) {
      mLoadStatusChangedCallbackListener = new WeakReference<LoadStatusListener>(listener);
      mLoadStatusChangedCallbackHandle = nativeSetLoadStatusChangedCallback(handle, this);
    }
  }

  /**
   * Called from native code.
   */
  protected void onLoadStatusChanged(int status) {
    // Without a live listener the status change is simply dropped; a plain int has nothing to
    // release.
    LoadStatusListener listener = (mLoadStatusChangedCallbackListener != null) ? mLoadStatusChangedCallbackListener.get() : null;
    if (listener != null) {
      listener.onLoadStatusChanged(LoadStatus2.fromValue(status));
    }
  }

  private WeakReference<RequestRequiredListener> mRequestRequiredCallbackListener;
  /**
   * Callback id for the request-required slot; it follows the same 0-means-unset rule as the other
   * two slots.
   */
  private long mRequestRequiredCallbackHandle;

  private void destroyRequestRequiredCallback() {
    if (mRequestRequiredCallbackHandle != 0) {
      nativeDestroyRouteTaskRequestRequiredCallback(handle, mRequestRequiredCallbackHandle);
      mRequestRequiredCallbackHandle = 0;
      mRequestRequiredCallbackListener = null;
    }
  }

  @Override
  public void setRequestRequiredListener(RequestRequiredListener listener) {
    // As with the two listener methods above, the earlier registration is removed first, so at
    // most one native callback exists for this slot.
    destroyRequestRequiredCallback();
    if (listener != null) {
      mRequestRequiredCallbackListener = new WeakReference<RequestRequiredListener>(listener);
      mRequestRequiredCallbackHandle = nativeSetRequestRequiredCallback(handle, this);
    }
  }

  /**
   * Called from native code. Without a live listener the request is released here.
   */
  protected void onRequestRequired(long nativeRequest) {
    // The request is wrapped first so that it can be destroyed when no listener takes it.
    CoreRequest request = CoreRequest.fromTypedHandle(nativeRequest);
    RequestRequiredListener listener = (mRequestRequiredCallbackListener != null) ? mRequestRequiredCallbackListener.get() : null;
    if (listener != null) {
      // Once the listener receives the request, it is not destroyed here.
      listener.handle(request);
    } else if (request != null) {
      request.destroy();
    }
  }

  @Override
  public void cancelLoad() {
    // Load control forwards straight to native code with the current handle; after dispose that
    // handle is 0.
    nativeCancelLoad(getHandle());
  }

  @Override
  public void load() {
    nativeLoad(getHandle());
  }

  @Override
  public void retryLoad() {
    nativeRetryLoad(getHandle());
  }

  @Override
  public CoreError getLoadError() {
    return CoreError.fromHandle(nativeGetLoadError(getHandle()));
  }

  @Override
  public LoadStatus2 getLoadStatus() {
    return LoadStatus2.fromValue(nativeGetLoadStatus(getHandle()));
  }

  @Override
  public String getApiKey() {
    return nativeGetAPIKey(getHandle());
  }

  @Override
  public void setApiKey(String apiKey) {
    nativeSetAPIKey(getHandle(), apiKey);
  }

  private static native long nativeCreateWithUri(String uri);
  private static native long nativeCreateWithNetwork(long network);
  private static native void nativeSetResourceProvider(long handle, long resourceProvider);
  private static native long nativeCreateDefaultParameters(long handle);
  private static native long nativeCreateParametersWithFeatureCollection(long handle, long template);
  private static native long nativeCreateParametersWithPortalItem(long handle, long routeItem);
  private static native long nativeSolveRoute(long handle, long routeParameters);
  private static native long nativeCreateRouteResultWithFeatureCollection(long featureCollection);
  private static native long nativeCreateRouteResultWithPortalItem(long routeResultItem);
  private static native long nativeGetRouteTaskInfo(long handle);
  private static native long nativeGetTransportationNetworkDataset(long handle);
  private static native void nativeDestroyRouteTaskDoneLoadingCallback(long handle, long callbackHandle);
  private static native long nativeSetDoneLoadingCallback(long handle, Object callback);
  private static native void nativeDestroyRouteTaskLoadStatusChangedCallback(long handle, long callbackHandle);
  private static native long nativeSetLoadStatusChangedCallback(long handle, Object callback);
  private static native void nativeDestroyRouteTaskRequestRequiredCallback(long handle, long callbackHandle);
  private static native long nativeSetRequestRequiredCallback(long handle, Object callback);
  private static native void nativeCancelLoad(long handle);
  private static native void nativeLoad(long handle);
  private static native void nativeRetryLoad(long handle);
  private static native long nativeGetLoadError(long handle);
  private static native int nativeGetLoadStatus(long handle);
  private static native String nativeGetAPIKey(long handle);
  private static native void nativeSetAPIKey(long handle, String apiKey);
}
