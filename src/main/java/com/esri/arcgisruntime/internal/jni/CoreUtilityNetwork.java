package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native utility network object through its handle.
 */
public class CoreUtilityNetwork implements Loadable3 {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreUtilityNetwork createFromHandle(long handle) {
    CoreUtilityNetwork instance = null;
    if (handle != 0) {
      instance = new CoreUtilityNetwork();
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
      System.err.println("Error - exception thrown in finalizer of CoreUtilityNetwork.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  private WeakReference<DoneLoadingListener> mDoneLoadingCallbackListener;
  private long mDoneLoadingCallbackHandle;

  private WeakReference<LoadStatusListener> mLoadStatusChangedCallbackListener;
  private long mLoadStatusChangedCallbackHandle;

  private void destroyCallbacks() {
    destroyDoneLoadingCallback();
    destroyLoadStatusChangedCallback();
  }

  private void destroyDoneLoadingCallback() {
    if (mDoneLoadingCallbackHandle != 0) {
      nativeDestroyUtilityNetworkDoneLoadingCallback(handle, mDoneLoadingCallbackHandle);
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
      mDoneLoadingCallbackHandle = nativeSetDoneLoadingCallback(handle, this);
    }
  }

  /**
   * Called from native code. An event nobody listens to is disposed here.
   */
  protected void onDoneLoading(long nativeError) {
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
      nativeDestroyUtilityNetworkLoadStatusChangedCallback(handle, mLoadStatusChangedCallbackHandle);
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
      listener.onLoadStatusChanged(LoadStatus2.fromValue(status));
    }
  }

  @Override
  public void cancelLoad() {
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

  public CoreUtilityNetwork() {
    handle = nativeCreate();
  }

  public CoreUtilityElement a(CoreArcGISFeature arcGISFeature) {
    return CoreUtilityElement.createFromHandle(nativeCreateElement(getHandle(), arcGISFeature));
  }

  public CoreUtilityElement a(CoreArcGISFeature arcGISFeature, Object objectValue) {
    return CoreUtilityElement.createFromHandle(nativeCreateElement(getHandle(), arcGISFeature, objectValue));
  }

  public CoreUtilityElement a(CoreEnvelope envelope) {
    return CoreUtilityElement.createFromHandle(nativeGetAssociationsAsync(getHandle(), envelope));
  }

  public CoreUtilityElement a(CoreEnvelope envelope, Object objectValue) {
    return CoreUtilityElement.createFromHandle(nativeGetAssociationsAsync(getHandle(), envelope, objectValue));
  }

  public CoreUtilityElement a(CoreUtilityAssetType utilityAssetType, Object objectValue) {
    return CoreUtilityElement.createFromHandle(nativeCreateElement(getHandle(), utilityAssetType != null ? utilityAssetType.getHandle() : 0, objectValue));
  }

  public CoreUtilityElement a(CoreUtilityAssetType utilityAssetType, Object objectValue, Object objectValue2) {
    return CoreUtilityElement.createFromHandle(nativeCreateElement(getHandle(), utilityAssetType != null ? utilityAssetType.getHandle() : 0, objectValue, objectValue2));
  }

  public CoreUtilityElement a(CoreUtilityElement utilityElement) {
    return CoreUtilityElement.createFromHandle(nativeGetAssociationsAsync(getHandle(), utilityElement != null ? utilityElement.getHandle() : 0));
  }

  public CoreUtilityElement a(CoreUtilityElement utilityElement, Object objectValue) {
    return CoreUtilityElement.createFromHandle(nativeGetAssociationsAsync(getHandle(), utilityElement != null ? utilityElement.getHandle() : 0, objectValue));
  }

  public CoreUtilityElement a(CoreUtilityTraceParameters utilityTraceParameters) {
    return CoreUtilityElement.createFromHandle(nativeTraceAsync(getHandle(), utilityTraceParameters != null ? utilityTraceParameters.getHandle() : 0));
  }

  public CoreUtilityElement a(CoreVector vector) {
    return CoreUtilityElement.createFromHandle(nativeFetchFeaturesForElementsAsync(getHandle(), vector != null ? vector.getHandle() : 0));
  }

  public CoreUtilityNetworkDefinition i() {
    return CoreUtilityNetworkDefinition.fromPointer(nativeGetDefinition(getHandle()));
  }

  public CoreGeodatabase j() {
    return CoreGeodatabase.createFromHandle(nativeGetGeodatabase(getHandle()));
  }

  public long k() {
    return nativeGetNamedTraceConfigurations(getHandle());
  }

  public String l() {
    return nativeGetName(getHandle());
  }

  public Object m() {
    return nativeGetServiceGeodatabase(getHandle());
  }

  public String n() {
    return nativeGetUri(getHandle());
  }

  private static native void nativeDestroyUtilityNetworkDoneLoadingCallback(long handle, long callbackHandle);
  private static native long nativeSetDoneLoadingCallback(long handle, Object callback);
  private static native void nativeDestroyUtilityNetworkLoadStatusChangedCallback(long handle, long callbackHandle);
  private static native long nativeSetLoadStatusChangedCallback(long handle, Object callback);
  private static native void nativeCancelLoad(long handle);
  private static native void nativeLoad(long handle);
  private static native void nativeRetryLoad(long handle);
  private static native long nativeGetLoadError(long handle);
  private static native int nativeGetLoadStatus(long handle);
  private static native long nativeCreate();
  private static native long nativeCreateElement(long handle, CoreArcGISFeature arcGISFeature);
  private static native long nativeCreateElement(long handle, CoreArcGISFeature arcGISFeature, Object objectValue);
  private static native long nativeGetAssociationsAsync(long handle, CoreEnvelope envelope);
  private static native long nativeGetAssociationsAsync(long handle, CoreEnvelope envelope, Object objectValue);
  private static native long nativeCreateElement(long handle, long utilityAssetType, Object objectValue);
  private static native long nativeCreateElement(long handle, long utilityAssetType, Object objectValue, Object objectValue2);
  private static native long nativeGetAssociationsAsync(long handle, long utilityElement);
  private static native long nativeGetAssociationsAsync(long handle, long utilityElement, Object objectValue);
  private static native long nativeTraceAsync(long handle, long utilityTraceParameters);
  private static native long nativeFetchFeaturesForElementsAsync(long handle, long vector);
  private static native long nativeGetDefinition(long handle);
  private static native long nativeGetGeodatabase(long handle);
  private static native long nativeGetNamedTraceConfigurations(long handle);
  private static native String nativeGetName(long handle);
  private static native Object nativeGetServiceGeodatabase(long handle);
  private static native String nativeGetUri(long handle);
}
