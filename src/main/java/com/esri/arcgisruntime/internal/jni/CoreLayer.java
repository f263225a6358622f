/*
 * Wraps a native layer and routes its load lifecycle both ways: load, retryLoad and cancelLoad go
 * out to native code, while done-loading, load-status and request-required events come back
 * through onDoneLoading, onLoadStatusChanged and onRequestRequired. Each event kind has at most
 * one listener, held weakly, plus a native callback token that is destroyed before another is set.
 * Property getters and setters are thin calls on the handle that convert returned handles and
 * codes into wrapper types. Release happens through disposeLayer or the finalizer, which tear down
 * all callbacks before destroying the layer itself.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native layer object through its handle.
 */
public class CoreLayer implements Loadable3, Loadable2 {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Read by every native call through getHandle; it is 0 once dispose has run.
   */
  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreLayer createFromHandle(long handle) {
    CoreLayer instance = null;
    if (handle != 0) {
      instance = new CoreLayer();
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
      System.err.println("Error - exception thrown in finalizer of CoreLayer.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  /**
   * Explicit release of the layer. Subclasses release their own callbacks first.
   */
  public void disposeLayer() {
    dispose();
  }

  /**
   * Makes teardown run once even if disposeLayer and the finalizer race.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  /**
   * Weak so this wrapper does not keep the listener alive; the native side is given the layer
   * wrapper itself, passed as this when registering.
   */
  private WeakReference<DoneLoadingListener> mDoneLoadingCallbackListener;
  /**
   * Native registration token from nativeSetDoneLoadingCallback; 0 means nothing is registered.
   */
  private long mDoneLoadingCallbackHandle;

  /**
   * The same pairing for load status events: a weakly held listener and its registration token, 0
   * when unset.
   */
  private WeakReference<LoadStatusListener> mLoadStatusChangedCallbackListener;
  private long mLoadStatusChangedCallbackHandle;

  /**
   * Unregisters all three event callbacks; each step does nothing if its token is already 0.
   */
  private void destroyCallbacks() {
    destroyDoneLoadingCallback();
    destroyLoadStatusChangedCallback();
    destroyRequestRequiredCallback();
  }

  /**
   * Releases the native registration and clears both token and listener, so a later call or
   * dispose finds nothing to undo.
   */
  private void destroyDoneLoadingCallback() {
    if (mDoneLoadingCallbackHandle != 0) {
      nativeDestroyLayerDoneLoadingCallback(handle, mDoneLoadingCallbackHandle);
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
    // The listener may be gone because it is only weakly held; in that case the error, if any, is
    // disposed here instead of being handed on.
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
      nativeDestroyLayerLoadStatusChangedCallback(handle, mLoadStatusChangedCallbackHandle);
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
    // The int code from native is converted to a LoadStatus2 only when a live listener exists;
    // otherwise the event is dropped.
    LoadStatusListener listener = (mLoadStatusChangedCallbackListener != null) ? mLoadStatusChangedCallbackListener.get() : null;
    if (listener != null) {
      listener.onLoadStatusChanged(LoadStatus2.fromValue(status));
    }
  }

  /**
   * Weakly held listener and native token for request-required events, managed like the other two
   * pairs.
   */
  private WeakReference<RequestRequiredListener> mRequestRequiredCallbackListener;
  private long mRequestRequiredCallbackHandle;

  private void destroyRequestRequiredCallback() {
    if (mRequestRequiredCallbackHandle != 0) {
      nativeDestroyLayerRequestRequiredCallback(handle, mRequestRequiredCallbackHandle);
      mRequestRequiredCallbackHandle = 0;
      mRequestRequiredCallbackListener = null;
    }
  }

  /**
   * Replaces any earlier registration; passing null only unregisters.
   */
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
    // The request is wrapped first so that it can be destroyed when no listener is alive;
    // otherwise the listener receives it to handle.
    CoreRequest request = CoreRequest.fromTypedHandle(nativeRequest);
    RequestRequiredListener listener = (mRequestRequiredCallbackListener != null) ? mRequestRequiredCallbackListener.get() : null;
    if (listener != null) {
      listener.handle(request);
    } else if (request != null) {
      request.destroy();
    }
  }

  /**
   * Load control calls pass the handle straight to native code; the outcome is read back with
   * getLoadStatus and getLoadError or through the registered callbacks.
   */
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

  /**
   * Converts the native int code to LoadStatus2 on every call; nothing is cached on the Java side.
   */
  @Override
  public LoadStatus2 getLoadStatus() {
    return LoadStatus2.fromValue(nativeGetLoadStatus(getHandle()));
  }

  protected CoreLayer() {
  }

  /**
   * No property is cached; every getter queries native code through the current handle.
   */
  public String getAttribution() {
    return nativeGetAttribution(getHandle());
  }

  public String getDescription() {
    return nativeGetDescription(getHandle());
  }

  public CoreEnvelope getFullExtent() {
    return CoreEnvelope.createFromHandle(nativeGetFullExtent(getHandle()));
  }

  public String getId() {
    return nativeGetId(getHandle());
  }

  public CoreItem getItem() {
    return CoreItem.fromHandle(nativeGetItem(getHandle()));
  }

  public double getMaxScale() {
    return nativeGetMaxScale(getHandle());
  }

  public double getMinScale() {
    return nativeGetMinScale(getHandle());
  }

  public float getOpacity() {
    return nativeGetOpacity(getHandle());
  }

  public CoreSpatialReference getSpatialReference() {
    return CoreSpatialReference.fromPointer(nativeGetSpatialReference(getHandle()));
  }

  public boolean isIdentifyEnabled() {
    return nativeIsIdentifyEnabled(getHandle());
  }

  /**
   * Setters forward the value unchanged, with no range checks in Java, so for example
   * setOpacity(2f) reaches native code as is.
   */
  public void setDescription(String text) {
    nativeSetDescription(getHandle(), text);
  }

  public void setId(String text) {
    nativeSetId(getHandle(), text);
  }

  public void setMaxScale(double value) {
    nativeSetMaxScale(getHandle(), value);
  }

  public void setMinScale(double value) {
    nativeSetMinScale(getHandle(), value);
  }

  public void setName(String text) {
    nativeSetName(getHandle(), text);
  }

  public void setOpacity(float value) {
    nativeSetOpacity(getHandle(), value);
  }

  /**
   * Unlike the three listeners above, this callback goes straight to native code: no weak
   * reference or token is kept here, and destroyCallbacks does not release it.
   */
  public void setVisibilityChangedCallback(BooleanListener callback) {
    nativeSetVisibilityChangedCallback(getHandle(), callback);
  }

  /**
   * These overrides come from the implemented interfaces and, like the rest, forward directly to
   * native calls on the handle.
   */
  @Override
  public boolean canChangeVisibility() {
    return nativeCanChangeVisibility(getHandle());
  }

  /**
   * Returns a CoreTask built from the native result rather than the legend infos themselves.
   */
  @Override
  public CoreTask fetchLegendInfos() {
    return CoreTask.wrap(nativeFetchLegendInfos(getHandle()));
  }

  @Override
  public String getName() {
    return nativeGetName(getHandle());
  }

  @Override
  public CoreArrayObservable getSubLayerContents() {
    return CoreArrayObservable.fromHandle2(nativeGetSubLayerContents(getHandle()));
  }

  @Override
  public boolean isShowInLegend() {
    return nativeIsShowInLegend(getHandle());
  }

  @Override
  public boolean isVisible() {
    return nativeIsVisible(getHandle());
  }

  /**
   * Visibility at a given scale is decided natively; the bounds set with setMinScale and
   * setMaxScale are not consulted in Java.
   */
  @Override
  public boolean isVisibleAtScale(double scale) {
    return nativeIsVisibleAtScale(getHandle(), scale);
  }

  @Override
  public void setShowInLegend(boolean showInLegend) {
    nativeSetShowInLegend(getHandle(), showInLegend);
  }

  @Override
  public void setVisible(boolean visible) {
    nativeSetVisible(getHandle(), visible);
  }

  /**
   * A copy of the native layer.
   */
  @Override
  public CoreLayer clone() {
    return CoreLayer.createFromHandle(nativeClone(getHandle()));
  }

  /**
   * Native entry points, each keyed by the raw layer handle; the callback setters also receive
   * this wrapper so native code can call the on-methods above.
   */
  private static native void nativeDestroyLayerDoneLoadingCallback(long handle, long callbackHandle);
  private static native long nativeSetDoneLoadingCallback(long handle, Object callback);
  private static native void nativeDestroyLayerLoadStatusChangedCallback(long handle, long callbackHandle);
  private static native long nativeSetLoadStatusChangedCallback(long handle, Object callback);
  private static native void nativeDestroyLayerRequestRequiredCallback(long handle, long callbackHandle);
  private static native long nativeSetRequestRequiredCallback(long handle, Object callback);
  private static native void nativeCancelLoad(long handle);
  private static native void nativeLoad(long handle);
  private static native void nativeRetryLoad(long handle);
  private static native long nativeGetLoadError(long handle);
  private static native int nativeGetLoadStatus(long handle);
  private static native long nativeCreate();
  private static native String nativeGetAttribution(long handle);
  private static native String nativeGetDescription(long handle);
  private static native long nativeGetFullExtent(long handle);
  private static native String nativeGetId(long handle);
  private static native long nativeGetItem(long handle);
  private static native double nativeGetMaxScale(long handle);
  private static native double nativeGetMinScale(long handle);
  private static native float nativeGetOpacity(long handle);
  private static native long nativeGetSpatialReference(long handle);
  private static native boolean nativeIsIdentifyEnabled(long handle);
  private static native void nativeSetDescription(long handle, String text);
  private static native void nativeSetId(long handle, String text);
  private static native void nativeSetMaxScale(long handle, double value);
  private static native void nativeSetMinScale(long handle, double value);
  private static native void nativeSetName(long handle, String text);
  private static native void nativeSetOpacity(long handle, float value);
  private static native void nativeSetVisibilityChangedCallback(long handle, BooleanListener callback);
  private static native boolean nativeCanChangeVisibility(long handle);
  private static native long nativeFetchLegendInfos(long handle);
  private static native String nativeGetName(long handle);
  private static native long nativeGetSubLayerContents(long handle);
  private static native boolean nativeIsShowInLegend(long handle);
  private static native boolean nativeIsVisible(long handle);
  private static native boolean nativeIsVisibleAtScale(long handle, double scale);
  private static native void nativeSetShowInLegend(long handle, boolean showInLegend);
  private static native void nativeSetVisible(long handle, boolean visible);
  private static native long nativeClone(long handle);
}
