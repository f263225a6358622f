/*
 * Holds a native graphic behind a handle. Geometry, symbol, attributes, selection, visibility and
 * z index are forwarded to native methods keyed by that handle. Object arguments become their
 * handles, or 0 when null, and returned handles are wrapped again on every call. Construction
 * either creates a native graphic, optionally from a geometry and a symbol, or adopts a handle
 * through createFromHandle. dispose and finalize share one flag, so the graphic is destroyed at
 * most once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native graphic object through its handle.
 */
public class CoreGraphic {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGraphic createFromHandle(long handle) {
    CoreGraphic instance = null;
    if (handle != 0) {
      // Uses the private constructor, which only stores the handle and does not call nativeCreate.
      instance = new CoreGraphic(handle);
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
      if (handle != 0) {
        nativeDestroy(handle);
      }
      // getHandle returns 0 from now on, so later calls forward 0 to native code.
      handle = 0;
    }
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      // Errors from dispose are printed and swallowed so that super.finalize always runs.
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreGraphic.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  /**
   * Ensures destruction happens at most once, even when an explicit dispose and the finalizer both
   * call dispose.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CoreGraphic() {
    handle = nativeCreate();
  }

  private CoreGraphic(long handle) {
    this.handle = handle;
  }

  public CorePoint calculateCalloutLocation(CorePoint tapLocation, CoreMapView mapView) {
    // Both tapLocation and mapView may be null and are then sent as handle 0. The returned native
    // point is wrapped with CorePoint.fromHandle.
    return CorePoint.fromHandle(nativeCalculateCalloutLocation(getHandle(), tapLocation != null ? tapLocation.getHandle() : 0, mapView != null ? mapView.getHandle() : 0));
  }

  public CoreDictionary getAttributes() {
    return CoreDictionary.createFromHandle(nativeGetAttributes(getHandle()));
  }

  public CoreGeometry getGeometry() {
    return CoreGeometry.createFromHandle(nativeGetGeometry(getHandle()));
  }

  public CoreSymbol getSymbol() {
    return CoreSymbol.createFromHandle(nativeGetSymbol(getHandle()));
  }

  public int getZIndex() {
    return nativeGetZIndex(getHandle());
  }

  public boolean isSelected() {
    return nativeIsSelected(getHandle());
  }

  public boolean isVisible() {
    return nativeIsVisible(getHandle());
  }

  public void setGeometry(CoreGeometry geometry) {
    nativeSetGeometry(getHandle(), geometry != null ? geometry.getHandle() : 0);
  }

  public void setPointGeometry(double value, double value2, double value3, double value4, boolean flag, boolean flag2, CoreSpatialReference spatialReference) {
    // The four doubles and two flags are passed through in the same order, with the spatial
    // reference handle last (0 for null). Nothing is validated here.
    nativeSetPointGeometry(getHandle(), value, value2, value3, value4, flag, flag2, spatialReference != null ? spatialReference.getHandle() : 0);
  }

  public void setSelected(boolean flag) {
    nativeSetSelected(getHandle(), flag);
  }

  public void setSymbol(CoreSymbol symbol) {
    nativeSetSymbol(getHandle(), symbol != null ? symbol.getHandle() : 0);
  }

  public void setVisible(boolean flag) {
    nativeSetVisible(getHandle(), flag);
  }

  public void setZIndex(int value) {
    nativeSetZIndex(getHandle(), value);
  }

  public CoreGraphic(CoreGeometry geometry) {
    // A null geometry is sent as handle 0.
    handle = nativeCreateWithGeometry(geometry != null ? geometry.getHandle() : 0);
  }

  public CoreGraphic(CoreGeometry geometry, CoreSymbol symbol) {
    // Either argument may be null, and each null is sent as handle 0 on its own.
    handle = nativeCreateWithGeometrySymbol(geometry != null ? geometry.getHandle() : 0, symbol != null ? symbol.getHandle() : 0);
  }

  private static native long nativeCreate();
  private static native long nativeCalculateCalloutLocation(long handle, long tapLocation, long mapView);
  private static native long nativeGetAttributes(long handle);
  private static native long nativeGetGeometry(long handle);
  private static native long nativeGetSymbol(long handle);
  private static native int nativeGetZIndex(long handle);
  private static native boolean nativeIsSelected(long handle);
  private static native boolean nativeIsVisible(long handle);
  private static native void nativeSetGeometry(long handle, long geometry);
  private static native void nativeSetPointGeometry(long handle, double value, double value2, double value3, double value4, boolean flag, boolean flag2, long spatialReference);
  private static native void nativeSetSelected(long handle, boolean flag);
  private static native void nativeSetSymbol(long handle, long symbol);
  private static native void nativeSetVisible(long handle, boolean flag);
  private static native void nativeSetZIndex(long handle, int value);
  private static native long nativeCreateWithGeometry(long geometry);
  private static native long nativeCreateWithGeometrySymbol(long geometry, long symbol);
}
