/*
 * Wraps a native sublayer handle in a Java object and forwards each getter, setter and load call
 * to a static native method, passing that handle. fromHandle reads the native object type and
 * hands construction to the matching subclass factory, so callers get a map image, tiled or
 * subtype sublayer wrapper. Registering a listener keeps it only in a weak reference and gives
 * native code this wrapper instead; native code later calls the protected on* methods, which look
 * up the listener and either forward the payload or release it. Finalization runs dispose once,
 * which removes every native callback registration before destroying the handle and zeroing it.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreArcGISSublayer implements HasInstanceId, Loadable2, Loadable3 {
  /**
   * Lazily filled by getInstanceId and null until its first call; volatile so a value written on
   * one thread is seen by others.
   */
  private volatile Long mInstanceId;
  /**
   * Native pointer passed to every native call; 0 means no native object, either because none was
   * assigned or because dispose has run.
   */
  protected long handle;

  static {
    // Runs when the class is initialized, so the runtime environment is set up before any native
    // method of this class can be reached.
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Flips from false to true exactly once through compareAndSet, which lets dispose run its body
   * at most once even if called again.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);
  /**
   * Weak references let the listeners be garbage collected while still registered; once collected,
   * the matching on* method finds null and drops or releases the event.
   */
  private WeakReference<DoneLoadingListener> mDoneLoadingCallbackListener;
  private WeakReference<LoadStatusListener> mLoadStatusChangedCallbackListener;
  private WeakReference<RequestRequiredListener> mRequestRequiredCallbackListener;
  private WeakReference<ActionObserver> mSubLayerContentChangedCallbackListener;
  /**
   * A nonzero value means a native registration is live; the clear* methods use it both as that
   * flag and as the id to deregister.
   */
  private long mDoneLoadingCallbackHandle;
  private long mLoadStatusChangedCallbackHandle;
  private long mRequestRequiredCallbackHandle;
  private long mSubLayerContentChangedCallbackHandle;

  protected CoreArcGISSublayer() {
  }

  /**
   * Creates a Java wrapper around a given native handle.
   *
   * @param handle to be wrapped.
   * @return new Java object wrapping the given handle.
   */
  public static CoreArcGISSublayer fromHandle(long handle) {
    CoreArcGISSublayer newInstance;
    if (handle != 0L) {

      // The native type code, not the Java type requested, decides which wrapper subclass is
      // built.
      ObjectType2 objectType = ObjectType2.fromValue(nativeGetObjectType(handle));

      switch (objectType) {
        case ARCGISMAPIMAGESUBLAYER:
          newInstance = CoreArcGISMapImageSublayer.fromHandle(handle);
          break;
        case ARCGISTILEDSUBLAYER:
          newInstance = CoreArcGISTiledSublayer.fromHandle(handle);
          break;
        case SUBTYPESUBLAYER:
          newInstance = CoreSubtypeSublayer.fromHandle(handle);
          break;
        default:
          // We got an unexpected handle type
          throw new UnsupportedOperationException(
              "Unable to create Java wrapper for handle of type: " + objectType.toString());
      }
    } else {
      // A zero handle yields null rather than a wrapper, so callers must null-check results for
      // absent native objects.
      newInstance = null;
    }
    return newInstance;
  }

  /**
   * Deregisters natively only when a registration exists, then zeroes the handle and drops the
   * listener so a repeated call does nothing.
   */
  private void clearDoneLoadingCallback() {
    if (mDoneLoadingCallbackHandle != 0) {
      nativeDestroyArcGISSublayerDoneLoadingCallback(handle, mDoneLoadingCallbackHandle);
      mDoneLoadingCallbackHandle = 0;
      mDoneLoadingCallbackListener = null;
    }
  }

  /**
   * Callbacks are removed first because their deregistration passes the object handle, which is
   * destroyed and zeroed in the next steps.
   */
  private void dispose() {
    if (mDisposed.compareAndSet(false, true)) {
      clearCallbacks();
      if (getHandle() != 0) {
        nativeDestroy(getHandle());
      }
      // Zeroing the handle makes getHandle return 0 afterwards, and the mDisposed flag keeps
      // nativeDestroy from running a second time.
      handle = 0;
    }
  }

  private void clearLoadStatusChangedCallback() {
    if (mLoadStatusChangedCallbackHandle != 0) {
      nativeDestroyArcGISSublayerLoadStatusChangedCallback(handle, mLoadStatusChangedCallbackHandle);
      mLoadStatusChangedCallbackHandle = 0;
      mLoadStatusChangedCallbackListener = null;
    }
  }

  private void clearRequestRequiredCallback() {
    if (mRequestRequiredCallbackHandle != 0) {
      nativeDestroyArcGISSublayerRequestRequiredCallback(handle, mRequestRequiredCallbackHandle);
      mRequestRequiredCallbackHandle = 0;
      mRequestRequiredCallbackListener = null;
    }
  }

  private void clearSubLayerContentChangedCallback() {
    if (mSubLayerContentChangedCallbackHandle != 0) {
      nativeDestroyArcGISSublayerSubLayerContentChangedCallback(handle, mSubLayerContentChangedCallbackHandle);
      mSubLayerContentChangedCallbackHandle = 0;
      mSubLayerContentChangedCallbackListener = null;
    }
  }

  /**
   * Gets whether the symbols of this sublayer are scaled.
   * 
   * @return true if symbols are scaled, false otherwise
   */
  public boolean isScaleSymbols() {
    return nativeGetScaleSymbols(getHandle());
  }

  /**
   * The child sublayers of this sublayer.
   * 
   * @return a vector of the child sublayers
   */
  public CoreVector getSublayers() {
    return CoreVector.fromHandle(nativeGetSublayers(getHandle()));
  }

  /**
   * Whether this layer is visible.
   * 
   * @return true, false
   */
  @Override
  public boolean isVisible() {
    return nativeGetIsVisible(getHandle());
  }

  /**
   * Sets whether popups should be enabled on this sublayer.
   * 
   * @param enabled
   */
  public void setPopupEnabled(boolean enabled) {
    nativeSetIsPopupEnabled(getHandle(), enabled);
  }

  @Override
  public void cancelLoad() {
    nativeCancelLoad(getHandle());
  }

  @Override
  public Long getInstanceId() {
    // The first call asks native code for the id and caches it boxed; later calls return the cache
    // without a native call.
    if (mInstanceId == null) {
      mInstanceId = new Long(nativeGetInstanceId(getHandle()));
    }
    return mInstanceId;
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
  protected void finalize() throws Throwable {
    try {
      // Exceptions from dispose are printed rather than rethrown, and the finally block still runs
      // the superclass finalizer.
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreArcGISSublayer.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  @Override
  public boolean canChangeVisibility() {
    return nativeGetCanChangeVisibility(getHandle());
  }

  @Override
  public CoreError getLoadError() {
    return CoreError.fromHandle(nativeGetLoadError(getHandle()));
  }

  @Override
  public LoadStatus2 getLoadStatus() {
    return LoadStatus2.fromValue(nativeGetLoadStatus(getHandle()));
  }

  @Override
  public String getName() {
    // Native code returns the name as UTF-8 bytes; null bytes give a null name, and a decoding
    // failure is rethrown as ArcGISRuntimeException with the COMMONUSERDEFINEDFAILURE code.
    byte[] chars = nativeGetName(getHandle());
    String string;
    if (chars != null) {
      try {
        string = new String(chars, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
            ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
      }
    } else {
      string = null;
    }
    return string;
  }
  
  @Override
  public CoreArrayObservable getSubLayerContents() {
    return CoreArrayObservable.fromHandle2(nativeGetSubLayerContents(getHandle()));
  }

  @Override
  public CoreTask fetchLegendInfos() {
    return CoreTask.wrap(nativeFetchLegendInfos(getHandle()));
  }

  @Override
  public boolean isShowInLegend() {
    return nativeGetShowInLegend(getHandle());
  }

  @Override
  public boolean isVisibleAtScale(double scale) {
    return nativeIsVisibleAtScale(getHandle(), scale);
  }

  /**
   * Definition expression to filter features on the sublayer.
   * 
   * @return the definition expression, or null
   */
  public String getDefinitionExpression() {
    // Decoded the same way as the name: UTF-8 bytes, with null meaning no expression is set.
    byte[] chars = nativeGetDefinitionExpression(getHandle());
    String string;
    if (chars != null) {
      try {
        string = new String(chars, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
            ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
      }
    } else {
      string = null;
    }
    return string;
  }
  
  /**
   * Called from native code through the wrapper registered in addLoadCompletedListener. A live
   * listener receives the error and is responsible for it; otherwise the error is disposed here
   * because nothing else receives it.
   */
  protected void onDoneLoading(long errorHandle) {
    CoreError error = CoreError.fromHandle(errorHandle);
    DoneLoadingListener callbackListener = (mDoneLoadingCallbackListener != null) ? mDoneLoadingCallbackListener.get()
        : null;
    if (callbackListener != null) {
      callbackListener.onDoneLoading(error);
    } else if (error != null) {
      error.dispose();
    }
  }

  /**
   * The raw status integer is mapped with LoadStatus2.fromValue only when a listener is still
   * reachable; otherwise the event is ignored.
   */
  protected void onLoadStatusChanged(int loadStatus) {
    LoadStatusListener callbackListener = (mLoadStatusChangedCallbackListener != null)
        ? mLoadStatusChangedCallbackListener.get()
        : null;
    if (callbackListener != null) {
      callbackListener.onLoadStatusChanged(LoadStatus2.fromValue(loadStatus));
    }
  }

  /**
   * Follows the same pattern as onDoneLoading: the wrapped request goes to a live listener, or is
   * destroyed here when the listener is missing or has been collected.
   */
  protected void onRequestRequired(long requestHandle) {
    CoreRequest request = CoreRequest.fromTypedHandle(requestHandle);
    RequestRequiredListener callbackListener = (mRequestRequiredCallbackListener != null)
        ? mRequestRequiredCallbackListener.get()
        : null;
    if (callbackListener != null) {
      callbackListener.handle(request);
    } else if (request != null) {
      request.destroy();
    }
  }

  /**
   * No payload is passed, so a missing listener simply means the notification is dropped.
   */
  protected void onSubLayerContentChanged() {
    ActionObserver callbackListener = (mSubLayerContentChangedCallbackListener != null)
        ? mSubLayerContentChangedCallbackListener.get()
        : null;
    if (callbackListener != null) {
      callbackListener.onUpdated();
    }
  }

  /**
   * Gets the native handle for this instance.
   *
   * @return native handle
   */
  public long getHandle() {
    return handle;
  }

  /**
   * The identifier of this sublayer.
   * 
   * @return The ID.
   */
  public long getId() {
    return nativeGetId(getHandle());
  }

  public boolean isPopupEnabled() {
    return nativeGetIsPopupEnabled(getHandle());
  }

  public boolean isLabelsEnabled() {
    return nativeGetLabelsEnabled(getHandle());
  }

  public CoreArcGISMapServiceSublayerInfo getMapServiceSublayerInfo() {
    return CoreArcGISMapServiceSublayerInfo.fromHandle(nativeGetMapServiceSublayerInfo(getHandle()));
  }

  public double getMaxScale() {
    return nativeGetMaxScale(getHandle());
  }

  public double getMinScale() {
    return nativeGetMinScale(getHandle());
  }

  public ObjectType2 getObjectType() {
    return ObjectType2.fromValue(nativeGetObjectType(getHandle()));
  }

  public float getOpacity() {
    return nativeGetOpacity(getHandle());
  }

  public CorePopupDefinition getPopupDefinition() {
    return CorePopupDefinition.fromHandle(nativeGetPopupDefinition(getHandle()));
  }

  public CoreRenderer getRenderer() {
    return CoreRenderer.fromHandle(nativeGetRenderer(getHandle()));
  }

  /**
   * Removes all four kinds of registration; dispose relies on this so that no native callback can
   * reach a wrapper whose handle is gone.
   */
  private void clearCallbacks() {
    clearDoneLoadingCallback();
    clearLoadStatusChangedCallback();
    clearRequestRequiredCallback();
    clearSubLayerContentChangedCallback();
  }

  private static native void nativeCancelLoad(long obj);

  private static native long nativeClone(long obj);

  protected static native void nativeDestroy(long objHandle);

  private static native void nativeDestroyArcGISSublayerDoneLoadingCallback(long objHandle, long callbackHandle);

  private static native void nativeDestroyArcGISSublayerLoadStatusChangedCallback(long objHandle, long callbackHandle);

  private static native void nativeDestroyArcGISSublayerRequestRequiredCallback(long objHandle, long callbackHandle);

  private static native void
      nativeDestroyArcGISSublayerSubLayerContentChangedCallback(long objHandle, long callbackHandle);

  private static native long nativeFetchLegendInfos(long obj);

  private static native boolean nativeGetCanChangeVisibility(long obj);

  private static native byte[] nativeGetDefinitionExpression(long obj);
  
  private static native long nativeGetId(long obj);

  private static native long nativeGetInstanceId(long obj);

  private static native boolean nativeGetIsPopupEnabled(long obj);

  private static native boolean nativeGetIsVisible(long obj);

  private static native boolean nativeGetLabelsEnabled(long obj);

  private static native long nativeGetLoadError(long obj);

  private static native int nativeGetLoadStatus(long obj);

  private static native long nativeGetMapServiceSublayerInfo(long obj);

  private static native double nativeGetMaxScale(long obj);
  
  private static native double nativeGetMinScale(long obj);

  private static native byte[] nativeGetName(long obj);

  private static native int nativeGetObjectType(long obj);

  private static native float nativeGetOpacity(long obj);

  private static native long nativeGetPopupDefinition(long obj);

  private static native long nativeGetRenderer(long obj);

  private static native boolean nativeGetScaleSymbols(long obj);

  private static native boolean nativeGetShowInLegend(long obj);

  private static native long nativeGetSubLayerContents(long obj);

  private static native long nativeGetSublayers(long obj);

  private static native boolean nativeIsVisibleAtScale(long obj, double scale);

  private static native void nativeLoad(long obj);

  private static native void nativeRetryLoad(long obj);

  /**
   * Each set*Callback native method receives this wrapper, not the listener, and returns the
   * registration handle that the matching clear* method later passes back.
   */
  private native static long nativeSetDoneLoadingCallback(long objHandle, Object listener);

  private static native void nativeSetIsPopupEnabled(long obj, boolean isPopupEnabled);

  private static native void nativeSetIsVisible(long obj, boolean isVisible);

  private static native long nativeSetLoadStatusChangedCallback(long objHandle, Object listener);

  private static native void nativeSetPopupDefinition(long obj, long popupDefinition);

  private static native long nativeSetRequestRequiredCallback(long objHandle, Object listener);
  
  private static native void nativeSetShowInLegend(long obj, boolean showInLegend);
  
  @Override
  public void addLoadCompletedListener(DoneLoadingListener listener) {
    // Clearing first keeps at most one registration of each kind; passing null therefore just
    // removes the current listener.
    clearDoneLoadingCallback();
    if (listener != null) {
      mDoneLoadingCallbackListener = new WeakReference<DoneLoadingListener>(listener);
      // Uses the raw handle field; native code will call onDoneLoading on this object, which then
      // looks up the weakly held listener.
      mDoneLoadingCallbackHandle = nativeSetDoneLoadingCallback(handle, this);
    }
  }

  @Override
  public void addLoadStatusListener(LoadStatusListener listener) {
    clearLoadStatusChangedCallback();
    if (listener != null) {
      mLoadStatusChangedCallbackListener = new WeakReference<LoadStatusListener>(listener);
      mLoadStatusChangedCallbackHandle = nativeSetLoadStatusChangedCallback(handle, this);
    }
  }

  @Override
  public void setRequestRequiredListener(RequestRequiredListener listener) {
    clearRequestRequiredCallback();
    if (listener != null) {
      mRequestRequiredCallbackListener = new WeakReference<RequestRequiredListener>(listener);
      mRequestRequiredCallbackHandle = nativeSetRequestRequiredCallback(handle, this);
    }
  }

  /**
   * Sets whether this layer will be visible.
   * 
   * @param isVisible
   *          whether the layer will be visible.
   */
  @Override
  public void setVisible(boolean isVisible) {
    nativeSetIsVisible(getHandle(), isVisible);
  }
  
  /**
   * Sets the sublayer visibility in the legend.
   *
   * @param showInLegend
   *          whether the layer will be shown in the legend.
   */
  @Override
  public void setShowInLegend(boolean showInLegend) {
    nativeSetShowInLegend(getHandle(), showInLegend);
  }

  /**
   * Sets the popup definition on this sublayer.
   * 
   * @param popupDefinition
   *          the popup definition
   */
  public void setPopupDefinition(CorePopupDefinition popupDefinition) {
    // A null popup definition is sent to native code as handle 0.
    nativeSetPopupDefinition(getHandle(), popupDefinition != null ? popupDefinition.getHandle() : 0L);
  }

  @Override
  public CoreArcGISSublayer clone() {
    // Routing the cloned handle through fromHandle picks the wrapper by native type, so cloning a
    // tiled sublayer returns a CoreArcGISTiledSublayer wrapper, for example.
    return CoreArcGISSublayer.fromHandle(nativeClone(getHandle()));
  }
}
