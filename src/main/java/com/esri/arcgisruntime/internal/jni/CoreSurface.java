/*
 * Drives a native surface object: loading, elevation queries, and properties such as elevation
 * exaggeration, opacity, name, background grid and navigation constraint. It bridges three native
 * callbacks (done loading, load status change and request required) to Java listeners. Registering
 * a listener passes this object to native code and stores the returned callback handle;
 * onDoneLoading, onLoadStatusChanged or onRequestRequired then looks up the listener through a
 * weak reference. dispose unregisters every callback before destroying the native surface, and
 * fromHandle adopts an existing handle after releasing the one the constructor made.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native surface object through its handle.
 */
public class CoreSurface implements Loadable3 {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Set to 0 after dispose. The callback registration and destruction calls read this field
   * directly, so for an instance made by fromHandle they use the adopted handle.
   */
  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreSurface fromHandle(long handle) {
    CoreSurface instance = null;
    if (handle != 0) {
      instance = new CoreSurface();
      // The public constructor has already called nativeCreate, so that surface is destroyed
      // before the given handle replaces it; otherwise it would be left without an owner.
      if (instance.handle != 0) {
        nativeDestroy(instance.handle);
      }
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
      // Callbacks are torn down first because each native destroy call needs the surface handle,
      // which is set to 0 below; doing this afterwards would send 0.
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
      System.err.println("Error - exception thrown in finalizer of CoreSurface.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  /**
   * The listener is held weakly, so the surface never keeps it alive; the caller must keep its own
   * reference, or events stop reaching the listener once it is collected.
   */
  private WeakReference<DoneLoadingListener> mDoneLoadingCallbackListener;
  /**
   * Nonzero only while a native callback is registered; the destroy methods treat it as the
   * registration marker and reset it to 0.
   */
  private long mDoneLoadingCallbackHandle;

  private WeakReference<LoadStatusListener> mLoadStatusChangedCallbackListener;
  private long mLoadStatusChangedCallbackHandle;

  /**
   * Called only from dispose, before the handle is cleared.
   */
  private void destroyCallbacks() {
    destroyDoneLoadingCallback();
    destroyLoadStatusChangedCallback();
    destroyRequestRequiredCallback();
  }

  private void destroyDoneLoadingCallback() {
    // Guarding on the callback handle makes repeated calls harmless and skips native code when
    // nothing was registered.
    if (mDoneLoadingCallbackHandle != 0) {
      nativeDestroySurfaceDoneLoadingCallback(handle, mDoneLoadingCallbackHandle);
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
      // Passes this object, not the listener, to native code; onDoneLoading on this object then
      // looks up the weakly held listener.
      mDoneLoadingCallbackHandle = nativeSetDoneLoadingCallback(handle, this);
    }
  }

  /**
   * Called from native code. An event nobody listens to is disposed here.
   */
  protected void onDoneLoading(long nativeError) {
    // The error is wrapped before the listener is looked up, because either the listener or the
    // branch below must take the wrapper.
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
      nativeDestroySurfaceLoadStatusChangedCallback(handle, mLoadStatusChangedCallbackHandle);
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
    // If the listener was collected or never set, the status change is dropped; unlike the other
    // callbacks, there is nothing to release.
    LoadStatusListener listener = (mLoadStatusChangedCallbackListener != null) ? mLoadStatusChangedCallbackListener.get() : null;
    if (listener != null) {
      // The integer status is converted with LoadStatus2.fromValue before the listener sees it.
      listener.onLoadStatusChanged(LoadStatus2.fromValue(status));
    }
  }

  private WeakReference<RequestRequiredListener> mRequestRequiredCallbackListener;
  private long mRequestRequiredCallbackHandle;

  private void destroyRequestRequiredCallback() {
    if (mRequestRequiredCallbackHandle != 0) {
      nativeDestroySurfaceRequestRequiredCallback(handle, mRequestRequiredCallbackHandle);
      mRequestRequiredCallbackHandle = 0;
      mRequestRequiredCallbackListener = null;
    }
  }

  @Override
  public void setRequestRequiredListener(RequestRequiredListener listener) {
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
    // The handle is wrapped with fromTypedHandle before the listener check, so both paths have a
    // Java object to work with.
    CoreRequest request = CoreRequest.fromTypedHandle(nativeRequest);
    RequestRequiredListener listener = (mRequestRequiredCallbackListener != null) ? mRequestRequiredCallbackListener.get() : null;
    if (listener != null) {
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
    // Only forwards to native code; the outcome is read back with getLoadStatus and getLoadError,
    // or reported to the registered listeners.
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
   * Creates a new native surface. fromHandle also goes through this constructor, which is why it
   * destroys the created object before adopting its own handle.
   */
  public CoreSurface() {
    handle = nativeCreate();
  }

  public CoreBackgroundGrid getBackgroundGrid() {
    return CoreBackgroundGrid.fromHandle(nativeGetBackgroundGrid(getHandle()));
  }

  /**
   * A null point is sent as 0, and the result is a CoreTask wrapping the native asynchronous
   * operation, not an elevation value.
   */
  public CoreTask getElevationAsync(CorePoint point) {
    return CoreTask.wrap(nativeGetElevationAsync(getHandle(), point != null ? point.getHandle() : 0));
  }

  public float getElevationExaggeration() {
    return nativeGetElevationExaggeration(getHandle());
  }

  public CoreVector getElevationSources() {
    return CoreVector.fromHandle(nativeGetElevationSources(getHandle()));
  }

  public String getName() {
    return nativeGetName(getHandle());
  }

  public CoreNavigationConstraint getNavigationConstraint() {
    return CoreNavigationConstraint.fromValue(nativeGetNavigationConstraint(getHandle()));
  }

  public float getOpacity() {
    return nativeGetOpacity(getHandle());
  }

  public boolean isEnabled() {
    return nativeIsEnabled(getHandle());
  }

  public void setBackgroundGrid(CoreBackgroundGrid backgroundGrid) {
    // Takes the grid's handle through getNativeHandle rather than getHandle; a null grid is sent
    // as 0.
    nativeSetBackgroundGrid(getHandle(), backgroundGrid != null ? backgroundGrid.getNativeHandle() : 0);
  }

  public void setElevationExaggeration(float value) {
    // Passed unchanged, with no range enforced on the Java side; the same holds for setOpacity.
    nativeSetElevationExaggeration(getHandle(), value);
  }

  public void setEnabled(boolean flag) {
    nativeSetEnabled(getHandle(), flag);
  }

  public void setName(String text) {
    nativeSetName(getHandle(), text);
  }

  public void setNavigationConstraint(CoreNavigationConstraint objectValue) {
    // A null constraint throws NullPointerException at getValue before reaching native code.
    nativeSetNavigationConstraint(getHandle(), objectValue.getValue());
  }

  public void setOpacity(float value) {
    nativeSetOpacity(getHandle(), value);
  }

  private static native void nativeDestroySurfaceDoneLoadingCallback(long handle, long callbackHandle);
  private static native long nativeSetDoneLoadingCallback(long handle, Object callback);
  private static native void nativeDestroySurfaceLoadStatusChangedCallback(long handle, long callbackHandle);
  private static native long nativeSetLoadStatusChangedCallback(long handle, Object callback);
  private static native void nativeDestroySurfaceRequestRequiredCallback(long handle, long callbackHandle);
  private static native long nativeSetRequestRequiredCallback(long handle, Object callback);
  private static native void nativeCancelLoad(long handle);
  private static native void nativeLoad(long handle);
  private static native void nativeRetryLoad(long handle);
  private static native long nativeGetLoadError(long handle);
  private static native int nativeGetLoadStatus(long handle);
  private static native long nativeCreate();
  private static native long nativeGetBackgroundGrid(long handle);
  private static native long nativeGetElevationAsync(long handle, long point);
  private static native float nativeGetElevationExaggeration(long handle);
  private static native long nativeGetElevationSources(long handle);
  private static native String nativeGetName(long handle);
  private static native int nativeGetNavigationConstraint(long handle);
  private static native float nativeGetOpacity(long handle);
  private static native boolean nativeIsEnabled(long handle);
  private static native void nativeSetBackgroundGrid(long handle, long backgroundGrid);
  private static native void nativeSetElevationExaggeration(long handle, float value);
  private static native void nativeSetEnabled(long handle, boolean flag);
  private static native void nativeSetName(long handle, String text);
  private static native void nativeSetNavigationConstraint(long handle, int objectValue);
  private static native void nativeSetOpacity(long handle, float value);
}
