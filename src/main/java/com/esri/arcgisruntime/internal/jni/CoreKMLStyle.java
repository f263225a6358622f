/*
 * Wraps a native kml style that groups icon, label, line and polygon sub-styles, each read and set
 * through static native calls on this wrapper's handle. The public constructor asks native code
 * for a new style object, while fromPointer adopts a handle that already exists. Sub-style getters
 * return new wrappers built by the sub-style classes' fromPointer, and setters send their handles,
 * with null sent as 0. dispose and the finalizer destroy the native style once, guarded by
 * mDisposed.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native kml style object through its handle.
 */
public class CoreKMLStyle {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreKMLStyle fromPointer(long handle) {
    CoreKMLStyle instance = null;
    if (handle != 0) {
      instance = new CoreKMLStyle();
      // The public no-arg constructor calls nativeCreate, so the new instance already owns a
      // native object. That object is destroyed before the given handle is stored. For example,
      // fromPointer(h) creates one native style, destroys it, and then keeps h.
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
    // compareAndSet ensures that only the first of dispose and the finalizer calls nativeDestroy.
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
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreKMLStyle.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      // super.finalize runs in finally even if dispose threw.
      super.finalize();
    }
  }

  /**
   * Initialised before the constructor body runs, so it is already false when nativeCreate stores
   * the handle.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CoreKMLStyle() {
    handle = nativeCreate();
  }

  public CoreKMLIconStyle getIconStyle() {
    // Each call builds a new wrapper that owns the returned handle, so two calls give two distinct
    // Java objects.
    return CoreKMLIconStyle.fromPointer(nativeGetIconStyle(getHandle()));
  }

  public CoreKMLLabelStyle getLabelStyle() {
    return CoreKMLLabelStyle.fromPointer(nativeGetLabelStyle(getHandle()));
  }

  public CoreKMLLineStyle getLineStyle() {
    return CoreKMLLineStyle.fromPointer(nativeGetLineStyle(getHandle()));
  }

  public CoreKMLPolygonStyle getPolygonStyle() {
    return CoreKMLPolygonStyle.fromPointer(nativeGetPolygonStyle(getHandle()));
  }

  public void setIconStyle(CoreKMLIconStyle iconStyle) {
    // A null icon style is sent as handle 0; the caller's wrapper is not disposed by this call.
    nativeSetIconStyle(getHandle(), iconStyle != null ? iconStyle.getHandle() : 0);
  }

  public void setLabelStyle(CoreKMLLabelStyle labelStyle) {
    nativeSetLabelStyle(getHandle(), labelStyle != null ? labelStyle.getHandle() : 0);
  }

  public void setLineStyle(CoreKMLLineStyle lineStyle) {
    nativeSetLineStyle(getHandle(), lineStyle != null ? lineStyle.getHandle() : 0);
  }

  public void setPolygonStyle(CoreKMLPolygonStyle polygonStyle) {
    nativeSetPolygonStyle(getHandle(), polygonStyle != null ? polygonStyle.getHandle() : 0);
  }

  private static native long nativeCreate();
  private static native long nativeGetIconStyle(long handle);
  private static native long nativeGetLabelStyle(long handle);
  private static native long nativeGetLineStyle(long handle);
  private static native long nativeGetPolygonStyle(long handle);
  private static native void nativeSetIconStyle(long handle, long iconStyle);
  private static native void nativeSetLabelStyle(long handle, long labelStyle);
  private static native void nativeSetLineStyle(long handle, long lineStyle);
  private static native void nativeSetPolygonStyle(long handle, long polygonStyle);
}
