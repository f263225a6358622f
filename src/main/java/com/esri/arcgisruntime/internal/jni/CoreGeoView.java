/*
 * Drives a native geo view through its handle. The caller sets the view's size, hands it a device
 * to initialize, draw, uninitialize and dispose, and pulses it, while the view reports back
 * through a draw-requested callback. Beyond rendering, it forwards viewpoint, time extent,
 * labeling, attribution and zoom settings to native code, and returns asynchronous work such as
 * identify, image export and animated viewpoint changes as CoreTask wrappers. Object arguments
 * travel as their handles, with null sent as 0. The native view is freed once, by dispose or by
 * the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native geo view object through its handle.
 */
public class CoreGeoView {

  static {
    // Runs once at class initialization, before any native method of this class can be reached
    // through it.
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Native view address, where 0 means none. dispose sets it to 0, so any later call passes 0.
   */
  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeoView fromPointer(long handle) {
    CoreGeoView instance = null;
    if (handle != 0) {
      instance = new CoreGeoView();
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
    // compareAndSet lets only the first caller, whether explicit or from the finalizer, reach
    // nativeDestroy.
    if (mDisposed.compareAndSet(false, true)) {
      if (handle != 0) {
        nativeDestroy(handle);
      }
      handle = 0;
    }
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      // Exceptions are printed rather than thrown, so super.finalize always runs.
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreGeoView.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  /**
   * Used by fromPointer. No native view is created here.
   */
  protected CoreGeoView() {
  }

  private WeakReference<CoreDrawRequestedCallback> mDrawRequestedListener;
  /**
   * Token from native registration, where 0 means no draw callback is registered.
   */
  private long mDrawRequestedCallbackHandle;

  /**
   * Any earlier registration is torn down first; null just clears it. The listener is held weakly, so its
   * owner keeps it alive. Native code receives this view and calls onDrawRequested.
   */
  public void setDrawRequestedCallback(CoreDrawRequestedCallback callback) {
    if (mDrawRequestedCallbackHandle != 0) {
      nativeDestroyDrawRequestedCallback(handle, mDrawRequestedCallbackHandle);
      mDrawRequestedCallbackHandle = 0;
    }
    // The listener is stored before native registration, so a draw request that arrives right
    // after registering already finds it.
    mDrawRequestedListener = callback != null ? new WeakReference<>(callback) : null;
    if (callback != null) {
      mDrawRequestedCallbackHandle = nativeSetDrawRequestedCallback(handle, this);
    }
  }

  protected void onDrawRequested() {
    // The field is read once into a local, so a concurrent setDrawRequestedCallback(null) cannot
    // null it between the check and get.
    WeakReference<CoreDrawRequestedCallback> reference = mDrawRequestedListener;
    CoreDrawRequestedCallback listener = reference != null ? reference.get() : null;
    if (listener != null) {
      // Calls the callback's a method. Nothing happens if the callback has been cleared or
      // collected.
      listener.a();
    }
  }

  public void setSize(int width, int height) {
    // Width and height go to native code unchanged, with no checks here.
    nativeSetSize(getHandle(), width, height);
  }

  public void draw(CoreDevice device) {
    // The device methods send a null device as 0.
    nativeDraw(getHandle(), device != null ? device.getHandle() : 0);
  }

  public void pulse() {
    nativePulse(getHandle());
  }

  public void initializeDevice(CoreDevice device) {
    nativeInitializeDevice(getHandle(), device != null ? device.getHandle() : 0);
  }

  public void uninitializeDevice(CoreDevice device) {
    nativeUninitializeDevice(getHandle(), device != null ? device.getHandle() : 0);
  }

  public void disposeDevice(CoreDevice device) {
    nativeDisposeDevice(getHandle(), device != null ? device.getHandle() : 0);
  }

  public void surfaceCreated() {
    nativeSurfaceCreated(getHandle());
  }

  public CoreTask exportImage() {
    // Wraps the task handle that native code returns in a CoreTask.
    return CoreTask.wrap(nativeExportImage(getHandle()));
  }

  public String getAttributionText() {
    return nativeGetAttributionText(getHandle());
  }

  public boolean isAttributionTextVisible() {
    return nativeIsAttributionTextVisible(getHandle());
  }

  public void setAttributionTextVisible(boolean visible) {
    nativeSetAttributionTextVisible(getHandle(), visible);
  }

  public CoreViewpoint getCurrentViewpoint(CoreViewpointType viewpointType) {
    // A null viewpointType is sent as 0; otherwise its getValue result is passed.
    return CoreViewpoint.fromPointer(nativeGetCurrentViewpoint(getHandle(), viewpointType != null ? viewpointType.getValue() : 0));
  }

  public int getDrawStatus() {
    // The draw status comes back as a raw int and is not mapped to an enum here.
    return nativeGetDrawStatus(getHandle());
  }

  public CoreVector getGraphicsOverlays() {
    return CoreVector.fromHandle(nativeGetGraphicsOverlays(getHandle()));
  }

  public CoreViewLabelProperties getLabeling() {
    return CoreViewLabelProperties.fromPointer(nativeGetLabeling(getHandle()));
  }

  public void setLabeling(CoreViewLabelProperties labeling) {
    nativeSetLabeling(getHandle(), labeling != null ? labeling.getHandle() : 0);
  }

  public CoreLayerViewState getLayerViewState(CoreLayer layer) {
    // A null layer is sent as 0, and the result is wrapped by CoreLayerViewState.fromPointer.
    return CoreLayerViewState.fromPointer(nativeGetLayerViewState(getHandle(), layer != null ? layer.getHandle() : 0));
  }

  public CoreSelectionProperties getSelectionProperties() {
    return CoreSelectionProperties.fromPointer(nativeGetSelectionProperties(getHandle()));
  }

  public CoreTimeExtent getTimeExtent() {
    return CoreTimeExtent.fromPointer(nativeGetTimeExtent(getHandle()));
  }

  public void setTimeExtent(CoreTimeExtent timeExtent) {
    nativeSetTimeExtent(getHandle(), timeExtent != null ? timeExtent.getHandle() : 0);
  }

  public CoreTask identifyGraphicsOverlay(CoreGraphicsOverlay graphicsOverlay, double x, double y, double tolerance, boolean returnPopupsOnly, int maxResults) {
    // x, y, tolerance, returnPopupsOnly and maxResults pass through unchanged, and a null overlay
    // is sent as 0. The all-overlays form below differs only in having no overlay handle.
    return CoreTask.wrap(nativeIdentifyGraphicsOverlay(getHandle(), graphicsOverlay != null ? graphicsOverlay.getHandle() : 0, x, y, tolerance, returnPopupsOnly, maxResults));
  }

  public CoreTask identifyGraphicsOverlays(double x, double y, double tolerance, boolean returnPopupsOnly, int maxResults) {
    return CoreTask.wrap(nativeIdentifyGraphicsOverlays(getHandle(), x, y, tolerance, returnPopupsOnly, maxResults));
  }

  public CoreTask identifyLayer(CoreLayer layer, double x, double y, double tolerance, boolean returnPopupsOnly, int maxResults) {
    // Same shape as the overlay identify methods, with a layer handle in place of the overlay.
    return CoreTask.wrap(nativeIdentifyLayer(getHandle(), layer != null ? layer.getHandle() : 0, x, y, tolerance, returnPopupsOnly, maxResults));
  }

  public CoreTask identifyLayers(double x, double y, double tolerance, boolean returnPopupsOnly, int maxResults) {
    return CoreTask.wrap(nativeIdentifyLayers(getHandle(), x, y, tolerance, returnPopupsOnly, maxResults));
  }

  public boolean isNavigating() {
    return nativeIsNavigating(getHandle());
  }

  public boolean isWrapAroundEnabled() {
    return nativeIsWrapAroundEnabled(getHandle());
  }

  public CoreTask setBookmarkAsync(CoreBookmark bookmark) {
    // Asynchronous setters return the native task wrapped in a CoreTask, and a null bookmark is
    // sent as 0.
    return CoreTask.wrap(nativeSetBookmarkAsync(getHandle(), bookmark != null ? bookmark.getHandle() : 0));
  }

  public void setViewpoint(CoreViewpoint viewpoint) {
    nativeSetViewpoint(getHandle(), viewpoint != null ? viewpoint.getHandle() : 0);
  }

  public CoreTask setViewpointAsync(CoreViewpoint viewpoint, float duration) {
    // duration is passed through as a float. The curve variant below adds animationCurve as a
    // plain int, also unchanged.
    return CoreTask.wrap(nativeSetViewpointAsync(getHandle(), viewpoint != null ? viewpoint.getHandle() : 0, duration));
  }

  public CoreTask setViewpointWithCurveAsync(CoreViewpoint viewpoint, float duration, int animationCurve) {
    return CoreTask.wrap(nativeSetViewpointWithCurveAsync(getHandle(), viewpoint != null ? viewpoint.getHandle() : 0, duration, animationCurve));
  }

  public double getZoomFactor() {
    return nativeGetZoomFactor(getHandle());
  }

  public void setZoomFactor(double zoomFactor) {
    // The zoom factor goes straight to native code, with no range check here.
    nativeSetZoomFactor(getHandle(), zoomFactor);
  }

  private static native void nativeSetSize(long handle, int width, int height);
  private static native void nativeDraw(long handle, long device);
  private static native void nativePulse(long handle);
  private static native void nativeInitializeDevice(long handle, long device);
  private static native void nativeUninitializeDevice(long handle, long device);
  private static native void nativeDisposeDevice(long handle, long device);
  private static native void nativeSurfaceCreated(long handle);
  private static native long nativeExportImage(long handle);
  private static native String nativeGetAttributionText(long handle);
  private static native boolean nativeIsAttributionTextVisible(long handle);
  private static native void nativeSetAttributionTextVisible(long handle, boolean visible);
  private static native long nativeGetCurrentViewpoint(long handle, int viewpointType);
  private static native int nativeGetDrawStatus(long handle);
  private static native long nativeGetGraphicsOverlays(long handle);
  private static native long nativeGetLabeling(long handle);
  private static native void nativeSetLabeling(long handle, long labeling);
  private static native long nativeGetLayerViewState(long handle, long layer);
  private static native long nativeGetSelectionProperties(long handle);
  private static native long nativeGetTimeExtent(long handle);
  private static native void nativeSetTimeExtent(long handle, long timeExtent);
  private static native long nativeIdentifyGraphicsOverlay(long handle, long graphicsOverlay, double x, double y, double tolerance, boolean returnPopupsOnly, int maxResults);
  private static native long nativeIdentifyGraphicsOverlays(long handle, double x, double y, double tolerance, boolean returnPopupsOnly, int maxResults);
  private static native long nativeIdentifyLayer(long handle, long layer, double x, double y, double tolerance, boolean returnPopupsOnly, int maxResults);
  private static native long nativeIdentifyLayers(long handle, double x, double y, double tolerance, boolean returnPopupsOnly, int maxResults);
  private static native boolean nativeIsNavigating(long handle);
  private static native boolean nativeIsWrapAroundEnabled(long handle);
  private static native long nativeSetBookmarkAsync(long handle, long bookmark);
  private static native void nativeSetViewpoint(long handle, long viewpoint);
  private static native long nativeSetViewpointAsync(long handle, long viewpoint, float duration);
  private static native long nativeSetViewpointWithCurveAsync(long handle, long viewpoint, float duration, int animationCurve);
  private static native double nativeGetZoomFactor(long handle);
  private static native void nativeSetZoomFactor(long handle, double zoomFactor);

  /**
   * Returns the token kept in mDrawRequestedCallbackHandle, which
   * nativeDestroyDrawRequestedCallback later takes back along with the view handle.
   */
  private static native long nativeSetDrawRequestedCallback(long handle, Object callback);
  private static native void nativeDestroyDrawRequestedCallback(long handle, long callbackHandle);
}
