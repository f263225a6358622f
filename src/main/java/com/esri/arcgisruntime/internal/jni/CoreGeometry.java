package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native geometry object through its handle.
 */
public class CoreGeometry {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeometry createFromHandle(long handle) {
    CoreGeometry instance = null;
    if (handle != 0) {
      instance = new CoreGeometry();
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
      System.err.println("Error - exception thrown in finalizer of CoreGeometry.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CoreGeometry() {
    handle = nativeCreate();
  }

  public boolean a(Object objectValue) {
    return nativeResetCachedValues(getHandle(), objectValue);
  }

  public long d() {
    return nativeSetExtent(getHandle());
  }

  public Object getDimension() {
    return nativeGetDimension(getHandle());
  }

  public CoreEnvelope getExtent() {
    return CoreEnvelope.createFromHandle(nativeGetExtent(getHandle()));
  }

  public Object getGeometryType() {
    return nativeGetGeometryType(getHandle());
  }

  public int getHash() {
    return nativeGetHash(getHandle());
  }

  public CoreSpatialReference getSpatialReference() {
    return CoreSpatialReference.fromPointer(nativeGetSpatialReference(getHandle()));
  }

  public boolean hasCurves() {
    return nativeHasCurves(getHandle());
  }

  public boolean hasM() {
    return nativeHasM(getHandle());
  }

  public boolean hasZ() {
    return nativeHasZ(getHandle());
  }

  public boolean isEmpty() {
    return nativeIsEmpty(getHandle());
  }

  public boolean isEqualTo(CoreGeometry geometry) {
    return nativeIsEqualTo(getHandle(), geometry != null ? geometry.getHandle() : 0);
  }

  public boolean isEqualTo(CoreGeometry geometry, double value) {
    return nativeIsEqualTo(getHandle(), geometry != null ? geometry.getHandle() : 0, value);
  }

  public String toJson() {
    return nativeToJson(getHandle());
  }

  public static CoreGeometry a(long value) {
    return CoreGeometry.createFromHandle(nativeGetExtent(value));
  }

  public static CoreGeometry fromHandle(long value) {
    return CoreGeometry.createFromHandle(nativeFromHandle(value));
  }

  public static Object fromJson(String text) {
    return nativeFromJson(text);
  }

  public static Object fromJson(String text, Object objectValue) {
    return nativeFromJson(text, objectValue);
  }

  private static native long nativeCreate();
  private static native boolean nativeResetCachedValues(long handle, Object objectValue);
  private static native long nativeSetExtent(long handle);
  private static native Object nativeGetDimension(long handle);
  private static native long nativeGetExtent(long handle);
  private static native Object nativeGetGeometryType(long handle);
  private static native int nativeGetHash(long handle);
  private static native long nativeGetSpatialReference(long handle);
  private static native boolean nativeHasCurves(long handle);
  private static native boolean nativeHasM(long handle);
  private static native boolean nativeHasZ(long handle);
  private static native boolean nativeIsEmpty(long handle);
  private static native boolean nativeIsEqualTo(long handle, long geometry);
  private static native boolean nativeIsEqualTo(long handle, long geometry, double value);
  private static native String nativeToJson(long handle);
  private static native long nativeGetExtent(long value);
  private static native long nativeFromHandle(long value);
  private static native Object nativeFromJson(String text);
  private static native Object nativeFromJson(String text, Object objectValue);
}
