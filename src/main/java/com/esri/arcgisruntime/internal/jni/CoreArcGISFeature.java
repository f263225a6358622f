/*
 * Java proxy for a native ArcGIS feature that adds attachment editing, relationship edits and the
 * Loadable3 load lifecycle to CoreFeature. Attachment and query operations return CoreTask
 * wrappers, while relate, unrelate and refreshObjectId act on the native feature at once. Load
 * events travel from native code into the protected on... methods, which look up a weakly held
 * listener. Each of the three listener slots keeps a native callback handle, and dispose releases
 * these handles before deferring to the superclass.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreArcGISFeature extends CoreFeature implements Loadable3 {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreArcGISFeature() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreArcGISFeature createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreArcGISFeature instance = new CoreArcGISFeature();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native long nativeAddAttachment(long handle, String value0, String value1, byte[] value2);

  /**
   * Passes both strings and the byte array unchanged to native code and returns the wrapped task
   * handle.
   */
  public CoreTask addAttachment(String value0, String value1, byte[] value2) {
    return CoreTask.wrap(nativeAddAttachment(getHandle(), value0, value1, value2));
  }

  private static native boolean nativeCanEditAttachments(long handle);

  public boolean canEditAttachments() {
    return nativeCanEditAttachments(getHandle());
  }

  private static native boolean nativeCanUpdateGeometry(long handle);

  public boolean canUpdateGeometry() {
    return nativeCanUpdateGeometry(getHandle());
  }

  /**
   * Delegates to createFromHandle, so a zero handle gives null and any other handle gets a plain
   * CoreArcGISFeature wrapper.
   */
  public static CoreArcGISFeature createTypedFromHandle(long handle) {
    return createFromHandle(handle);
  }

  private static native long nativeDeleteAttachment(long handle, long value);

  public CoreTask deleteAttachment(CoreAttachment value) {
    // CoreAttachment exposes getNativeHandle() rather than getHandle(), and a null attachment is
    // sent as 0.
    return CoreTask.wrap(nativeDeleteAttachment(getHandle(), value != null ? value.getNativeHandle() : 0));
  }

  private static native long nativeDeleteAttachments(long handle, long value);

  public CoreTask deleteAttachments(CoreVector value) {
    return CoreTask.wrap(nativeDeleteAttachments(getHandle(), value != null ? value.getHandle() : 0));
  }

  private static native long nativeFetchAttachments(long handle);

  public CoreTask fetchAttachments() {
    return CoreTask.wrap(nativeFetchAttachments(getHandle()));
  }

  private static native boolean nativeRefreshObjectId(long handle);

  public boolean refreshObjectId() {
    return nativeRefreshObjectId(getHandle());
  }

  private static native void nativeRelateFeature(long handle, long value);

  public void relateFeature(CoreArcGISFeature value) {
    // A null feature is passed as handle 0. This overload carries no relationship info, unlike
    // relateFeature(feature, relationshipInfo).
    nativeRelateFeature(getHandle(), value != null ? value.getHandle() : 0);
  }

  private static native void nativeUnrelateFeature(long handle, long value);

  public void unrelateFeature(CoreArcGISFeature value) {
    nativeUnrelateFeature(getHandle(), value != null ? value.getHandle() : 0);
  }

  private static native long nativeUpdateAttachment(long handle, long value0, String value1, String value2, byte[] value3);

  public CoreTask updateAttachment(CoreAttachment value0, String value1, String value2, byte[] value3) {
    // As in deleteAttachment, the attachment handle comes from getNativeHandle(), and the strings
    // and bytes are passed unchanged.
    return CoreTask.wrap(nativeUpdateAttachment(getHandle(), value0 != null ? value0.getNativeHandle() : 0, value1, value2, value3));
  }

  private static native boolean nativeIsFeatureInTable(long handle);

  public boolean isFeatureInTable() {
    return nativeIsFeatureInTable(getHandle());
  }

  private static native long nativeGetFeatureSubtype(long handle);

  public CoreFeatureSubtype getFeatureSubtype() {
    return CoreFeatureSubtype.createFromHandle(nativeGetFeatureSubtype(getHandle()));
  }

  private static native void nativeRelateFeature2(long handle, long feature, long relationshipInfo);

  public void relateFeature(CoreArcGISFeature feature, CoreRelationshipInfo relationshipInfo) {
    nativeRelateFeature2(getHandle(), feature != null ? feature.getHandle() : 0, relationshipInfo != null ? relationshipInfo.getHandle() : 0);
  }

  /**
   * Each listener slot pairs a weak reference with the native callback handle returned by its
   * registration. A handle of 0 means no registration is active.
   */
  private java.lang.ref.WeakReference<DoneLoadingListener> mDoneLoadingCallbackListener;
  private long mDoneLoadingCallbackHandle;
  private java.lang.ref.WeakReference<LoadStatusListener> mLoadStatusChangedCallbackListener;
  private long mLoadStatusChangedCallbackHandle;
  private java.lang.ref.WeakReference<RequestRequiredListener> mRequestRequiredCallbackListener;
  private long mRequestRequiredCallbackHandle;

  /**
   * The register calls receive this wrapper rather than the listener, so native code calls back
   * into onDoneLoading, onLoadStatusChanged and onRequestRequired.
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
      // Uses the handle field directly, so the native object must still be alive when this runs.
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
    if (mDoneLoadingCallbackHandle != 0) {
      nativeDestroyDoneLoadingCallback(handle, mDoneLoadingCallbackHandle);
      mDoneLoadingCallbackHandle = 0;
      mDoneLoadingCallbackListener = null;
    }
    if (listener != null) {
      mDoneLoadingCallbackListener = new java.lang.ref.WeakReference<DoneLoadingListener>(listener);
      // The weak reference is stored before native registration, so a callback fired during
      // registration can already find the listener.
      mDoneLoadingCallbackHandle = nativeSetDoneLoadingCallback(handle, this);
    }
  }

  @Override
  public void addLoadStatusListener(LoadStatusListener listener) {
    // Same replace-then-register pattern as addLoadCompletedListener, applied to load status
    // changes.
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
    // Same replace-then-register pattern; although this method is named set rather than add, every
    // slot here keeps a single listener.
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
    // When a listener is present it takes ownership of coreError. The weak reference may already
    // be cleared even though the native callback is still registered.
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
    // A status that arrives after the listener was collected is dropped, and the int is mapped to
    // LoadStatus2 only when someone receives it.
    LoadStatusListener listener = (mLoadStatusChangedCallbackListener != null) ? mLoadStatusChangedCallbackListener.get() : null;
    if (listener != null) {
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
      // When a listener exists it receives the request, and the wrapper does not destroy it.
      listener.handle(request);
    } else if (request != null) {
      request.destroy();
    }
  }

  @Override
  public void cancelLoad() {
    // load, retryLoad and cancelLoad only trigger native work; outcomes reach Java through
    // onDoneLoading and onLoadStatusChanged when listeners are registered.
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
    // Each call wraps the current native error through CoreError.fromHandle.
    return CoreError.fromHandle(nativeGetLoadError(getHandle()));
  }

  @Override
  public LoadStatus2 getLoadStatus() {
    // Reads the status synchronously and maps the native int with LoadStatus2.fromValue.
    return LoadStatus2.fromValue(nativeGetLoadStatus(getHandle()));
  }

  @Override
  public void dispose() {
    // Callback registrations are removed while the handle is still set, before super.dispose()
    // runs.
    destroyLoadCallbacks();
    super.dispose();
  }
}
