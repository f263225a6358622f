/*
 * Wraps a native offline map task created from an online CoreMap or a CorePortalItem and
 * implements Loadable3. It uses the same callback scheme as CoreOfflineMapSyncTask: done-loading,
 * load-status-changed and request-required callbacks are registered by passing this wrapper to
 * native code, each keeps a registration handle, and listeners are held weakly. Generation needs a
 * CoreGenerateOfflineMapParameters object, which createGenerateOfflineMapParameterOverrides and
 * generateOfflineMapWithOverrides also take, so parameters must exist before overrides or a job.
 * Jobs come back as wrappers that adopt the native job handle. dispose unregisters callbacks while
 * the task handle is still valid, then frees the task.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native offline map task object through its handle.
 */
public class CoreOfflineMapTask implements Loadable3 {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Zero until a constructor or fromPointer assigns it, and again after dispose; native calls made
   * after dispose receive 0.
   */
  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreOfflineMapTask fromPointer(long handle) {
    CoreOfflineMapTask instance = null;
    if (handle != 0) {
      instance = new CoreOfflineMapTask();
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
    // Only the first caller passes this check, whether explicit or the finalizer, so callbacks and
    // the task are released once.
    if (mDisposed.compareAndSet(false, true)) {
      // Must precede nativeDestroy and the zeroing of handle, because each unregister call passes
      // the task handle to native code.
      destroyCallbacks();
      if (handle != 0) {
        nativeDestroy(handle);
      }
      handle = 0;
    }
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      dispose();
    } catch (Exception e) {
      // Printed, not rethrown, so the finally block still runs super.finalize.
      System.err.println("Error - exception thrown in finalizer of CoreOfflineMapTask.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  /**
   * Each callback has a weak listener reference plus a native registration handle; the handle is 0
   * when nothing is registered.
   */
  private WeakReference<DoneLoadingListener> mDoneLoadingCallbackListener;
  private long mDoneLoadingCallbackHandle;

  private WeakReference<LoadStatusListener> mLoadStatusChangedCallbackListener;
  private long mLoadStatusChangedCallbackHandle;

  /**
   * Called only from dispose; callbacks never registered are skipped by their own zero-handle
   * checks.
   */
  private void destroyCallbacks() {
    destroyDoneLoadingCallback();
    destroyLoadStatusChangedCallback();
    destroyRequestRequiredCallback();
  }

  private void destroyDoneLoadingCallback() {
    if (mDoneLoadingCallbackHandle != 0) {
      // Both handles go to native code; the fields are cleared afterwards so a second call does
      // nothing.
      nativeDestroyOfflineMapTaskDoneLoadingCallback(handle, mDoneLoadingCallbackHandle);
      mDoneLoadingCallbackHandle = 0;
      mDoneLoadingCallbackListener = null;
    }
  }

  /**
   * Only one listener is kept: an earlier registration is removed first, and null just unregisters.
   */
  @Override
  public void addLoadCompletedListener(DoneLoadingListener listener) {
    // Removing the old registration first keeps at most one native registration, so an earlier
    // listener gets no more events.
    destroyDoneLoadingCallback();
    if (listener != null) {
      mDoneLoadingCallbackListener = new WeakReference<DoneLoadingListener>(listener);
      // Native code holds this wrapper and calls onDoneLoading on it; the listener itself stays
      // reachable only through the weak reference.
      mDoneLoadingCallbackHandle = nativeSetDoneLoadingCallback(handle, this);
    }
  }

  /**
   * Called from native code. An event nobody listens to is disposed here.
   */
  protected void onDoneLoading(long nativeError) {
    CoreError coreError = CoreError.fromHandle(nativeError);
    // A collected listener reads as null here, so events for a listener the caller dropped fall to
    // the else branch.
    DoneLoadingListener listener = (mDoneLoadingCallbackListener != null) ? mDoneLoadingCallbackListener.get() : null;
    if (listener != null) {
      // The listener then holds the error wrapper; it is not disposed after the call.
      listener.onDoneLoading(coreError);
    } else if (coreError != null) {
      coreError.dispose();
    }
  }

  private void destroyLoadStatusChangedCallback() {
    if (mLoadStatusChangedCallbackHandle != 0) {
      // Same steps as destroyDoneLoadingCallback, applied to the load status registration.
      nativeDestroyOfflineMapTaskLoadStatusChangedCallback(handle, mLoadStatusChangedCallbackHandle);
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
      // The returned handle is what destroyLoadStatusChangedCallback later needs.
      mLoadStatusChangedCallbackHandle = nativeSetLoadStatusChangedCallback(handle, this);
    }
  }

  /**
   * Called from native code.
   */
  protected void onLoadStatusChanged(int status) {
    LoadStatusListener listener = (mLoadStatusChangedCallbackListener != null) ? mLoadStatusChangedCallbackListener.get() : null;
    if (listener != null) {
      // No cleanup branch is needed, as the status is a plain int mapped by LoadStatus2.fromValue.
      listener.onLoadStatusChanged(LoadStatus2.fromValue(status));
    }
  }

  private WeakReference<RequestRequiredListener> mRequestRequiredCallbackListener;
  private long mRequestRequiredCallbackHandle;

  private void destroyRequestRequiredCallback() {
    if (mRequestRequiredCallbackHandle != 0) {
      // Clears the request-required registration the same way as the other two.
      nativeDestroyOfflineMapTaskRequestRequiredCallback(handle, mRequestRequiredCallbackHandle);
      mRequestRequiredCallbackHandle = 0;
      mRequestRequiredCallbackListener = null;
    }
  }

  @Override
  public void setRequestRequiredListener(RequestRequiredListener listener) {
    destroyRequestRequiredCallback();
    if (listener != null) {
      mRequestRequiredCallbackListener = new WeakReference<RequestRequiredListener>(listener);
      // Native code later calls onRequestRequired on this wrapper with a request handle.
      mRequestRequiredCallbackHandle = nativeSetRequestRequiredCallback(handle, this);
    }
  }

  /**
   * Called from native code. Without a live listener the request is released here.
   */
  protected void onRequestRequired(long nativeRequest) {
    CoreRequest request = CoreRequest.fromTypedHandle(nativeRequest);
    RequestRequiredListener listener = (mRequestRequiredCallbackListener != null) ? mRequestRequiredCallbackListener.get() : null;
    if (listener != null) {
      // The listener takes the request; it is not destroyed here after the call.
      listener.handle(request);
    } else if (request != null) {
      request.destroy();
    }
  }

  @Override
  public void cancelLoad() {
    // Forwarded as one native call; the outcome shows later in getLoadStatus, getLoadError or the
    // callbacks.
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

  /**
   * Leaves handle at 0 so fromPointer can assign an existing native task.
   */
  protected CoreOfflineMapTask() {
  }

  public CoreTask createDefaultDownloadPreplannedOfflineMapParameters(CorePreplannedMapArea preplannedMapArea) {
    // A null area is sent as handle 0; the result is obtained through the returned CoreTask, not
    // from this call.
    return CoreTask.wrap(nativeCreateDefaultDownloadPreplannedOfflineMapParameters(getHandle(), preplannedMapArea != null ? preplannedMapArea.getHandle() : 0));
  }

  public CoreTask createDefaultGenerateOfflineMapParameters(CoreGeometry geometry) {
    return CoreTask.wrap(nativeCreateDefaultGenerateOfflineMapParameters(getHandle(), geometry != null ? geometry.getHandle() : 0));
  }

  public CoreTask createDefaultGenerateOfflineMapParametersForScales(CoreGeometry geometry, double value, double value2) {
    // Like createDefaultGenerateOfflineMapParameters, with value and value2 passed to native code
    // unchanged.
    return CoreTask.wrap(nativeCreateDefaultGenerateOfflineMapParametersForScales(getHandle(), geometry != null ? geometry.getHandle() : 0, value, value2));
  }

  public CoreTask createGenerateOfflineMapParameterOverrides(CoreGenerateOfflineMapParameters generateOfflineMapParameters) {
    // Takes an existing parameters object; null is sent as handle 0.
    return CoreTask.wrap(nativeCreateGenerateOfflineMapParameterOverrides(getHandle(), generateOfflineMapParameters != null ? generateOfflineMapParameters.getHandle() : 0));
  }

  public CoreDownloadPreplannedOfflineMapJob downloadPreplannedOfflineMap(CorePreplannedMapArea preplannedMapArea, String text) {
    // The area falls back to handle 0 when null and text is passed as given; createFromHandle
    // adopts the job handle native code returns.
    return CoreDownloadPreplannedOfflineMapJob.createFromHandle(nativeDownloadPreplannedOfflineMap(getHandle(), preplannedMapArea != null ? preplannedMapArea.getHandle() : 0, text));
  }

  public CoreDownloadPreplannedOfflineMapJob downloadPreplannedOfflineMapWithOverwrite(CorePreplannedMapArea preplannedMapArea, String text, boolean flag) {
    // Same as downloadPreplannedOfflineMap, with flag passed through to native code.
    return CoreDownloadPreplannedOfflineMapJob.createFromHandle(nativeDownloadPreplannedOfflineMapWithOverwrite(getHandle(), preplannedMapArea != null ? preplannedMapArea.getHandle() : 0, text, flag));
  }

  public CoreDownloadPreplannedOfflineMapJob downloadPreplannedOfflineMapWithParameters(CoreDownloadPreplannedOfflineMapParameters parameters, String downloadDirectoryPath) {
    // Takes a parameters object instead of an area; null becomes handle 0.
    return CoreDownloadPreplannedOfflineMapJob.createFromHandle(nativeDownloadPreplannedOfflineMapWithParameters(getHandle(), parameters != null ? parameters.getHandle() : 0, downloadDirectoryPath));
  }

  public CoreGenerateOfflineMapJob generateOfflineMap(CoreGenerateOfflineMapParameters generateOfflineMapParameters, String text) {
    // Unlike the preplanned downloads, the job handle here is adopted through
    // CoreGenerateOfflineMapJob.fromPointer.
    return CoreGenerateOfflineMapJob.fromPointer(nativeGenerateOfflineMap(getHandle(), generateOfflineMapParameters != null ? generateOfflineMapParameters.getHandle() : 0, text));
  }

  public CoreGenerateOfflineMapJob generateOfflineMapWithOverrides(CoreGenerateOfflineMapParameters generateOfflineMapParameters, String downloadDirectoryPath, CoreGenerateOfflineMapParameterOverrides overrides) {
    // Parameters and overrides each fall back to handle 0 when null; downloadDirectoryPath is
    // passed as given.
    return CoreGenerateOfflineMapJob.fromPointer(nativeGenerateOfflineMapWithOverrides(getHandle(), generateOfflineMapParameters != null ? generateOfflineMapParameters.getHandle() : 0, downloadDirectoryPath, overrides != null ? overrides.getHandle() : 0));
  }

  public CoreTask getOfflineMapCapabilities(CoreGenerateOfflineMapParameters generateOfflineMapParameters) {
    // Works on a parameters object passed in; the capabilities come back through the returned
    // CoreTask.
    return CoreTask.wrap(nativeGetOfflineMapCapabilities(getHandle(), generateOfflineMapParameters != null ? generateOfflineMapParameters.getHandle() : 0));
  }

  public CoreMap getOnlineMap() {
    return CoreMap.fromHandle(nativeGetOnlineMap(getHandle()));
  }

  public CorePortalItem getPortalItem() {
    return CorePortalItem.createTypedFromHandle(nativeGetPortalItem(getHandle()));
  }

  public CoreTask getPreplannedMapAreas() {
    return CoreTask.wrap(nativeGetPreplannedMapAreas(getHandle()));
  }

  public void setMapUpdateListener(MapUpdateListener listener) {
    // Unlike the load callbacks, the listener object itself goes to native code and no
    // registration handle is kept, so dispose does nothing for it.
    nativeSetMapUpdateListener(getHandle(), listener);
  }

  public CoreOfflineMapTask(CoreMap onlineMap) {
    // A null map is sent as handle 0, and the returned handle is stored as is.
    handle = nativeCreateWithOnlineMap(onlineMap != null ? onlineMap.getHandle() : 0);
  }

  public CoreOfflineMapTask(CorePortalItem portalItem) {
    // This is the second creation path, from a portal item; null becomes handle 0.
    handle = nativeCreateWithPortalItem(portalItem != null ? portalItem.getHandle() : 0);
  }

  private static native void nativeDestroyOfflineMapTaskDoneLoadingCallback(long handle, long callbackHandle);
  private static native long nativeSetDoneLoadingCallback(long handle, Object callback);
  private static native void nativeDestroyOfflineMapTaskLoadStatusChangedCallback(long handle, long callbackHandle);
  private static native long nativeSetLoadStatusChangedCallback(long handle, Object callback);
  private static native void nativeDestroyOfflineMapTaskRequestRequiredCallback(long handle, long callbackHandle);
  private static native long nativeSetRequestRequiredCallback(long handle, Object callback);
  private static native void nativeCancelLoad(long handle);
  private static native void nativeLoad(long handle);
  private static native void nativeRetryLoad(long handle);
  private static native long nativeGetLoadError(long handle);
  private static native int nativeGetLoadStatus(long handle);
  private static native long nativeCreateDefaultDownloadPreplannedOfflineMapParameters(long handle, long preplannedMapArea);
  private static native long nativeCreateDefaultGenerateOfflineMapParameters(long handle, long geometry);
  private static native long nativeCreateDefaultGenerateOfflineMapParametersForScales(long handle, long geometry, double value, double value2);
  private static native long nativeCreateGenerateOfflineMapParameterOverrides(long handle, long generateOfflineMapParameters);
  private static native long nativeDownloadPreplannedOfflineMap(long handle, long preplannedMapArea, String text);
  private static native long nativeDownloadPreplannedOfflineMapWithOverwrite(long handle, long preplannedMapArea, String text, boolean flag);
  private static native long nativeDownloadPreplannedOfflineMapWithParameters(long handle, long parameters, String downloadDirectoryPath);
  private static native long nativeGenerateOfflineMap(long handle, long generateOfflineMapParameters, String text);
  private static native long nativeGenerateOfflineMapWithOverrides(long handle, long generateOfflineMapParameters, String downloadDirectoryPath, long overrides);
  private static native long nativeGetOfflineMapCapabilities(long handle, long generateOfflineMapParameters);
  private static native long nativeGetOnlineMap(long handle);
  private static native long nativeGetPortalItem(long handle);
  private static native long nativeGetPreplannedMapAreas(long handle);
  private static native void nativeSetMapUpdateListener(long handle, MapUpdateListener listener);
  private static native long nativeCreateWithOnlineMap(long onlineMap);
  private static native long nativeCreateWithPortalItem(long portalItem);
}
