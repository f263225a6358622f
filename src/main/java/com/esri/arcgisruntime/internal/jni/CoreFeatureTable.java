/*
 * Wraps a native feature table behind a long handle and forwards each call to a static native
 * method, passing the handle and any argument objects as their handles, with null sent as 0. Edits
 * and queries come back as CoreTask wrappers, while property getters return decoded values
 * directly. Load state is driven through the Loadable3 methods, and up to three native callback
 * registrations route native events to onDoneLoading, onLoadStatusChanged and onRequestRequired,
 * which forward them to weakly held listeners. dispose removes those registrations before
 * destroying the native table, and finalize calls dispose so that an unreleased table is freed
 * when it is collected.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreFeatureTable implements Loadable3 {

  /**
   * Set by the first dispose call, which keeps the native table and its callbacks from being
   * destroyed twice when both dispose and finalize run.
   */
  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  /**
   * Native table handle, where 0 means no object or an already disposed one; most methods read it
   * through getHandle, and the callback methods read it directly.
   */
  protected long nativeHandle;

  protected static native void nativeDestroy(long handle);

  static {
    // Runs when the class is first initialized, which happens before any of its static native
    // methods can be invoked.
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreFeatureTable() {
  }

  private void setHandle(long newHandle) {
    nativeHandle = newHandle;
  }

  /**
   * A zero handle yields null; otherwise a new wrapper adopts the handle and becomes the one that
   * destroys it on dispose.
   */
  public static CoreFeatureTable createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreFeatureTable instance = new CoreFeatureTable();
    instance.setHandle(nativeHandle);
    return instance;
  }

  public long getHandle() {
    return nativeHandle;
  }

  public void dispose() {
    if (mDisposed.compareAndSet(false, true)) {
      // Callbacks are removed first because destroyLoadCallbacks passes nativeHandle to native
      // code; doing this after the handle has been destroyed and zeroed would send an invalid
      // table handle.
      destroyLoadCallbacks();
      if (nativeHandle != 0) {
        nativeDestroy(nativeHandle);
      }
      nativeHandle = 0;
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

  /**
   * Creates a plain CoreFeatureTable; no subtype is chosen from the handle here.
   */
  public static CoreFeatureTable createTypedFromHandle(long handle) {
    return createFromHandle(handle);
  }

  private static native long nativeAddFeature(long handle, long feature);

  public CoreTask addFeature(CoreFeature feature) {
    // The add is handed to native code, a null feature is sent as handle 0, and the returned
    // handle is wrapped by CoreTask.wrap.
    return CoreTask.wrap(nativeAddFeature(getHandle(), feature != null ? feature.getHandle() : 0));
  }

  private static native long nativeAddFeatures(long handle, long features);

  public CoreTask addFeatures(CoreVector features) {
    // Works like addFeature, but the whole CoreVector of features is passed as one handle.
    return CoreTask.wrap(nativeAddFeatures(getHandle(), features != null ? features.getHandle() : 0));
  }

  private static native boolean nativeCanAdd(long handle);

  public boolean canAdd() {
    return nativeCanAdd(getHandle());
  }

  private static native boolean nativeCanDelete(long handle, long feature);

  public boolean canDelete(CoreFeature feature) {
    // Asks native code whether this particular feature may be deleted; null is sent as 0.
    return nativeCanDelete(getHandle(), feature != null ? feature.getHandle() : 0);
  }

  private static native boolean nativeCanEditGeometry(long handle);

  public boolean canEditGeometry() {
    return nativeCanEditGeometry(getHandle());
  }

  private static native boolean nativeCanUpdate(long handle, long feature);

  public boolean canUpdate(CoreFeature feature) {
    return nativeCanUpdate(getHandle(), feature != null ? feature.getHandle() : 0);
  }

  private static native long nativeCreateFeature(long handle);

  public CoreFeature createFeature() {
    // No attributes or geometry are supplied by the caller, and the returned handle is converted
    // by CoreFeature.createTypedFromHandle.
    return CoreFeature.createTypedFromHandle(nativeCreateFeature(getHandle()));
  }

  private static native long nativeCreateFeature2(long handle, long attributes, long geometry);

  public CoreFeature createFeature(CoreDictionary attributes, CoreGeometry geometry) {
    // Either argument may be null, and a null argument is then sent as handle 0.
    return CoreFeature.createTypedFromHandle(nativeCreateFeature2(getHandle(), attributes != null ? attributes.getHandle() : 0, geometry != null ? geometry.getHandle() : 0));
  }

  private static native long nativeDeleteFeature(long handle, long feature);

  public CoreTask deleteFeature(CoreFeature feature) {
    return CoreTask.wrap(nativeDeleteFeature(getHandle(), feature != null ? feature.getHandle() : 0));
  }

  private static native long nativeDeleteFeatures(long handle, long features);

  public CoreTask deleteFeatures(CoreVector features) {
    return CoreTask.wrap(nativeDeleteFeatures(getHandle(), features != null ? features.getHandle() : 0));
  }

  private static native byte[] nativeGetDisplayName(long handle);

  public String getDisplayName() {
    // The display name arrives as UTF-8 bytes and is decoded here, while a null array stays null;
    // the catch is not expected to run because UTF-8 support is required on every Java platform.
    byte[] bytes = nativeGetDisplayName(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native long nativeGetExtent(long handle);

  public CoreEnvelope getExtent() {
    return CoreEnvelope.createFromHandle(nativeGetExtent(getHandle()));
  }

  private static native long nativeGetFeatureLayer(long handle);

  public CoreFeatureLayer getFeatureLayer() {
    return CoreFeatureLayer.createFromHandle(nativeGetFeatureLayer(getHandle()));
  }

  private static native long nativeGetField(long handle, String fieldName);

  public CoreField getField(String fieldName) {
    // The field name goes to native code as a Java String, and the returned handle is wrapped by
    // CoreField.fromHandle.
    return CoreField.fromHandle(nativeGetField(getHandle(), fieldName));
  }

  private static native long nativeGetFields(long handle);

  public CoreArray getFields() {
    return CoreArray.fromHandle(nativeGetFields(getHandle()));
  }

  private static native int nativeGetGeometryType(long handle);

  public GeometryType2 getGeometryType() {
    // Native code returns an integer code, which GeometryType2.fromValue converts into a constant.
    return GeometryType2.fromValue(nativeGetGeometryType(getHandle()));
  }

  private static native long nativeGetLayer(long handle);

  public CoreLayer getLayer() {
    return CoreLayer.createFromHandle(nativeGetLayer(getHandle()));
  }

  private static native long nativeGetTotalFeatureCount(long handle);

  public long getTotalFeatureCount() {
    // Returns the count that native code reports directly as a long, with no task involved, unlike
    // queryFeatureCount.
    return nativeGetTotalFeatureCount(getHandle());
  }

  private static native boolean nativeHasGeometry(long handle);

  public boolean hasGeometry() {
    return nativeHasGeometry(getHandle());
  }

  private static native boolean nativeHasM(long handle);

  public boolean hasM() {
    return nativeHasM(getHandle());
  }

  private static native boolean nativeHasZ(long handle);

  public boolean hasZ() {
    return nativeHasZ(getHandle());
  }

  private static native boolean nativeIsEditable(long handle);

  public boolean isEditable() {
    return nativeIsEditable(getHandle());
  }

  private static native boolean nativeIsPopupEnabled(long handle);

  public boolean isPopupEnabled() {
    return nativeIsPopupEnabled(getHandle());
  }

  private static native long nativeQueryExtent(long handle, long queryParameters);

  public CoreTask queryExtent(CoreQueryParameters queryParameters) {
    // queryExtent, queryFeatureCount, queryFeatures and queryStatistics all return a CoreTask
    // wrapping the native result handle, and null parameters are sent as handle 0.
    return CoreTask.wrap(nativeQueryExtent(getHandle(), queryParameters != null ? queryParameters.getHandle() : 0));
  }

  private static native long nativeQueryFeatureCount(long handle, long queryParameters);

  public CoreTask queryFeatureCount(CoreQueryParameters queryParameters) {
    return CoreTask.wrap(nativeQueryFeatureCount(getHandle(), queryParameters != null ? queryParameters.getHandle() : 0));
  }

  private static native long nativeQueryFeatures(long handle, long queryParameters);

  public CoreTask queryFeatures(CoreQueryParameters queryParameters) {
    return CoreTask.wrap(nativeQueryFeatures(getHandle(), queryParameters != null ? queryParameters.getHandle() : 0));
  }

  private static native long nativeQueryStatistics(long handle, long statisticsQueryParameters);

  public CoreTask queryStatistics(CoreStatisticsQueryParameters statisticsQueryParameters) {
    return CoreTask.wrap(nativeQueryStatistics(getHandle(), statisticsQueryParameters != null ? statisticsQueryParameters.getHandle() : 0));
  }

  private static native void nativeSetDisplayName(long handle, String displayName);

  public void setDisplayName(String displayName) {
    // Unlike getDisplayName, which decodes UTF-8 bytes, the setter hands the Java String straight
    // to native code.
    nativeSetDisplayName(getHandle(), displayName);
  }

  private static native void nativeSetPopupDefinition(long handle, long popupDefinition);

  public void setPopupDefinition(CorePopupDefinition popupDefinition) {
    nativeSetPopupDefinition(getHandle(), popupDefinition != null ? popupDefinition.getHandle() : 0);
  }

  private static native void nativeSetPopupEnabled(long handle, boolean popupEnabled);

  public void setPopupEnabled(boolean popupEnabled) {
    nativeSetPopupEnabled(getHandle(), popupEnabled);
  }

  private static native long nativeUpdateFeature(long handle, long feature);

  public CoreTask updateFeature(CoreFeature feature) {
    return CoreTask.wrap(nativeUpdateFeature(getHandle(), feature != null ? feature.getHandle() : 0));
  }

  private static native long nativeUpdateFeatures(long handle, long features);

  public CoreTask updateFeatures(CoreVector features) {
    return CoreTask.wrap(nativeUpdateFeatures(getHandle(), features != null ? features.getHandle() : 0));
  }

  /**
   * Each listener slot pairs a weak reference with its native registration handle; a handle of 0
   * means no registration, and the two fields are always cleared together.
   */
  private java.lang.ref.WeakReference<DoneLoadingListener> mDoneLoadingCallbackListener;
  private long mDoneLoadingCallbackHandle;
  private java.lang.ref.WeakReference<LoadStatusListener> mLoadStatusChangedCallbackListener;
  private long mLoadStatusChangedCallbackHandle;
  private java.lang.ref.WeakReference<RequestRequiredListener> mRequestRequiredCallbackListener;
  private long mRequestRequiredCallbackHandle;

  /**
   * Each set method registers this table object with native code and returns a registration
   * handle, which the matching destroy method later takes together with the table handle.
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
    if (mDoneLoadingCallbackHandle != 0) {
      nativeDestroyDoneLoadingCallback(nativeHandle, mDoneLoadingCallbackHandle);
      mDoneLoadingCallbackHandle = 0;
      mDoneLoadingCallbackListener = null;
    }
    if (mLoadStatusChangedCallbackHandle != 0) {
      nativeDestroyLoadStatusChangedCallback(nativeHandle, mLoadStatusChangedCallbackHandle);
      mLoadStatusChangedCallbackHandle = 0;
      mLoadStatusChangedCallbackListener = null;
    }
    if (mRequestRequiredCallbackHandle != 0) {
      nativeDestroyRequestRequiredCallback(nativeHandle, mRequestRequiredCallbackHandle);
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
    if (mDoneLoadingCallbackHandle != 0) {
      nativeDestroyDoneLoadingCallback(nativeHandle, mDoneLoadingCallbackHandle);
      mDoneLoadingCallbackHandle = 0;
      mDoneLoadingCallbackListener = null;
    }
    if (listener != null) {
      mDoneLoadingCallbackListener = new java.lang.ref.WeakReference<DoneLoadingListener>(listener);
      // Native code is given this table, not the listener, so it calls back into onDoneLoading,
      // which looks the listener up through the weak reference each time.
      mDoneLoadingCallbackHandle = nativeSetDoneLoadingCallback(nativeHandle, this);
    }
  }

  @Override
  public void addLoadStatusListener(LoadStatusListener listener) {
    // Despite its name, this method keeps a single listener: any earlier registration is removed
    // before the new one is made, and null only unregisters.
    if (mLoadStatusChangedCallbackHandle != 0) {
      nativeDestroyLoadStatusChangedCallback(nativeHandle, mLoadStatusChangedCallbackHandle);
      mLoadStatusChangedCallbackHandle = 0;
      mLoadStatusChangedCallbackListener = null;
    }
    if (listener != null) {
      mLoadStatusChangedCallbackListener = new java.lang.ref.WeakReference<LoadStatusListener>(listener);
      // Native code holds this table and reaches the listener through onLoadStatusChanged.
      mLoadStatusChangedCallbackHandle = nativeSetLoadStatusChangedCallback(nativeHandle, this);
    }
  }

  @Override
  public void setRequestRequiredListener(RequestRequiredListener listener) {
    // Follows the same replace-then-register sequence as the load listeners, so there is at most
    // one request listener and null only unregisters.
    if (mRequestRequiredCallbackHandle != 0) {
      nativeDestroyRequestRequiredCallback(nativeHandle, mRequestRequiredCallbackHandle);
      mRequestRequiredCallbackHandle = 0;
      mRequestRequiredCallbackListener = null;
    }
    if (listener != null) {
      mRequestRequiredCallbackListener = new java.lang.ref.WeakReference<RequestRequiredListener>(listener);
      mRequestRequiredCallbackHandle = nativeSetRequestRequiredCallback(nativeHandle, this);
    }
  }

  /**
   * Called from native code. An error nobody listens to is disposed here.
   */
  protected void onDoneLoading(long nativeError) {
    // The error is wrapped before the listener check so that it can be disposed when no listener
    // remains; when a listener exists, the listener receives the wrapper instead.
    CoreError coreError = CoreError.fromHandle(nativeError);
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
    // If the weakly held listener has been collected, get() returns null and the status change is
    // dropped.
    LoadStatusListener listener = (mLoadStatusChangedCallbackListener != null) ? mLoadStatusChangedCallbackListener.get() : null;
    if (listener != null) {
      // The raw status integer is converted by LoadStatus2.fromValue only when a listener exists.
      listener.onLoadStatusChanged(LoadStatus2.fromValue(status));
    }
  }

  /**
   * Called from native code. A request nobody handles is destroyed here.
   */
  protected void onRequestRequired(long requestHandle) {
    // Wrapping first gives a CoreRequest object, which the listener takes over or which is
    // destroyed below when the listener is gone.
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
    // cancelLoad, load and retryLoad only forward to native code; load progress is reported
    // through the registered callbacks.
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
    // Each call wraps whatever error handle native code returns through CoreError.fromHandle.
    return CoreError.fromHandle(nativeGetLoadError(getHandle()));
  }

  @Override
  public LoadStatus2 getLoadStatus() {
    // The status integer from native code is converted by LoadStatus2.fromValue.
    return LoadStatus2.fromValue(nativeGetLoadStatus(getHandle()));
  }

  private static native long nativeGetPopupDefinition(long handle);

  public CorePopupDefinition getPopupDefinition() {
    return CorePopupDefinition.fromHandle(nativeGetPopupDefinition(getHandle()));
  }

  private static native long nativeGetSpatialReference(long handle);

  public CoreSpatialReference getSpatialReference() {
    // The returned handle is wrapped through CoreSpatialReference.fromPointer.
    return CoreSpatialReference.fromPointer(nativeGetSpatialReference(getHandle()));
  }

  private static native byte[] nativeGetTableName(long handle);

  public String getTableName() {
    byte[] bytes = nativeGetTableName(getHandle());
    try {
      // Decoded from UTF-8 bytes like the display name, and a null array gives null.
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }
}
