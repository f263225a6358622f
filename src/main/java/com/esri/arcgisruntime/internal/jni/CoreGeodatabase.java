/*
 * Manages one native geodatabase through its handle: opening by path, loading, transactions, and
 * looking up feature, annotation and utility network tables. Load progress, load completion and
 * request events come back from native code into onDoneLoading, onLoadStatusChanged and
 * onRequestRequired, each of which forwards to a listener held only by a weak reference. Each
 * callback kind keeps a native registration handle next to its listener, and dispose removes all
 * registrations before destroying the geodatabase itself. Lookups return new wrappers built from
 * the handles native code returns.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native geodatabase object through its handle.
 */
public class CoreGeodatabase implements Loadable3 {

  static {
    // Ensures the runtime is initialized before any native method of this class runs.
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeodatabase createFromHandle(long handle) {
    CoreGeodatabase instance = null;
    if (handle != 0) {
      instance = new CoreGeodatabase();
      // The protected constructor allocates nothing, so the handle is adopted directly.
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
      // Callback registrations are removed first, while handle still names the live geodatabase;
      // after nativeDestroy, or once handle is set to 0, those native calls would receive a stale
      // or zero handle.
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
      // Exceptions from dispose are printed, not propagated, and super.finalize always runs.
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreGeodatabase.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  /**
   * Guards dispose so that concurrent or repeated calls, including one from the finalizer, destroy
   * the native object only once.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  /**
   * Weak, so registering does not keep the listener reachable; once it is collected, events go to
   * no one.
   */
  private WeakReference<DoneLoadingListener> mDoneLoadingCallbackListener;
  /**
   * Native registration handle for the done-loading callback; 0 means none is registered.
   */
  private long mDoneLoadingCallbackHandle;

  private WeakReference<LoadStatusListener> mLoadStatusChangedCallbackListener;
  private long mLoadStatusChangedCallbackHandle;

  private void destroyCallbacks() {
    destroyDoneLoadingCallback();
    destroyLoadStatusChangedCallback();
    destroyRequestRequiredCallback();
  }

  private void destroyDoneLoadingCallback() {
    // The zero check makes this a no-op when nothing is registered, so dispose and re-registration
    // may call it freely.
    if (mDoneLoadingCallbackHandle != 0) {
      nativeDestroyGeodatabaseDoneLoadingCallback(handle, mDoneLoadingCallbackHandle);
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
      // Native code is given this wrapper, not the listener, as the callback target and calls back
      // onDoneLoading; the returned handle is what later unregisters it.
      mDoneLoadingCallbackHandle = nativeSetDoneLoadingCallback(handle, this);
    }
  }

  /**
   * Called from native code. An event nobody listens to is disposed here.
   */
  protected void onDoneLoading(long nativeError) {
    // The error wrapper can be null, so disposal below is guarded; when a listener receives it, it
    // is left to the listener instead of being disposed.
    CoreError coreError = CoreError.fromHandle(nativeError);
    // get() returns null once the listener has been collected, which is treated the same as no
    // registration.
    DoneLoadingListener listener = (mDoneLoadingCallbackListener != null) ? mDoneLoadingCallbackListener.get() : null;
    if (listener != null) {
      listener.onDoneLoading(coreError);
    } else if (coreError != null) {
      coreError.dispose();
    }
  }

  private void destroyLoadStatusChangedCallback() {
    if (mLoadStatusChangedCallbackHandle != 0) {
      nativeDestroyGeodatabaseLoadStatusChangedCallback(handle, mLoadStatusChangedCallbackHandle);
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
      // The raw int is converted with LoadStatus2.fromValue before delivery; with no live listener
      // the status is simply dropped.
      listener.onLoadStatusChanged(LoadStatus2.fromValue(status));
    }
  }

  /**
   * Third callback kind, with the same pairing of weak listener and registration handle as the two
   * above.
   */
  private WeakReference<RequestRequiredListener> mRequestRequiredCallbackListener;
  private long mRequestRequiredCallbackHandle;

  private void destroyRequestRequiredCallback() {
    if (mRequestRequiredCallbackHandle != 0) {
      nativeDestroyGeodatabaseRequestRequiredCallback(handle, mRequestRequiredCallbackHandle);
      mRequestRequiredCallbackHandle = 0;
      mRequestRequiredCallbackListener = null;
    }
  }

  @Override
  public void setRequestRequiredListener(RequestRequiredListener listener) {
    // As with the load listeners, only one request listener is kept: the earlier registration is
    // removed first and null just unregisters.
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
      // Passing the request to the listener hands it over; only when nobody receives it is it
      // destroyed here.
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
    // Starts loading in native code; progress and outcome come back through onLoadStatusChanged
    // and onDoneLoading when listeners are registered.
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
   * Allocates nothing; createFromHandle fills in the handle afterwards.
   */
  protected CoreGeodatabase() {
  }

  public void beginTransaction() {
    // Begin, commit and rollback all act on the native geodatabase directly; isInTransaction reads
    // its current state.
    nativeBeginTransaction(getHandle());
  }

  public void close() {
    // Closing calls native code only; it neither clears the handle nor marks the wrapper disposed,
    // so dispose still runs its own nativeDestroy later.
    nativeClose(getHandle());
  }

  public void commitTransaction() {
    nativeCommitTransaction(getHandle());
  }

  public CoreGeodatabaseFeatureTable getAnnotationTable(String text) {
    // Lookup by name; when native code returns 0, createTypedFromHandle gives null, so a table not
    // found reads as null.
    return CoreGeodatabaseFeatureTable.createTypedFromHandle(nativeGetAnnotationTable(getHandle(), text));
  }

  public CoreGeodatabaseFeatureTable getAnnotationTableByServiceLayerId(int value) {
    // Same lookup keyed by service layer id, with the same null result for a 0 handle.
    return CoreGeodatabaseFeatureTable.createTypedFromHandle(nativeGetAnnotationTableByServiceLayerId(getHandle(), value));
  }

  public CoreArray getAnnotationTables() {
    return CoreArray.fromHandle(nativeGetAnnotationTables(getHandle()));
  }

  public CoreEnvelope getExtent() {
    return CoreEnvelope.createFromHandle(nativeGetExtent(getHandle()));
  }

  public CoreGeodatabaseFeatureTable getFeatureTable(String text) {
    return CoreGeodatabaseFeatureTable.createTypedFromHandle(nativeGetFeatureTable(getHandle(), text));
  }

  public CoreGeodatabaseFeatureTable getFeatureTableByServiceLayerId(int value) {
    return CoreGeodatabaseFeatureTable.createTypedFromHandle(nativeGetFeatureTableByServiceLayerId(getHandle(), value));
  }

  public CoreArray getFeatureTables() {
    return CoreArray.fromHandle(nativeGetFeatureTables(getHandle()));
  }

  public CoreGeometry getGeometry() {
    return CoreGeometry.createFromHandle(nativeGetGeometry(getHandle()));
  }

  public long getMinServerGeneration() {
    return nativeGetMinServerGeneration(getHandle());
  }

  public String getPath() {
    return nativeGetPath(getHandle());
  }

  public String getServiceUrl() {
    return nativeGetServiceUrl(getHandle());
  }

  public CoreGUID getSyncId() {
    return CoreGUID.fromHandle(nativeGetSyncId(getHandle()));
  }

  public CoreSyncModel getSyncModel() {
    return CoreSyncModel.fromValue(nativeGetSyncModel(getHandle()));
  }

  public CoreUtilityNetwork getUtilityNetwork(String text) {
    return CoreUtilityNetwork.createFromHandle(nativeGetUtilityNetwork(getHandle(), text));
  }

  public CoreArray getUtilityNetworks() {
    return CoreArray.fromHandle(nativeGetUtilityNetworks(getHandle()));
  }

  public boolean hasLocalEdits() {
    return nativeHasLocalEdits(getHandle());
  }

  public boolean isInTransaction() {
    return nativeIsInTransaction(getHandle());
  }

  public boolean isSyncEnabled() {
    return nativeIsSyncEnabled(getHandle());
  }

  public void rollbackTransaction() {
    nativeRollbackTransaction(getHandle());
  }

  public void setTransactionStatusChangedCallbackListener(BooleanListener booleanListener) {
    // Unlike the three callbacks above, this listener is passed straight to native code; no Java
    // field keeps it, and dispose does not unregister it.
    nativeSetTransactionStatusChangedCallbackListener(getHandle(), booleanListener);
  }

  public CoreGeodatabase(String path) {
    // Creates the native geodatabase from a file path; in this class only this constructor
    // allocates a native object.
    handle = nativeCreateWithPath(path);
  }

  private static native void nativeDestroyGeodatabaseDoneLoadingCallback(long handle, long callbackHandle);
  private static native long nativeSetDoneLoadingCallback(long handle, Object callback);
  private static native void nativeDestroyGeodatabaseLoadStatusChangedCallback(long handle, long callbackHandle);
  private static native long nativeSetLoadStatusChangedCallback(long handle, Object callback);
  private static native void nativeDestroyGeodatabaseRequestRequiredCallback(long handle, long callbackHandle);
  private static native long nativeSetRequestRequiredCallback(long handle, Object callback);
  private static native void nativeCancelLoad(long handle);
  private static native void nativeLoad(long handle);
  private static native void nativeRetryLoad(long handle);
  private static native long nativeGetLoadError(long handle);
  private static native int nativeGetLoadStatus(long handle);
  private static native void nativeBeginTransaction(long handle);
  private static native void nativeClose(long handle);
  private static native void nativeCommitTransaction(long handle);
  private static native long nativeGetAnnotationTable(long handle, String text);
  private static native long nativeGetAnnotationTableByServiceLayerId(long handle, int value);
  private static native long nativeGetAnnotationTables(long handle);
  private static native long nativeGetExtent(long handle);
  private static native long nativeGetFeatureTable(long handle, String text);
  private static native long nativeGetFeatureTableByServiceLayerId(long handle, int value);
  private static native long nativeGetFeatureTables(long handle);
  private static native long nativeGetGeometry(long handle);
  private static native long nativeGetMinServerGeneration(long handle);
  private static native String nativeGetPath(long handle);
  private static native String nativeGetServiceUrl(long handle);
  private static native long nativeGetSyncId(long handle);
  private static native int nativeGetSyncModel(long handle);
  private static native long nativeGetUtilityNetwork(long handle, String text);
  private static native long nativeGetUtilityNetworks(long handle);
  private static native boolean nativeHasLocalEdits(long handle);
  private static native boolean nativeIsInTransaction(long handle);
  private static native boolean nativeIsSyncEnabled(long handle);
  private static native void nativeRollbackTransaction(long handle);
  private static native void nativeSetTransactionStatusChangedCallbackListener(long handle, BooleanListener booleanListener);
  private static native long nativeCreateWithPath(String path);
}
