/*
 * Wraps a native KML geometry: it can be built from a CoreGeometry with an altitude mode and
 * extrude and tessellate flags, or adopted from a handle, and its getters read those values back,
 * converting ints through KMLAltitudeMode and CoreKMLGeometryType. Lifetime is a single dispose
 * guarded by an atomic flag, with finalize as a fallback.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native kml geometry object through its handle.
 */
public class CoreKMLGeometry {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreKMLGeometry createFromHandle(long handle) {
    CoreKMLGeometry instance = null;
    if (handle != 0) {
      instance = new CoreKMLGeometry();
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
    // Any Exception from dispose is printed rather than rethrown, and super.finalize still runs.
    try {
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreKMLGeometry.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreKMLGeometry() {
  }

  public KMLAltitudeMode getAltitudeMode() {
    return KMLAltitudeMode.fromValue(nativeGetAltitudeMode(getHandle()));
  }

  public CoreGeometry getGeometry() {
    return CoreGeometry.createFromHandle(nativeGetGeometry(getHandle()));
  }

  public boolean isExtruded() {
    return nativeIsExtruded(getHandle());
  }

  public boolean isTessellated() {
    return nativeIsTessellated(getHandle());
  }

  public CoreKMLGeometryType getType() {
    // The native type code goes through CoreKMLGeometryType.fromValue, so -1 gives UNKNOWN and a
    // code outside -1 to 3 throws UnsupportedOperationException.
    return CoreKMLGeometryType.fromValue(nativeGetType(getHandle()));
  }

  public CoreKMLGeometry(CoreGeometry geometry, KMLAltitudeMode kmlAltitudeMode, boolean extruded, boolean tessellated) {
    // A null geometry becomes handle 0, but kmlAltitudeMode must not be null, since getValue() on
    // null throws NullPointerException before native code is reached.
    handle = nativeCreateWithGeometryKmlAltitudeModeExtrudedTessellated(geometry != null ? geometry.getHandle() : 0, kmlAltitudeMode.getValue(), extruded, tessellated);
  }

  private static native int nativeGetAltitudeMode(long handle);
  private static native long nativeGetGeometry(long handle);
  private static native boolean nativeIsExtruded(long handle);
  private static native boolean nativeIsTessellated(long handle);
  private static native int nativeGetType(long handle);
  private static native long nativeCreateWithGeometryKmlAltitudeModeExtrudedTessellated(long geometry, int kmlAltitudeMode, boolean extruded, boolean tessellated);
}
