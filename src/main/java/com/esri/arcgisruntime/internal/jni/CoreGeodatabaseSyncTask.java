/*
 * Wraps a native geodatabase sync task created from a service URI: it loads the service info,
 * builds default parameters, generates and syncs geodatabases, registers and unregisters them, and
 * imports or exports deltas. Parameter building, registration and delta work return CoreTask
 * wrappers from CoreTask.wrap, while generate and sync return job wrappers. Load and request
 * events arrive from native code in the on* methods and go to weakly held listeners, each paired
 * with a native registration handle that dispose removes before destroying the task. The API key
 * accessors fulfil LocatorTaskApi by reading and writing the native task's key.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native geodatabase sync task object through its handle.
 */
public class CoreGeodatabaseSyncTask implements Loadable3, LocatorTaskApi {

  static {
    // Class initialization runs this before any constructor or static method, including the static
    // delta calls, so the runtime is ready first.
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeodatabaseSyncTask fromPointer(long handle) {
    CoreGeodatabaseSyncTask instance = null;
    if (handle != 0) {
      instance = new CoreGeodatabaseSyncTask();
      // Unlike CoreGeocodeParameters.fromPointer, there is no earlier native object to release,
      // because the protected constructor allocates nothing.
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
    if (mDisposed.compareAndSet(false, true)) {
      // Callback registrations are removed while handle is still valid, since each removal call
      // passes it to native code.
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
      // Failures during finalization are printed and swallowed; super.finalize runs regardless.
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreGeodatabaseSyncTask.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  /**
   * Ensures at most one nativeDestroy even if dispose and the finalizer race.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  /**
   * Weak reference: the task does not keep the listener alive, and a collected listener means
   * events are dropped.
   */
  private WeakReference<DoneLoadingListener> mDoneLoadingCallbackListener;
  private long mDoneLoadingCallbackHandle;

  private WeakReference<LoadStatusListener> mLoadStatusChangedCallbackListener;
  private long mLoadStatusChangedCallbackHandle;

  private void destroyCallbacks() {
    destroyDoneLoadingCallback();
    destroyLoadStatusChangedCallback();
    destroyRequestRequiredCallback();
  }

  private void destroyDoneLoadingCallback() {
    // Repeat calls are harmless because the handle is cleared to 0 after the native
    // unregistration.
    if (mDoneLoadingCallbackHandle != 0) {
      nativeDestroyGeodatabaseSyncTaskDoneLoadingCallback(handle, mDoneLoadingCallbackHandle);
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
      // Native code is given this wrapper as the callback target and calls onDoneLoading on it;
      // the returned handle identifies the registration for removal.
      mDoneLoadingCallbackHandle = nativeSetDoneLoadingCallback(handle, this);
    }
  }

  /**
   * Called from native code. An event nobody listens to is disposed here.
   */
  protected void onDoneLoading(long nativeError) {
    // The error may be null; if a listener takes it, the wrapper is left to that listener,
    // otherwise it is disposed here so the native error is released.
    CoreError coreError = CoreError.fromHandle(nativeError);
    DoneLoadingListener listener = (mDoneLoadingCallbackListener != null) ? mDoneLoadingCallbackListener.get() : null;
    if (listener != null) {
      listener.onDoneLoading(coreError);
    } else if (coreError != null) {
      coreError.dispose();
    }
  }

  private void destroyLoadStatusChangedCallback() {
    if (mLoadStatusChangedCallbackHandle != 0) {
      nativeDestroyGeodatabaseSyncTaskLoadStatusChangedCallback(handle, mLoadStatusChangedCallbackHandle);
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
    LoadStatusListener listener = (mLoadStatusChangedCallbackListener != null) ? mLoadStatusChangedCallbackListener.get() : null;
    if (listener != null) {
      // Status ints are mapped through LoadStatus2.fromValue; a missing or collected listener
      // means the change is dropped.
      listener.onLoadStatusChanged(LoadStatus2.fromValue(status));
    }
  }

  /**
   * Same pairing of weak listener and registration handle as the load callbacks.
   */
  private WeakReference<RequestRequiredListener> mRequestRequiredCallbackListener;
  private long mRequestRequiredCallbackHandle;

  private void destroyRequestRequiredCallback() {
    if (mRequestRequiredCallbackHandle != 0) {
      nativeDestroyGeodatabaseSyncTaskRequestRequiredCallback(handle, mRequestRequiredCallbackHandle);
      mRequestRequiredCallbackHandle = 0;
      mRequestRequiredCallbackListener = null;
    }
  }

  @Override
  public void setRequestRequiredListener(RequestRequiredListener listener) {
    // Only one request listener is kept: the previous registration is removed first, and null only
    // unregisters.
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
    CoreRequest request = CoreRequest.fromTypedHandle(nativeRequest);
    RequestRequiredListener listener = (mRequestRequiredCallbackListener != null) ? mRequestRequiredCallbackListener.get() : null;
    if (listener != null) {
      // Delivery hands the request to the listener; without one, the request is destroyed so it is
      // not left unreleased.
      listener.handle(request);
    } else if (request != null) {
      request.destroy();
    }
  }

  @Override
  public void cancelLoad() {
    nativeCancelLoad(getHandle());
  }

  @Override
  public void load() {
    // Loading runs in native code; its progress and outcome are reported through the registered
    // callbacks.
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
   * Allocates nothing; used by fromPointer, which sets the handle afterwards.
   */
  protected CoreGeodatabaseSyncTask() {
  }

  public CoreTask createDefaultGenerateGeodatabaseParametersAsync(CoreGeometry extent) {
    // Null object arguments in these calls are sent as handle 0.
    return CoreTask.wrap(nativeCreateDefaultGenerateGeodatabaseParametersAsync(getHandle(), extent != null ? extent.getHandle() : 0));
  }

  public CoreTask createDefaultSyncGeodatabaseParametersAsync(CoreGeodatabase geodatabase) {
    return CoreTask.wrap(nativeCreateDefaultSyncGeodatabaseParametersAsync(getHandle(), geodatabase != null ? geodatabase.getHandle() : 0));
  }

  public CoreTask createDefaultSyncGeodatabaseParametersAsync(CoreGeodatabase geodatabase, SyncDirection syncDirection) {
    // syncDirection is dereferenced without a null check, so a null direction throws
    // NullPointerException before native code is called; the same holds in the sync overload that
    // takes a direction.
    return CoreTask.wrap(nativeCreateDefaultSyncGeodatabaseParametersAsyncWithSyncDirection(getHandle(), geodatabase != null ? geodatabase.getHandle() : 0, syncDirection.getValue()));
  }

  public CoreGenerateGeodatabaseJob generateGeodatabase(CoreGenerateGeodatabaseParameters generateGeodatabaseParameters, String text) {
    // Returns a job wrapper rather than a CoreTask; the text argument is passed to native code as
    // is.
    return CoreGenerateGeodatabaseJob.fromHandle(nativeGenerateGeodatabase(getHandle(), generateGeodatabaseParameters != null ? generateGeodatabaseParameters.getHandle() : 0, text));
  }

  public CoreArcGISFeatureServiceInfo getFeatureServiceInfo() {
    return CoreArcGISFeatureServiceInfo.createFromHandle(nativeGetFeatureServiceInfo(getHandle()));
  }

  public String getUri() {
    return nativeGetUri(getHandle());
  }

  public CoreTask importGeodatabaseDeltaAsync(CoreGeodatabase geodatabase, String text) {
    // Instance counterpart that goes through this task's handle, unlike the static
    // importDeltaAsync below.
    return CoreTask.wrap(nativeImportGeodatabaseDeltaAsync(getHandle(), geodatabase != null ? geodatabase.getHandle() : 0, text));
  }

  public CoreTask registerSyncEnabledGeodatabaseAsync(CoreGeodatabase geodatabase) {
    return CoreTask.wrap(nativeRegisterSyncEnabledGeodatabaseAsync(getHandle(), geodatabase != null ? geodatabase.getHandle() : 0));
  }

  public CoreSyncGeodatabaseJob syncGeodatabase(SyncDirection syncDirection, boolean rollbackOnFailure, CoreGeodatabase geodatabase) {
    // This overload takes the direction and rollback flag directly, while the next one takes a
    // full parameters object; both return job wrappers through CoreSyncGeodatabaseJob.fromPointer.
    return CoreSyncGeodatabaseJob.fromPointer(nativeSyncGeodatabaseWithSyncDirectionRollbackOnFailureGeodatabase(getHandle(), syncDirection.getValue(), rollbackOnFailure, geodatabase != null ? geodatabase.getHandle() : 0));
  }

  public CoreSyncGeodatabaseJob syncGeodatabase(CoreSyncGeodatabaseParameters syncGeodatabaseParameters, CoreGeodatabase geodatabase) {
    return CoreSyncGeodatabaseJob.fromPointer(nativeSyncGeodatabase(getHandle(), syncGeodatabaseParameters != null ? syncGeodatabaseParameters.getHandle() : 0, geodatabase != null ? geodatabase.getHandle() : 0));
  }

  public CoreTask unregisterGeodatabaseAsync(CoreGeodatabase geodatabase) {
    // Unregisters by the geodatabase's handle; a second overload at the end of the class
    // unregisters by sync id instead.
    return CoreTask.wrap(nativeUnregisterGeodatabaseAsync(getHandle(), geodatabase != null ? geodatabase.getHandle() : 0));
  }

  public static CoreTask exportDeltaAsync(CoreGeodatabase geodatabase, String text) {
    // Static, so it needs no task instance: only the geodatabase handle, or 0 when it is null, and
    // the text argument reach native code.
    return CoreTask.wrap(nativeExportDeltaAsync(geodatabase != null ? geodatabase.getHandle() : 0, text));
  }

  public static CoreTask importDeltaAsync(CoreGeodatabase geodatabase, String text) {
    return CoreTask.wrap(nativeImportDeltaAsync(geodatabase != null ? geodatabase.getHandle() : 0, text));
  }

  public CoreGeodatabaseSyncTask(String uri) {
    // The only constructor that allocates a native task, built from the given URI.
    handle = nativeCreateWithUri(uri);
  }

  @Override
  public String getApiKey() {
    // The key lives in the native task; nothing is cached in Java.
    return nativeGetAPIKey(getHandle());
  }

  @Override
  public void setApiKey(String apiKey) {
    nativeSetAPIKey(getHandle(), apiKey);
  }

  private static native void nativeDestroyGeodatabaseSyncTaskDoneLoadingCallback(long handle, long callbackHandle);
  private static native long nativeSetDoneLoadingCallback(long handle, Object callback);
  private static native void nativeDestroyGeodatabaseSyncTaskLoadStatusChangedCallback(long handle, long callbackHandle);
  private static native long nativeSetLoadStatusChangedCallback(long handle, Object callback);
  private static native void nativeDestroyGeodatabaseSyncTaskRequestRequiredCallback(long handle, long callbackHandle);
  private static native long nativeSetRequestRequiredCallback(long handle, Object callback);
  private static native void nativeCancelLoad(long handle);
  private static native void nativeLoad(long handle);
  private static native void nativeRetryLoad(long handle);
  private static native long nativeGetLoadError(long handle);
  private static native int nativeGetLoadStatus(long handle);
  private static native long nativeCreateDefaultGenerateGeodatabaseParametersAsync(long handle, long extent);
  private static native long nativeCreateDefaultSyncGeodatabaseParametersAsync(long handle, long geodatabase);
  private static native long nativeCreateDefaultSyncGeodatabaseParametersAsyncWithSyncDirection(long handle, long geodatabase, int syncDirection);
  private static native long nativeGenerateGeodatabase(long handle, long generateGeodatabaseParameters, String text);
  private static native long nativeGetFeatureServiceInfo(long handle);
  private static native String nativeGetUri(long handle);
  private static native long nativeImportGeodatabaseDeltaAsync(long handle, long geodatabase, String text);
  private static native long nativeRegisterSyncEnabledGeodatabaseAsync(long handle, long geodatabase);
  private static native long nativeSyncGeodatabaseWithSyncDirectionRollbackOnFailureGeodatabase(long handle, int syncDirection, boolean rollbackOnFailure, long geodatabase);
  private static native long nativeSyncGeodatabase(long handle, long syncGeodatabaseParameters, long geodatabase);
  private static native long nativeUnregisterGeodatabaseAsync(long handle, long geodatabase);
  private static native long nativeExportDeltaAsync(long geodatabase, String text);
  private static native long nativeImportDeltaAsync(long geodatabase, String text);
  private static native long nativeCreateWithUri(String uri);
  private static native String nativeGetAPIKey(long handle);
  private static native void nativeSetAPIKey(long handle, String apiKey);

  public CoreTask unregisterGeodatabaseAsync(CoreGUID syncId) {
    // A null sync id is sent as handle 0.
    return CoreTask.wrap(nativeUnregisterGeodatabaseWithSyncIdAsync(getHandle(), syncId != null ? syncId.getHandle() : 0));
  }

  private static native long nativeUnregisterGeodatabaseWithSyncIdAsync(long handle, long syncId);
}
