/*
 * Controls a native service geodatabase: loading, creating and switching versions, applying or
 * undoing edits, and reaching its tables. Each method does this through a static native call on
 * the stored handle, and asynchronous operations return CoreTask wrappers around native task
 * handles. Three callback channels (done loading, load status, request required) each keep one
 * weakly held listener plus a native callback handle. Native code calls back into onDoneLoading,
 * onLoadStatusChanged and onRequestRequired on this instance. dispose unregisters those callbacks
 * before destroying the native object, and calls made after dispose pass a handle of 0.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native service geodatabase object through its handle.
 */
public class CoreServiceGeodatabase implements Loadable3 {

  static {
    // Runs at class load, so the runtime environment is set up before any constructor calls into
    // native code.
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Set either by fromPointer or by a public constructor that creates the native object itself; it
   * is 0 after dispose.
   */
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
    // Only the first dispose call, whether explicit or from the finalizer, gets past
    // compareAndSet.
    if (mDisposed.compareAndSet(false, true)) {
      // Callbacks go first because unregistering them passes the handle, which is cleared only
      // after nativeDestroy.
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
      // Exceptions thrown while disposing are printed and swallowed so the finalizer never
      // propagates them, and super.finalize runs in every case.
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

  /**
   * Held weakly so registering does not keep the listener alive; once the listener is collected,
   * its events are dropped.
   */
  private WeakReference<DoneLoadingListener> mDoneLoadingCallbackListener;
  /**
   * The native registration returned by nativeSetDoneLoadingCallback, kept for unregistering; 0
   * means no done-loading callback is set.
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
    if (mDoneLoadingCallbackHandle != 0) {
      // Both fields are cleared after unregistering, so a second call fails the handle test and
      // does nothing.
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
      // Passing this, not the listener, makes native code call onDoneLoading on this wrapper,
      // which then looks the listener up through the weak reference.
      mDoneLoadingCallbackHandle = nativeSetDoneLoadingCallback(handle, this);
    }
  }

  /**
   * Called from native code. An event nobody listens to is disposed here.
   */
  protected void onDoneLoading(long nativeError) {
    // The error is wrapped before the listener check so that it can still be disposed on the
    // no-listener path.
    CoreError coreError = CoreError.fromHandle(nativeError);
    // get() can return null even after a registration if the garbage collector has already cleared
    // the listener.
    DoneLoadingListener listener = (mDoneLoadingCallbackListener != null) ? mDoneLoadingCallbackListener.get() : null;
    if (listener != null) {
      // On this path the error wrapper goes to the listener and is not disposed here.
      listener.onDoneLoading(coreError);
    } else if (coreError != null) {
      coreError.dispose();
    }
  }

  private void destroyLoadStatusChangedCallback() {
    if (mLoadStatusChangedCallbackHandle != 0) {
      // Same rule as the done-loading channel: unregister with the still-live handle, then reset
      // the handle to 0 and drop the listener.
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
      // Native status changes arrive in onLoadStatusChanged on this instance, which forwards them
      // to the listener if it is still reachable.
      mLoadStatusChangedCallbackHandle = nativeSetLoadStatusChangedCallback(handle, this);
    }
  }

  /**
   * Called from native code.
   */
  protected void onLoadStatusChanged(int status) {
    // Unlike onDoneLoading, this path holds nothing to release when no listener is alive, because
    // the status is a plain int.
    LoadStatusListener listener = (mLoadStatusChangedCallbackListener != null) ? mLoadStatusChangedCallbackListener.get() : null;
    if (listener != null) {
      listener.onLoadStatusChanged(LoadStatus2.fromValue(status));
    }
  }

  private WeakReference<RequestRequiredListener> mRequestRequiredCallbackListener;
  /**
   * Same weak-listener and native-handle pair as the load channels, for the request-required
   * channel; 0 again means unregistered.
   */
  private long mRequestRequiredCallbackHandle;

  private void destroyRequestRequiredCallback() {
    if (mRequestRequiredCallbackHandle != 0) {
      nativeDestroyServiceGeodatabaseRequestRequiredCallback(handle, mRequestRequiredCallbackHandle);
      mRequestRequiredCallbackHandle = 0;
      mRequestRequiredCallbackListener = null;
    }
  }

  @Override
  public void setRequestRequiredListener(RequestRequiredListener listener) {
    // Follows the same replace-on-register rule as the load listeners: registering A and then B
    // leaves only B set.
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
    // The request is wrapped before the listener is checked, so whichever branch runs gets the
    // wrapper.
    CoreRequest request = CoreRequest.fromTypedHandle(nativeRequest);
    RequestRequiredListener listener = (mRequestRequiredCallbackListener != null) ? mRequestRequiredCallbackListener.get() : null;
    if (listener != null) {
      listener.handle(request);
    } else if (request != null) {
      // With no live listener, nothing else holds the request, so it is destroyed here.
      request.destroy();
    }
  }

  @Override
  public void cancelLoad() {
    // cancelLoad, load and retryLoad only forward the handle; their outcome is read through
    // getLoadStatus, getLoadError or the registered listeners.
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
    // The native status code is mapped to LoadStatus2 on every call, and nothing is cached on the
    // Java side.
    return LoadStatus2.fromValue(nativeGetLoadStatus(getHandle()));
  }

  /**
   * Leaves handle at 0 for fromPointer to fill in.
   */
  protected CoreServiceGeodatabase() {
  }

  public CoreTask applyEditsAsync() {
    // Each async method wraps the returned native task handle with CoreTask.wrap; the geodatabase
    // stores no task state itself.
    return CoreTask.wrap(nativeApplyEditsAsync(getHandle()));
  }

  public CoreTask switchVersionAsync(String text) {
    return CoreTask.wrap(nativeSwitchVersionAsync(getHandle(), text));
  }

  public CoreTask closeAsync() {
    return CoreTask.wrap(nativeCloseAsync(getHandle()));
  }

  public CoreServiceFeatureTable getTable(long value) {
    // value goes to native code unchanged, and the returned table handle is wrapped with
    // CoreServiceFeatureTable.fromPointer.
    return CoreServiceFeatureTable.fromPointer(nativeGetTable(getHandle(), value));
  }

  public CoreTask fetchVersionsAsync() {
    return CoreTask.wrap(nativeFetchVersionsAsync(getHandle()));
  }

  public CoreArray getConnectedTables() {
    return CoreArray.fromHandle(nativeGetConnectedTables(getHandle()));
  }

  public String getDefaultVersionName() {
    return nativeGetDefaultVersionName(getHandle());
  }

  public CorePortalItem getPortalItem() {
    // Portal items are wrapped with createTypedFromHandle, unlike the plain factories used by the
    // other getters.
    return CorePortalItem.createTypedFromHandle(nativeGetPortalItem(getHandle()));
  }

  public CoreArcGISFeatureServiceInfo getServiceInfo() {
    return CoreArcGISFeatureServiceInfo.createFromHandle(nativeGetServiceInfo(getHandle()));
  }

  public CoreFeatureServiceSessionType getSessionType() {
    // The session type arrives as an int and is mapped through
    // CoreServiceFeatureSessionType.fromValue.
    return CoreFeatureServiceSessionType.fromValue(nativeGetSessionType(getHandle()));
  }

  public boolean isSupportsBranchVersioning() {
    return nativeIsSupportsBranchVersioning(getHandle());
  }

  public String getUri() {
    return nativeGetUri(getHandle());
  }

  public String getVersionName() {
    return nativeGetVersionName(getHandle());
  }

  public boolean hasLocalEdits() {
    return nativeHasLocalEdits(getHandle());
  }

  public CoreTask undoLocalEditsAsync() {
    return CoreTask.wrap(nativeUndoLocalEditsAsync(getHandle()));
  }

  public CoreServiceGeodatabase(String url) {
    // Public constructors create the native object directly and store its handle, which dispose or
    // the finalizer later frees.
    handle = nativeCreateWithUrl(url);
  }

  public CoreServiceGeodatabase(String url, String versionName) {
    handle = nativeCreateWithUrlVersionName(url, versionName);
  }

  public CoreServiceGeodatabase(CorePortalItem portalItem) {
    // A null portal item is sent to native code as handle 0.
    handle = nativeCreateWithPortalItem(portalItem != null ? portalItem.getHandle() : 0);
  }

  public CoreServiceGeodatabase(CorePortalItem portalItem, String versionName) {
    handle = nativeCreateWithPortalItemVersionName(portalItem != null ? portalItem.getHandle() : 0, versionName);
  }

  public CoreTask createVersionAsync(CoreServiceVersionParameters newVersion) {
    // A null parameters object is sent as handle 0.
    return CoreTask.wrap(nativeCreateVersionAsync(getHandle(), newVersion != null ? newVersion.getHandle() : 0));
  }

  private static native void nativeDestroyServiceGeodatabaseDoneLoadingCallback(long handle, long callbackHandle);
  private static native long nativeSetDoneLoadingCallback(long handle, Object callback);
  private static native void nativeDestroyServiceGeodatabaseLoadStatusChangedCallback(long handle, long callbackHandle);
  private static native long nativeSetLoadStatusChangedCallback(long handle, Object callback);
  private static native void nativeDestroyServiceGeodatabaseRequestRequiredCallback(long handle, long callbackHandle);
  private static native long nativeSetRequestRequiredCallback(long handle, Object callback);
  private static native void nativeCancelLoad(long handle);
  private static native void nativeLoad(long handle);
  private static native void nativeRetryLoad(long handle);
  private static native long nativeGetLoadError(long handle);
  private static native int nativeGetLoadStatus(long handle);
  private static native long nativeApplyEditsAsync(long handle);
  private static native long nativeSwitchVersionAsync(long handle, String text);
  private static native long nativeCloseAsync(long handle);
  private static native long nativeGetTable(long handle, long value);
  private static native long nativeFetchVersionsAsync(long handle);
  private static native long nativeGetConnectedTables(long handle);
  private static native String nativeGetDefaultVersionName(long handle);
  private static native long nativeGetPortalItem(long handle);
  private static native long nativeGetServiceInfo(long handle);
  private static native int nativeGetSessionType(long handle);
  private static native boolean nativeIsSupportsBranchVersioning(long handle);
  private static native String nativeGetUri(long handle);
  private static native String nativeGetVersionName(long handle);
  private static native boolean nativeHasLocalEdits(long handle);
  private static native long nativeUndoLocalEditsAsync(long handle);
  private static native long nativeCreateWithUrl(String url);
  private static native long nativeCreateWithUrlVersionName(String url, String versionName);
  private static native long nativeCreateWithPortalItem(long portalItem);
  private static native long nativeCreateWithPortalItemVersionName(long portalItem, String versionName);
  private static native long nativeCreateVersionAsync(long handle, long newVersion);

  public void setSessionType(CoreFeatureServiceSessionType sessionType) {
    // A null session type is sent as 0 instead of throwing.
    nativeSetSessionType(getHandle(), sessionType != null ? sessionType.getValue() : 0);
  }

  public CoreServiceGeodatabase(String url, CoreFeatureServiceSessionType sessionType) {
    handle = nativeCreateWithUrlSessionType(url, sessionType != null ? sessionType.getValue() : 0);
  }

  public CoreServiceGeodatabase(String url, String versionName, CoreFeatureServiceSessionType sessionType) {
    // The URL, version name and session type go into one native create call, with a null session
    // type sent as 0.
    handle = nativeCreateWithUrlVersionNameSessionType(url, versionName, sessionType != null ? sessionType.getValue() : 0);
  }

  public CoreServiceGeodatabase(CorePortalItem portalItem, CoreFeatureServiceSessionType sessionType) {
    handle = nativeCreateWithPortalItemSessionType(portalItem != null ? portalItem.getHandle() : 0,
        sessionType != null ? sessionType.getValue() : 0);
  }

  public CoreServiceGeodatabase(CorePortalItem portalItem, String versionName, CoreFeatureServiceSessionType sessionType) {
    // Both the portal item and the session type fall back to 0 when null.
    handle = nativeCreateWithPortalItemVersionNameSessionType(portalItem != null ? portalItem.getHandle() : 0,
        versionName, sessionType != null ? sessionType.getValue() : 0);
  }

  private static native void nativeSetSessionType(long handle, int sessionType);
  private static native long nativeCreateWithUrlSessionType(String url, int sessionType);
  private static native long nativeCreateWithUrlVersionNameSessionType(String url, String versionName, int sessionType);
  private static native long nativeCreateWithPortalItemSessionType(long portalItem, int sessionType);
  private static native long nativeCreateWithPortalItemVersionNameSessionType(long portalItem, String versionName,
      int sessionType);
}
