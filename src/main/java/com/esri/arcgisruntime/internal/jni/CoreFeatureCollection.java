/*
 * Wraps a native feature collection behind a long handle. Java code can create one empty, from a
 * vector, from a portal item or from JSON, read its item, tables and leftover JSON, and drive its
 * loading. Every public call passes the handle to a static native method, and getters wrap the
 * handles that native code returns. Load notifications run the other way: native code is given
 * this object and calls onDoneLoading, onLoadStatusChanged or onRequestRequired, which look up the
 * weakly held listener. dispose must tear the callbacks down before nativeDestroy, because each
 * teardown call still passes the live handle.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreFeatureCollection implements Loadable3 {

  /**
   * The first dispose call sets this, so the native object is destroyed at most once even when
   * user code and the finalizer both call dispose.
   */
  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  /**
   * Address of the native object; 0 means there is none, either after dispose or because native
   * creation returned 0.
   */
  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    // Runs once when the class is initialized, before any of its native methods can be invoked.
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  private static native long nativeCreate();

  public CoreFeatureCollection() {
    setHandle(nativeCreate());
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  /**
   * A handle of 0 gives null, so fromJson returns null when native parsing produced nothing.
   * Otherwise the new wrapper owns the adopted handle and destroys it on dispose or finalization.
   */
  public static CoreFeatureCollection createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreFeatureCollection instance = new CoreFeatureCollection();
    // The public constructor made a native object of its own; it is released before the handle is adopted.
    if (instance.handle != 0) {
      nativeDestroy(instance.handle);
    }
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native long nativeCreateWith(long value);

  public CoreFeatureCollection(CoreVector value) {
    // A null vector is sent as handle 0; every method here that takes a wrapper argument maps null
    // to 0 the same way.
    setHandle(nativeCreateWith(value != null ? value.getHandle() : 0));
  }

  private static native long nativeCreateWith2(long value);

  public CoreFeatureCollection(CorePortalItem value) {
    setHandle(nativeCreateWith2(value != null ? value.getHandle() : 0));
  }

  public long getHandle() {
    return handle;
  }

  /**
   * Removes the callback registrations first, then destroys the native object, then zeroes handle
   * so later calls pass 0 instead of a freed address.
   */
  public void dispose() {
    if (mDisposed.compareAndSet(false, true)) {
      destroyLoadCallbacks();
      if (handle != 0) {
        nativeDestroy(handle);
      }
      handle = 0;
    }
  }

  /**
   * When dispose was never called, garbage collection still releases the native object;
   * super.finalize runs even if dispose throws.
   */
  @Override
  protected void finalize() throws Throwable {
    try {
      dispose();
    } finally {
      super.finalize();
    }
  }

  private static native long nativeFromJson(String json);

  public static CoreFeatureCollection fromJson(String json) {
    return CoreFeatureCollection.createFromHandle(nativeFromJson(json));
  }

  private static native void nativeSetItem(long handle, long item);

  public void setItem(CorePortalItem item) {
    nativeSetItem(getHandle(), item != null ? item.getHandle() : 0);
  }

  private static native long nativeGetItem(long handle);

  public CoreItem getItem() {
    // Returns the general CoreItem type, although setItem takes a CorePortalItem.
    return CoreItem.fromHandle(nativeGetItem(getHandle()));
  }

  private static native long nativeGetTables(long handle);

  public CoreVector getTables() {
    return CoreVector.fromHandle(nativeGetTables(getHandle()));
  }

  private static native long nativeGetUnknownJson(long handle);

  public CoreDictionary getUnknownJson() {
    return CoreDictionary.createFromHandle(nativeGetUnknownJson(getHandle()));
  }

  private static native long nativeGetUnsupportedJson(long handle);

  public CoreDictionary getUnsupportedJson() {
    return CoreDictionary.createFromHandle(nativeGetUnsupportedJson(getHandle()));
  }

  private static native byte[] nativeToJson(long handle);

  public String toJson() {
    // Native code returns the JSON as UTF-8 bytes; a null array gives a null string.
    byte[] bytes = nativeToJson(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      // Every Java platform must support UTF-8, so this branch only satisfies the checked
      // exception; it rethrows as an ArcGISRuntimeException with the user-defined failure code.
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  /**
   * Each listener is paired with the registration handle that native code returned when it was
   * set, and 0 means nothing is registered. The references are weak, so a listener its owner drops
   * stops receiving calls without being unregistered.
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
    // Each registration is removed only when its handle is non-zero, so with nothing registered
    // this does nothing.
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
    // The old registration is removed before a new one is made, so there is never more than one
    // registration per event.
    if (mDoneLoadingCallbackHandle != 0) {
      nativeDestroyDoneLoadingCallback(handle, mDoneLoadingCallbackHandle);
      mDoneLoadingCallbackHandle = 0;
      mDoneLoadingCallbackListener = null;
    }
    if (listener != null) {
      mDoneLoadingCallbackListener = new java.lang.ref.WeakReference<DoneLoadingListener>(listener);
      // Native code receives this wrapper, not the listener, and calls onDoneLoading, which
      // resolves the weak reference at that moment.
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
    // The error wrapper is built first so that, when no listener is reachable, it can still be
    // disposed here; the null check allows for there being no error.
    CoreError coreError = CoreError.fromHandle(nativeError);
    // A weak reference cleared by garbage collection is treated as if no listener had been
    // registered.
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
      // The raw int from native code becomes a LoadStatus2 constant before it reaches the
      // listener.
      listener.onLoadStatusChanged(LoadStatus2.fromValue(status));
    }
  }

  /**
   * Called from native code. A request nobody handles is destroyed here.
   */
  protected void onRequestRequired(long requestHandle) {
    // When a listener is reachable, ownership of the request passes to its handle method.
    CoreRequest request = CoreRequest.fromTypedHandle(requestHandle);
    RequestRequiredListener listener = (mRequestRequiredCallbackListener != null) ? mRequestRequiredCallbackListener.get() : null;
    if (listener != null) {
      listener.handle(request);
    } else if (request != null) {
      request.destroy();
    }
  }

  @Override
  public void cancelLoad() {
    // These calls return nothing; the outcome is learned through the registered listeners or by
    // polling getLoadStatus and getLoadError.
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
    // Uses the same LoadStatus2.fromValue mapping as onLoadStatusChanged.
    return LoadStatus2.fromValue(nativeGetLoadStatus(getHandle()));
  }
}
