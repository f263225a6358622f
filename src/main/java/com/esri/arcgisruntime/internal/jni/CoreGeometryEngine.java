package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native geometry engine object through its handle.
 */
public class CoreGeometryEngine {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  protected CoreGeometryEngine() {
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeometryEngine fromPointer(long handle) {
    CoreGeometryEngine instance = null;
    if (handle != 0) {
      instance = new CoreGeometryEngine();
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
      System.err.println("Error - exception thrown in finalizer of CoreGeometryEngine.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public static double area(CoreGeometry geometry) {
    return nativeArea(geometry != null ? geometry.getHandle() : 0);
  }

  public static double areaGeodetic(CoreGeometry geometry, Object objectValue, Object objectValue2) {
    return nativeAreaGeodetic(geometry != null ? geometry.getHandle() : 0, objectValue, objectValue2);
  }

  public static boolean contains(CoreGeometry geometry, CoreGeometry geometry2) {
    return nativeContains(geometry != null ? geometry.getHandle() : 0, geometry2 != null ? geometry2.getHandle() : 0);
  }

  public static CoreLicenseStatus densify(CoreGeometry geometry, double value) {
    return CoreLicenseStatus.fromValue(nativeDensify(geometry != null ? geometry.getHandle() : 0, value));
  }

  public static double distance(CoreGeometry geometry, CoreGeometry geometry2) {
    return nativeDistance(geometry != null ? geometry.getHandle() : 0, geometry2 != null ? geometry2.getHandle() : 0);
  }

  public static CoreGeodeticDistanceResult distanceGeodetic(CorePoint point, CorePoint point2, Object objectValue, Object objectValue2, Object objectValue3) {
    return CoreGeodeticDistanceResult.fromPointer(nativeDistanceGeodetic(point != null ? point.getHandle() : 0, point2 != null ? point2.getHandle() : 0, objectValue, objectValue2, objectValue3));
  }

  public static boolean equals(CoreGeometry geometry, CoreGeometry geometry2) {
    return nativeEquals(geometry != null ? geometry.getHandle() : 0, geometry2 != null ? geometry2.getHandle() : 0);
  }

  public static CoreLicenseStatus generalize(CoreGeometry geometry, double value, boolean flag) {
    return CoreLicenseStatus.fromValue(nativeGeneralize(geometry != null ? geometry.getHandle() : 0, value, flag));
  }

  public static double length(CoreGeometry geometry) {
    return nativeLength(geometry != null ? geometry.getHandle() : 0);
  }

  public static double lengthGeodetic(CoreGeometry geometry, Object objectValue, Object objectValue2) {
    return nativeLengthGeodetic(geometry != null ? geometry.getHandle() : 0, objectValue, objectValue2);
  }

  public static CoreProximityResult nearestCoordinate(CoreGeometry geometry, CorePoint point) {
    return CoreProximityResult.fromPointer(nativeNearestCoordinate(geometry != null ? geometry.getHandle() : 0, point != null ? point.getHandle() : 0));
  }

  public static CoreLicenseStatus normalizeCentralMeridian(CoreGeometry geometry) {
    return CoreLicenseStatus.fromValue(nativeNormalizeCentralMeridian(geometry != null ? geometry.getHandle() : 0));
  }

  public static CoreLicenseStatus project(CoreGeometry geometry, CoreSpatialReference spatialReference) {
    return CoreLicenseStatus.fromValue(nativeProject(geometry != null ? geometry.getHandle() : 0, spatialReference != null ? spatialReference.getHandle() : 0));
  }

  public static CoreLicenseStatus simplify(CoreGeometry geometry) {
    return CoreLicenseStatus.fromValue(nativeSimplify(geometry != null ? geometry.getHandle() : 0));
  }

  public static CoreLicenseStatus symmetricDifference(CoreGeometry geometry, CoreGeometry geometry2) {
    return CoreLicenseStatus.fromValue(nativeSymmetricDifference(geometry != null ? geometry.getHandle() : 0, geometry2 != null ? geometry2.getHandle() : 0));
  }

  private static native double nativeArea(long geometry);
  private static native double nativeAreaGeodetic(long geometry, Object objectValue, Object objectValue2);
  private static native boolean nativeContains(long geometry, long geometry2);
  private static native int nativeDensify(long geometry, double value);
  private static native double nativeDistance(long geometry, long geometry2);
  private static native long nativeDistanceGeodetic(long point, long point2, Object objectValue, Object objectValue2, Object objectValue3);
  private static native boolean nativeEquals(long geometry, long geometry2);
  private static native int nativeGeneralize(long geometry, double value, boolean flag);
  private static native double nativeLength(long geometry);
  private static native double nativeLengthGeodetic(long geometry, Object objectValue, Object objectValue2);
  private static native long nativeNearestCoordinate(long geometry, long point);
  private static native int nativeNormalizeCentralMeridian(long geometry);
  private static native int nativeProject(long geometry, long spatialReference);
  private static native int nativeSimplify(long geometry);
  private static native int nativeSymmetricDifference(long geometry, long geometry2);
}
