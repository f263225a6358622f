/*
 * Wraps a native basemap object behind a long handle: constructors and static factories obtain the
 * handle from native code, every accessor passes it back, and dispose releases it exactly once.
 * Every static factory goes through createFromHandle, so a zero handle from native code always
 * becomes a null return rather than an empty wrapper. Load methods forward straight to native
 * calls. Listener registration stores a weak reference plus a native callback handle per event
 * kind, native code calls back into the protected on... methods of this object, and dispose
 * removes those registrations before destroying the native object, with finalize as a fallback.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreBasemap implements LocatorTaskApi , Loadable3{

  /**
   * compareAndSet lets only the first caller through, so nativeDestroy runs at most once even when
   * dispose is called repeatedly, from several threads, or again from finalize.
   */
  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  /**
   * Native pointer owned by this wrapper; 0 means no native object, which is also the value after
   * dispose, so later accessor calls pass 0 to native code.
   */
  protected long handle;

  /**
   * Static so createFromHandle can release a handle the new instance was about to drop, not only
   * the instance's current one.
   */
  protected static native void nativeDestroy(long handle);

  static {
    // Runs once at class load, so the runtime environment is initialized before any native method
    // of this class is invoked.
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  private static native long nativeCreate();

  public CoreBasemap() {
    setHandle(nativeCreate());
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreBasemap createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreBasemap instance = new CoreBasemap();
    // The public constructor made a native object of its own; it is released before the handle is adopted.
    if (instance.handle != 0) {
      nativeDestroy(instance.handle);
    }
    // From here the wrapper owns nativeHandle: its dispose or finalize destroys it, so the caller
    // must not destroy that handle separately.
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native long nativeCreateWith(long value);

  public CoreBasemap(CorePortalItem value) {
    // A null portal item reaches native code as handle 0.
    setHandle(nativeCreateWith(value != null ? value.getHandle() : 0));
  }

  private static native long nativeCreateWithBasemapStyle(int basemapStyle);

  /**
   * basemapStyle must not be null.
   */
  public CoreBasemap(BasemapStyle basemapStyle) {
    // A null basemapStyle throws NullPointerException from getValue before any native object is
    // created.
    setHandle(nativeCreateWithBasemapStyle(basemapStyle.getValue()));
  }

  private static native long nativeCreateWith2(String value);

  public CoreBasemap(String value) {
    // The string goes to native code as a Java String, while getters below receive UTF-8 bytes and
    // decode them.
    setHandle(nativeCreateWith2(value));
  }

  public long getHandle() {
    return handle;
  }

  public void dispose() {
    if (mDisposed.compareAndSet(false, true)) {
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

  private static native long nativeCreateDarkGrayCanvasVector();

  /**
   * Every create... factory below has the same shape: a native call builds a predefined basemap
   * and createFromHandle wraps it, yielding null when native code returns 0.
   */
  public static CoreBasemap createDarkGrayCanvasVector() {
    return CoreBasemap.createFromHandle(nativeCreateDarkGrayCanvasVector());
  }

  private static native long nativeCreateImagery();

  public static CoreBasemap createImagery() {
    return CoreBasemap.createFromHandle(nativeCreateImagery());
  }

  private static native long nativeCreateImageryWithLabels();

  public static CoreBasemap createImageryWithLabels() {
    return CoreBasemap.createFromHandle(nativeCreateImageryWithLabels());
  }

  private static native long nativeCreateImageryWithLabelsVector();

  public static CoreBasemap createImageryWithLabelsVector() {
    return CoreBasemap.createFromHandle(nativeCreateImageryWithLabelsVector());
  }

  private static native long nativeCreateLightGrayCanvas();

  public static CoreBasemap createLightGrayCanvas() {
    return CoreBasemap.createFromHandle(nativeCreateLightGrayCanvas());
  }

  private static native long nativeCreateLightGrayCanvasVector();

  public static CoreBasemap createLightGrayCanvasVector() {
    return CoreBasemap.createFromHandle(nativeCreateLightGrayCanvasVector());
  }

  private static native long nativeCreateNationalGeographic();

  public static CoreBasemap createNationalGeographic() {
    return CoreBasemap.createFromHandle(nativeCreateNationalGeographic());
  }

  private static native long nativeCreateNavigationVector();

  public static CoreBasemap createNavigationVector() {
    return CoreBasemap.createFromHandle(nativeCreateNavigationVector());
  }

  private static native long nativeCreateOceans();

  public static CoreBasemap createOceans() {
    return CoreBasemap.createFromHandle(nativeCreateOceans());
  }

  private static native long nativeCreateOpenStreetMap();

  public static CoreBasemap createOpenStreetMap() {
    return CoreBasemap.createFromHandle(nativeCreateOpenStreetMap());
  }

  private static native long nativeCreateStreets();

  public static CoreBasemap createStreets() {
    return CoreBasemap.createFromHandle(nativeCreateStreets());
  }

  private static native long nativeCreateStreetsNightVector();

  public static CoreBasemap createStreetsNightVector() {
    return CoreBasemap.createFromHandle(nativeCreateStreetsNightVector());
  }

  private static native long nativeCreateStreetsVector();

  public static CoreBasemap createStreetsVector() {
    return CoreBasemap.createFromHandle(nativeCreateStreetsVector());
  }

  private static native long nativeCreateStreetsWithReliefVector();

  public static CoreBasemap createStreetsWithReliefVector() {
    return CoreBasemap.createFromHandle(nativeCreateStreetsWithReliefVector());
  }

  private static native long nativeCreateTerrainWithLabels();

  public static CoreBasemap createTerrainWithLabels() {
    return CoreBasemap.createFromHandle(nativeCreateTerrainWithLabels());
  }

  private static native long nativeCreateTerrainWithLabelsVector();

  public static CoreBasemap createTerrainWithLabelsVector() {
    return CoreBasemap.createFromHandle(nativeCreateTerrainWithLabelsVector());
  }

  private static native long nativeCreateTopographic();

  public static CoreBasemap createTopographic() {
    return CoreBasemap.createFromHandle(nativeCreateTopographic());
  }

  private static native long nativeCreateTopographicVector();

  public static CoreBasemap createTopographicVector() {
    return CoreBasemap.createFromHandle(nativeCreateTopographicVector());
  }

  public static CoreBasemap fromHandle(long handle) {
    // Same as createFromHandle, including the null result for handle 0.
    return createFromHandle(handle);
  }

  private static native long nativeFromJSON(String value);

  public static CoreBasemap fromJSON(String value) {
    // Returns null whenever nativeFromJSON yields 0, so callers must check the result before using
    // it.
    return CoreBasemap.createFromHandle(nativeFromJSON(value));
  }

  private static native long nativeGetBaseLayers(long handle);

  public CoreVector getBaseLayers() {
    // Each call wraps whatever handle native code returns in a new CoreVector object; repeated
    // calls give distinct wrappers.
    return CoreVector.fromHandle(nativeGetBaseLayers(getHandle()));
  }

  private static native long nativeGetItem(long handle);

  public CoreItem getItem() {
    return CoreItem.fromHandle(nativeGetItem(getHandle()));
  }

  private static native byte[] nativeGetName(long handle);

  public String getName() {
    // Native code returns the name as UTF-8 bytes; null bytes give a null string, and the checked
    // decoding exception is rethrown as an ArcGISRuntimeException with the
    // COMMONUSERDEFINEDFAILURE code so callers only face unchecked errors.
    byte[] bytes = nativeGetName(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native long nativeGetReferenceLayers(long handle);

  public CoreVector getReferenceLayers() {
    return CoreVector.fromHandle(nativeGetReferenceLayers(getHandle()));
  }

  private static native byte[] nativeGetURI(long handle);

  public String getURI() {
    // Same UTF-8 decoding and null handling as getName.
    byte[] bytes = nativeGetURI(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native void nativeSetName(long handle, String value);

  public void setName(String value) {
    nativeSetName(getHandle(), value);
  }

  private static native byte[] nativeToJSON(long handle);

  public String toJSON() {
    // Same UTF-8 decoding and null handling as getName.
    byte[] bytes = nativeToJSON(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native byte[] nativeGetAPIKey(long handle);

  @Override
  public String getApiKey() {
    // Same UTF-8 decoding and null handling as getName.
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

  private static native long nativeGetUnknownJSON(long handle);

  public CoreDictionary getUnknownJSON() {
    // createFromHandle returns null when native code reports no dictionary (handle 0).
    return CoreDictionary.createFromHandle(nativeGetUnknownJSON(getHandle()));
  }

  private static native long nativeGetUnsupportedJSON(long handle);

  public CoreDictionary getUnsupportedJSON() {
    // Same null-on-zero wrapping as getUnknownJSON.
    return CoreDictionary.createFromHandle(nativeGetUnsupportedJSON(getHandle()));
  }

  /**
   * Each event kind pairs a weakly held listener with a native registration handle; a nonzero
   * handle means native code currently holds a registration that must be removed before the native
   * object is destroyed or before another listener replaces it.
   */
  private java.lang.ref.WeakReference<DoneLoadingListener> mDoneLoadingCallbackListener;
  private long mDoneLoadingCallbackHandle;
  private java.lang.ref.WeakReference<LoadStatusListener> mLoadStatusChangedCallbackListener;
  private long mLoadStatusChangedCallbackHandle;
  private java.lang.ref.WeakReference<RequestRequiredListener> mRequestRequiredCallbackListener;
  private long mRequestRequiredCallbackHandle;

  /**
   * Native code receives this wrapper as the callback object, never the listener, so callbacks
   * always arrive at the on... methods below.
   */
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
    // Uses handle while it is still valid; dispose calls this before nativeDestroy, and reversing
    // that order would pass an already destroyed handle to the destroy-callback calls.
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
    // Unregistering first keeps at most one native registration of this kind alive; without it the
    // old registration handle would be overwritten and never destroyed.
    if (mDoneLoadingCallbackHandle != 0) {
      nativeDestroyDoneLoadingCallback(handle, mDoneLoadingCallbackHandle);
      mDoneLoadingCallbackHandle = 0;
      mDoneLoadingCallbackListener = null;
    }
    if (listener != null) {
      mDoneLoadingCallbackListener = new java.lang.ref.WeakReference<DoneLoadingListener>(listener);
      // The returned registration handle is stored so a later call, or dispose, can remove it.
      mDoneLoadingCallbackHandle = nativeSetDoneLoadingCallback(handle, this);
    }
  }

  @Override
  public void addLoadStatusListener(LoadStatusListener listener) {
    // Same replace-then-register pattern as addLoadCompletedListener, for load status changes.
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
    // Same replace-then-register pattern as addLoadCompletedListener, for request-required events.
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
    // The error is wrapped before the listener lookup so that it can still be released when the
    // weak reference has been cleared.
    CoreError coreError = CoreError.fromHandle(nativeError);
    DoneLoadingListener listener = (mDoneLoadingCallbackListener != null) ? mDoneLoadingCallbackListener.get() : null;
    if (listener != null) {
      // In this branch the error is handed over and not disposed here, so the listener becomes
      // responsible for it.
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
      // The native integer is mapped through LoadStatus2.fromValue; if the listener was
      // garbage-collected the event is dropped silently.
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
      // The request passes to the listener, and this method does not destroy it in that branch.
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
    // Progress can be read back through getLoadStatus and getLoadError.
    nativeLoad(getHandle());
  }

  @Override
  public void retryLoad() {
    nativeRetryLoad(getHandle());
  }

  @Override
  public CoreError getLoadError() {
    // Each call wraps the current native error handle in a new CoreError object.
    return CoreError.fromHandle(nativeGetLoadError(getHandle()));
  }

  @Override
  public LoadStatus2 getLoadStatus() {
    return LoadStatus2.fromValue(nativeGetLoadStatus(getHandle()));
  }

  private static native long nativeClone(long handle);

  public CoreBasemap clone() {
    // The copy is an independent wrapper with its own handle and its own dispose; its listener
    // fields start empty, so registrations made on this instance do not carry over.
    return CoreBasemap.createFromHandle(nativeClone(getHandle()));
  }
}
