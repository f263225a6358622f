/*
 * Gives Java code access to a native geo model held by a long handle. Getters wrap the handles
 * that native code returns, setters pass a wrapped object's handle (or 0 for null), and the load
 * methods forward to native code. Three event kinds (load done, load status change, request
 * required) are bridged by registering this wrapper with native code, which later calls the
 * protected on* methods; each kind keeps its listener in a weak reference and its native
 * registration token in a field. Teardown runs only from the finalizer, which unregisters every
 * callback before destroying the native object.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native geo model object through its handle.
 */
public class CoreGeoModel implements Loadable3 {

  static {
    // Runs once when the class is initialized, so the runtime environment is set up before any
    // native method of this class can be reached through it.
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Native object address, where 0 means none. It is set only by fromPointer and cleared by
   * dispose, after which every getHandle-based call passes 0 to native code.
   */
  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeoModel fromPointer(long handle) {
    CoreGeoModel instance = null;
    if (handle != 0) {
      // The protected no-argument constructor creates no native object and leaves handle at 0, so
      // the field is filled in right after construction.
      instance = new CoreGeoModel();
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
  private void dispose() {
    // compareAndSet lets exactly one caller flip the flag from false to true, so a second or
    // concurrent call does nothing and nativeDestroy runs at most once.
    if (mDisposed.compareAndSet(false, true)) {
      // Callbacks are torn down first because their native destroy calls take the model handle,
      // which must still be valid then.
      destroyCallbacks();
      if (handle != 0) {
        nativeDestroy(handle);
      }
      // Zeroing the handle makes any later native call receive 0 rather than the address of a
      // freed object.
      handle = 0;
    }
  }

  @Override
  protected void finalize() throws Throwable {
    // dispose is private, so this finalizer is the only caller that frees the model. Exceptions
    // are printed rather than rethrown so that super.finalize still runs.
    try {
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreGeoModel.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  /**
   * Guards dispose: it starts false, is set once, and is never reset.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  /**
   * The listener is held weakly, so registering it does not keep it alive; once its owner drops
   * it, events reach no one.
   */
  private WeakReference<DoneLoadingListener> mDoneLoadingCallbackListener;
  /**
   * Token returned by native registration and needed to unregister; 0 means no callback is
   * registered.
   */
  private long mDoneLoadingCallbackHandle;

  private WeakReference<LoadStatusListener> mLoadStatusChangedCallbackListener;
  private long mLoadStatusChangedCallbackHandle;

  /**
   * Used by dispose to unregister all three event kinds. Each helper skips a kind whose token is
   * already 0, so unregistered kinds cost nothing.
   */
  private void destroyCallbacks() {
    destroyDoneLoadingCallback();
    destroyLoadStatusChangedCallback();
    destroyRequestRequiredCallback();
  }

  private void destroyDoneLoadingCallback() {
    if (mDoneLoadingCallbackHandle != 0) {
      // Unregisters with the token saved at registration. Both fields are then cleared, so a
      // repeat call is a no-op.
      nativeDestroyGeoModelDoneLoadingCallback(handle, mDoneLoadingCallbackHandle);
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
      // Native code receives this wrapper, not the listener, and calls onDoneLoading on it. The
      // weak reference is stored first so that an event arriving right away can find the listener.
      mDoneLoadingCallbackHandle = nativeSetDoneLoadingCallback(handle, this);
    }
  }

  /**
   * Called from native code. An event nobody listens to is disposed here.
   */
  protected void onDoneLoading(long nativeError) {
    CoreError coreError = CoreError.fromHandle(nativeError);
    DoneLoadingListener listener = (mDoneLoadingCallbackListener != null) ? mDoneLoadingCallbackListener.get() : null;
    // A live listener receives the error and takes it over. Otherwise the error is disposed below
    // so its native object is not left behind; a null error needs nothing.
    if (listener != null) {
      listener.onDoneLoading(coreError);
    } else if (coreError != null) {
      coreError.dispose();
    }
  }

  private void destroyLoadStatusChangedCallback() {
    if (mLoadStatusChangedCallbackHandle != 0) {
      nativeDestroyGeoModelLoadStatusChangedCallback(handle, mLoadStatusChangedCallbackHandle);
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
    // If there is no listener, or it has been collected, the status change is dropped. Nothing
    // needs releasing because the status arrives as a plain int.
    LoadStatusListener listener = (mLoadStatusChangedCallbackListener != null) ? mLoadStatusChangedCallbackListener.get() : null;
    if (listener != null) {
      // The int from native code is mapped through LoadStatus2.fromValue.
      listener.onLoadStatusChanged(LoadStatus2.fromValue(status));
    }
  }

  private WeakReference<RequestRequiredListener> mRequestRequiredCallbackListener;
  private long mRequestRequiredCallbackHandle;

  private void destroyRequestRequiredCallback() {
    if (mRequestRequiredCallbackHandle != 0) {
      nativeDestroyGeoModelRequestRequiredCallback(handle, mRequestRequiredCallbackHandle);
      mRequestRequiredCallbackHandle = 0;
      mRequestRequiredCallbackListener = null;
    }
  }

  @Override
  public void setRequestRequiredListener(RequestRequiredListener listener) {
    destroyRequestRequiredCallback();
    if (listener != null) {
      mRequestRequiredCallbackListener = new WeakReference<RequestRequiredListener>(listener);
      // As with the other events, native code gets this wrapper and calls onRequestRequired with
      // each request.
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
      // The live listener becomes responsible for the request. Without one, the request is
      // destroyed in the branch below.
      listener.handle(request);
    } else if (request != null) {
      request.destroy();
    }
  }

  @Override
  public void cancelLoad() {
    // Load control only forwards to native code. Progress and outcome come back through the load
    // callbacks, or can be read with getLoadStatus and getLoadError.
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
    // Each call builds a new CoreError wrapper around whatever handle native code returns.
    return CoreError.fromHandle(nativeGetLoadError(getHandle()));
  }

  @Override
  public LoadStatus2 getLoadStatus() {
    return LoadStatus2.fromValue(nativeGetLoadStatus(getHandle()));
  }

  protected CoreGeoModel() {
  }

  public CoreBasemap getBasemap() {
    // Each getter builds a fresh wrapper around the handle that native code returns, so two calls
    // give two separate Java objects.
    return CoreBasemap.createFromHandle(nativeGetBasemap(getHandle()));
  }

  public CoreVector getBookmarks() {
    return CoreVector.fromHandle(nativeGetBookmarks(getHandle()));
  }

  public CoreGeoModelFloorDefinition getFloorDefinition() {
    // CoreGeoModelFloorDefinition.fromPointer turns a 0 handle into null, so a model without a
    // floor definition yields null here.
    return CoreGeoModelFloorDefinition.fromPointer(nativeGetFloorDefinition(getHandle()));
  }

  public CoreFloorManager getFloorManager() {
    return CoreFloorManager.createFromHandle(nativeGetFloorManager(getHandle()));
  }

  public CoreViewpoint getInitialViewpoint() {
    return CoreViewpoint.fromPointer(nativeGetInitialViewpoint(getHandle()));
  }

  public CoreItem getItem() {
    return CoreItem.fromHandle(nativeGetItem(getHandle()));
  }

  public CoreLoadSettings getLoadSettings() {
    return CoreLoadSettings.fromHandle(nativeGetLoadSettings(getHandle()));
  }

  public CoreVector getOperationalLayers() {
    return CoreVector.fromHandle(nativeGetOperationalLayers(getHandle()));
  }

  public CoreSpatialReference getSpatialReference() {
    return CoreSpatialReference.fromPointer(nativeGetSpatialReference(getHandle()));
  }

  public CoreVector getTables() {
    return CoreVector.fromHandle(nativeGetTables(getHandle()));
  }

  public CoreArray getTransportationNetworks() {
    return CoreArray.fromHandle(nativeGetTransportationNetworks(getHandle()));
  }

  public String getVersion() {
    return nativeGetVersion(getHandle());
  }

  public void setBasemap(CoreBasemap basemap) {
    // Setters send the argument's handle, and null reaches native code as 0.
    nativeSetBasemap(getHandle(), basemap != null ? basemap.getHandle() : 0);
  }

  public void setFloorDefinition(CoreGeoModelFloorDefinition floorDefinition) {
    nativeSetFloorDefinition(getHandle(), floorDefinition != null ? floorDefinition.getHandle() : 0);
  }

  public void setInitialViewpoint(CoreViewpoint viewpoint) {
    nativeSetInitialViewpoint(getHandle(), viewpoint != null ? viewpoint.getHandle() : 0);
  }

  public void setItem(CoreItem item) {
    nativeSetItem(getHandle(), item != null ? item.getHandle() : 0);
  }

  public void setLoadSettings(CoreLoadSettings loadSettings) {
    nativeSetLoadSettings(getHandle(), loadSettings != null ? loadSettings.getHandle() : 0);
  }

  /**
   * Each nativeSet...Callback call returns a token, and the matching nativeDestroy...Callback call
   * takes that token back together with the model handle.
   */
  private static native void nativeDestroyGeoModelDoneLoadingCallback(long handle, long callbackHandle);
  private static native long nativeSetDoneLoadingCallback(long handle, Object callback);
  private static native void nativeDestroyGeoModelLoadStatusChangedCallback(long handle, long callbackHandle);
  private static native long nativeSetLoadStatusChangedCallback(long handle, Object callback);
  private static native void nativeDestroyGeoModelRequestRequiredCallback(long handle, long callbackHandle);
  private static native long nativeSetRequestRequiredCallback(long handle, Object callback);
  private static native void nativeCancelLoad(long handle);
  private static native void nativeLoad(long handle);
  private static native void nativeRetryLoad(long handle);
  private static native long nativeGetLoadError(long handle);
  private static native int nativeGetLoadStatus(long handle);
  private static native long nativeCreate();
  private static native long nativeGetBasemap(long handle);
  private static native long nativeGetBookmarks(long handle);
  private static native long nativeGetFloorDefinition(long handle);
  private static native long nativeGetFloorManager(long handle);
  private static native long nativeGetInitialViewpoint(long handle);
  private static native long nativeGetItem(long handle);
  private static native long nativeGetLoadSettings(long handle);
  private static native long nativeGetOperationalLayers(long handle);
  private static native long nativeGetSpatialReference(long handle);
  private static native long nativeGetTables(long handle);
  private static native long nativeGetTransportationNetworks(long handle);
  private static native String nativeGetVersion(long handle);
  private static native void nativeSetBasemap(long handle, long basemap);
  private static native void nativeSetFloorDefinition(long handle, long floorDefinition);
  private static native void nativeSetInitialViewpoint(long handle, long viewpoint);
  private static native void nativeSetItem(long handle, long item);
  private static native void nativeSetLoadSettings(long handle, long loadSettings);
}
