package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native service geodatabase object through its handle.
 */
public class CoreServiceGeodatabase implements Loadable3 {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreServiceGeodatabase fromPointer(long handle) {
    CoreServiceGeodatabase instance = null;
    if (handle != 0) {
      instance = new CoreServiceGeodatabase();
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
      System.err.println("Error - exception thrown in finalizer of CoreServiceGeodatabase.\n" + e.getMessage());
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
      nativeDestroyServiceGeodatabaseDoneLoadingCallback(handle, mDoneLoadingCallbackHandle);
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
      nativeDestroyServiceGeodatabaseLoadStatusChangedCallback(handle, mLoadStatusChangedCallbackHandle);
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

  public CoreServiceGeodatabase() {
    handle = nativeCreate();
  }

  public CoreTask a() {
    return CoreTask.wrap(nativeApplyEditsAsync(getHandle()));
  }

  public void a(String text) {
    nativeSwitchVersionAsync(getHandle(), text);
  }

  public CoreTask b() {
    return CoreTask.wrap(nativeCloseAsync(getHandle()));
  }

  public CoreServiceFeatureTable b(long value) {
    return CoreServiceFeatureTable.fromPointer(nativeGetTable(getHandle(), value));
  }

  public CoreTask k() {
    return CoreTask.wrap(nativeFetchVersionsAsync(getHandle()));
  }

  public Object l() {
    return nativeGetConnectedTables(getHandle());
  }

  public String m() {
    return nativeGetDefaultVersionName(getHandle());
  }

  public Object o() {
    return nativeGetPortalItem(getHandle());
  }

  public Object p() {
    return nativeGetServiceInfo(getHandle());
  }

  public Object q() {
    return nativeGetSessionType(getHandle());
  }

  public boolean r() {
    return nativeIsSupportsBranchVersioning(getHandle());
  }

  public String s() {
    return nativeGetUri(getHandle());
  }

  public String t() {
    return nativeGetVersionName(getHandle());
  }

  public boolean u() {
    return nativeHasLocalEdits(getHandle());
  }

  public CoreTask v() {
    return CoreTask.wrap(nativeUndoLocalEditsAsync(getHandle()));
  }

  public static CoreServiceGeodatabase fromPointer(Object objectValue) {
    return CoreServiceGeodatabase.fromPointer(nativeFromPointer(objectValue));
  }

  private static native void nativeDestroyServiceGeodatabaseDoneLoadingCallback(long handle, long callbackHandle);
  private static native long nativeSetDoneLoadingCallback(long handle, Object callback);
  private static native void nativeDestroyServiceGeodatabaseLoadStatusChangedCallback(long handle, long callbackHandle);
  private static native long nativeSetLoadStatusChangedCallback(long handle, Object callback);
  private static native void nativeCancelLoad(long handle);
  private static native void nativeLoad(long handle);
  private static native void nativeRetryLoad(long handle);
  private static native long nativeGetLoadError(long handle);
  private static native int nativeGetLoadStatus(long handle);
  private static native long nativeCreate();
  private static native long nativeApplyEditsAsync(long handle);
  private static native void nativeSwitchVersionAsync(long handle, String text);
  private static native long nativeCloseAsync(long handle);
  private static native long nativeGetTable(long handle, long value);
  private static native long nativeFetchVersionsAsync(long handle);
  private static native Object nativeGetConnectedTables(long handle);
  private static native String nativeGetDefaultVersionName(long handle);
  private static native Object nativeGetPortalItem(long handle);
  private static native Object nativeGetServiceInfo(long handle);
  private static native Object nativeGetSessionType(long handle);
  private static native boolean nativeIsSupportsBranchVersioning(long handle);
  private static native String nativeGetUri(long handle);
  private static native String nativeGetVersionName(long handle);
  private static native boolean nativeHasLocalEdits(long handle);
  private static native long nativeUndoLocalEditsAsync(long handle);
  private static native long nativeFromPointer(Object objectValue);
}
