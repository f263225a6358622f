/*
 * Wraps a native task, built from a URI string, that creates tile cache export and size-estimate
 * jobs and default export parameters, and that loads itself asynchronously. Native code reports
 * load progress by calling onDoneLoading, onLoadStatusChanged and onRequestRequired on this
 * object. Each callback looks up a weakly held listener registered through the add or set methods
 * and forwards to it. Each callback kind keeps a native registration handle beside its listener.
 * dispose removes those registrations while the task handle is still valid, then destroys the
 * task. A typical order is: register listeners, call load, then read status or error and create
 * jobs.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreExportTileCacheTask implements LocatorTaskApi , Loadable3{

  /**
   * Makes dispose run its teardown once, even if called again or from the finalizer.
   */
  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreExportTileCacheTask() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreExportTileCacheTask createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreExportTileCacheTask instance = new CoreExportTileCacheTask();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native long nativeCreateWith(String value);

  public CoreExportTileCacheTask(String value) {
    this();
    // The string goes to native code as a Java String, unlike the getters, which receive bytes and
    // decode them as UTF-8.
    setHandle(nativeCreateWith(value));
  }

  public long getHandle() {
    return handle;
  }

  public void dispose() {
    if (mDisposed.compareAndSet(false, true)) {
      // Callback registrations go first because their native destroy calls need the task handle,
      // which is freed and zeroed in the next steps.
      destroyLoadCallbacks();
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
    } finally {
      super.finalize();
    }
  }

  private static native long nativeCreateDefaultExportTileCacheParameters(long handle, long value0, double value1, double value2);

  public CoreTask createDefaultExportTileCacheParameters(CoreGeometry value0, double value1, double value2) {
    // The returned handle is wrapped with CoreTask.wrap; a null geometry is sent as handle 0.
    return CoreTask.wrap(nativeCreateDefaultExportTileCacheParameters(getHandle(), value0 != null ? value0.getHandle() : 0, value1, value2));
  }

  private static native long nativeEstimateTileCacheSize(long handle, long value);

  public CoreEstimateTileCacheSizeJob estimateTileCacheSize(CoreExportTileCacheParameters value) {
    // Nothing runs on the Java side; it only wraps the job handle native code returns, giving null
    // for 0.
    return CoreEstimateTileCacheSizeJob.createFromHandle(nativeEstimateTileCacheSize(getHandle(), value != null ? value.getHandle() : 0));
  }

  private static native long nativeExportTileCache(long handle, long value0, String value1);

  public CoreExportTileCacheJob exportTileCache(CoreExportTileCacheParameters value0, String value1) {
    // A null parameter object is sent as handle 0, and the string is passed to native code
    // unchanged.
    return CoreExportTileCacheJob.createFromHandle(nativeExportTileCache(getHandle(), value0 != null ? value0.getHandle() : 0, value1));
  }

  private static native byte[] nativeGetAPIKey(long handle);

  @Override
  public String getApiKey() {
    // Decoded as UTF-8; null bytes give null.
    byte[] bytes = nativeGetAPIKey(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native void nativeSetAPIKey(long handle, String value);

  @Override
  public void setApiKey(String value) {
    nativeSetAPIKey(getHandle(), value);
  }

  private static native long nativeGetMapServiceInfo(long handle);

  public CoreArcGISMapServiceInfo getMapServiceInfo() {
    return CoreArcGISMapServiceInfo.createFromHandle(nativeGetMapServiceInfo(getHandle()));
  }

  private static native byte[] nativeGetUri(long handle);

  public String getUri() {
    byte[] bytes = nativeGetUri(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  /**
   * Each callback kind pairs a weak listener reference with its native registration handle; a
   * handle of 0 means nothing is registered for that kind.
   */
  private java.lang.ref.WeakReference<DoneLoadingListener> mDoneLoadingCallbackListener;
  private long mDoneLoadingCallbackHandle;
  private java.lang.ref.WeakReference<LoadStatusListener> mLoadStatusChangedCallbackListener;
  private long mLoadStatusChangedCallbackHandle;
  private java.lang.ref.WeakReference<RequestRequiredListener> mRequestRequiredCallbackListener;
  private long mRequestRequiredCallbackHandle;

  private static native long nativeSetDoneLoadingCallback(long handle, Object callbackObject);
  private static native void nativeDestroyDoneLoadingCallback(long handle, long callbackHandle);
  private static native long nativeSetLoadStatusChangedCallback(long handle, Object callbackObject);
  private static native void nativeDestroyLoadStatusChangedCallback(long handle, long callbackHandle);
  private static native long nativeSetRequestRequiredCallback(long handle, Object callbackObject);
  private static native void nativeDestroyRequestRequiredCallback(long handle, long callbackHandle);
  private static native void nativeCancelLoad(long handle);
  private static native void nativeLoad(long handle);
  private static native void nativeRetryLoad(long handle);
  private static native long nativeGetLoadError(long handle);
  private static native int nativeGetLoadStatus(long handle);

  /**
   * Removes the native callback registrations; called before the native object is destroyed.
   */
  private void destroyLoadCallbacks() {
    // Each registration is removed only if present, and both of its fields are reset so a later
    // add call starts clean.
    if (mDoneLoadingCallbackHandle != 0) {
      nativeDestroyDoneLoadingCallback(handle, mDoneLoadingCallbackHandle);
      mDoneLoadingCallbackHandle = 0;
      mDoneLoadingCallbackListener = null;
    }
    if (mLoadStatusChangedCallbackHandle != 0) {
      nativeDestroyLoadStatusChangedCallback(handle, mLoadStatusChangedCallbackHandle);
      mLoadStatusChangedCallbackHandle = 0;
      mLoadStatusChangedCallbackListener = null;
    }
    if (mRequestRequiredCallbackHandle != 0) {
      nativeDestroyRequestRequiredCallback(handle, mRequestRequiredCallbackHandle);
      mRequestRequiredCallbackHandle = 0;
      mRequestRequiredCallbackListener = null;
    }
  }

  /**
   * Only one listener is kept: an earlier registration is removed first, and null just unregisters.
   * Listeners are held weakly, so the caller keeps its own reference.
   */
  @Override
  public void addLoadCompletedListener(DoneLoadingListener listener) {
    // Removing the old registration before making a new one keeps at most one native callback per
    // kind: adding listener A then B leaves only B, and passing null afterwards leaves none.
    if (mDoneLoadingCallbackHandle != 0) {
      nativeDestroyDoneLoadingCallback(handle, mDoneLoadingCallbackHandle);
      mDoneLoadingCallbackHandle = 0;
      mDoneLoadingCallbackListener = null;
    }
    if (listener != null) {
      mDoneLoadingCallbackListener = new java.lang.ref.WeakReference<DoneLoadingListener>(listener);
      // The task itself, not the listener, is handed to native code as the callback target, and
      // native code then invokes onDoneLoading on it.
      mDoneLoadingCallbackHandle = nativeSetDoneLoadingCallback(handle, this);
    }
  }

  @Override
  public void addLoadStatusListener(LoadStatusListener listener) {
    if (mLoadStatusChangedCallbackHandle != 0) {
      nativeDestroyLoadStatusChangedCallback(handle, mLoadStatusChangedCallbackHandle);
      mLoadStatusChangedCallbackHandle = 0;
      mLoadStatusChangedCallbackListener = null;
    }
    if (listener != null) {
      mLoadStatusChangedCallbackListener = new java.lang.ref.WeakReference<LoadStatusListener>(listener);
      mLoadStatusChangedCallbackHandle = nativeSetLoadStatusChangedCallback(handle, this);
    }
  }

  @Override
  public void setRequestRequiredListener(RequestRequiredListener listener) {
    if (mRequestRequiredCallbackHandle != 0) {
      nativeDestroyRequestRequiredCallback(handle, mRequestRequiredCallbackHandle);
      mRequestRequiredCallbackHandle = 0;
      mRequestRequiredCallbackListener = null;
    }
    if (listener != null) {
      mRequestRequiredCallbackListener = new java.lang.ref.WeakReference<RequestRequiredListener>(listener);
      mRequestRequiredCallbackHandle = nativeSetRequestRequiredCallback(handle, this);
    }
  }

  /**
   * Called from native code. An error nobody listens to is disposed here.
   */
  protected void onDoneLoading(long nativeError) {
    // A 0 handle reaches the listener as null; when a listener exists it receives the error and
    // takes responsibility for it, since this branch does not dispose it.
    CoreError coreError = CoreError.fromHandle(nativeError);
    // If the listener has been garbage collected, get() returns null and the error is treated as
    // if nobody listens.
    DoneLoadingListener listener = (mDoneLoadingCallbackListener != null) ? mDoneLoadingCallbackListener.get() : null;
    if (listener != null) {
      listener.onDoneLoading(coreError);
    } else if (coreError != null) {
      coreError.dispose();
    }
  }

  /**
   * Called from native code.
   */
  protected void onLoadStatusChanged(int status) {
    LoadStatusListener listener = (mLoadStatusChangedCallbackListener != null) ? mLoadStatusChangedCallbackListener.get() : null;
    if (listener != null) {
      // The int status is mapped through LoadStatus2.fromValue before delivery; with no live
      // listener the change is simply dropped.
      listener.onLoadStatusChanged(LoadStatus2.fromValue(status));
    }
  }

  /**
   * Called from native code. A request nobody handles is destroyed here.
   */
  protected void onRequestRequired(long requestHandle) {
    CoreRequest request = CoreRequest.fromTypedHandle(requestHandle);
    RequestRequiredListener listener = (mRequestRequiredCallbackListener != null) ? mRequestRequiredCallbackListener.get() : null;
    if (listener != null) {
      // The listener takes over the request, and it is not destroyed here in that case.
      listener.handle(request);
    } else if (request != null) {
      request.destroy();
    }
  }

  @Override
  public void cancelLoad() {
    // cancelLoad, load and retryLoad only forward to native code; progress comes back through the
    // callbacks registered above.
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
    // A 0 handle means no load error and gives null; otherwise each call makes a separate
    // CoreError wrapper, and disposing it destroys that native object.
    return CoreError.fromHandle(nativeGetLoadError(getHandle()));
  }

  @Override
  public LoadStatus2 getLoadStatus() {
    // Read from native code on each call and mapped through LoadStatus2.fromValue.
    return LoadStatus2.fromValue(nativeGetLoadStatus(getHandle()));
  }
}
