/*
 * Runs geometry operations such as area, length, distance, containment, densify, generalize,
 * project and simplify by passing native handles to static native functions. Returned handles are
 * wrapped in Java objects such as CoreGeometry or CoreProximityResult. Every static method turns a
 * null object argument into handle 0 before the native call, while enum arguments are dereferenced
 * directly. Instances wrap one native engine object: fromPointer adopts a handle, and dispose or
 * the finalizer destroys it once. The static initializer calls
 * ArcGISRuntimeEnvironment.initialize() before any native method of the class can run.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native geometry engine object through its handle.
 */
public class CoreGeometryEngine {

  static {
    // Runs once at class load, so initialization always comes before the first native call made
    // through this class.
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Raw native pointer; 0 means no object or already disposed.
   */
  protected long handle;

  /**
   * Leaves handle at 0; only fromPointer gives an instance a handle.
   */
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
    // compareAndSet lets exactly one caller through even if dispose and the finalizer run on
    // different threads, so nativeDestroy can never run twice for one wrapper.
    if (mDisposed.compareAndSet(false, true)) {
      if (handle != 0) {
        nativeDestroy(handle);
      }
      // Zeroing the handle makes getHandle return 0 after disposal, the same value the static
      // methods send for a null argument.
      handle = 0;
    }
  }

  /**
   * Frees the native object when the wrapper is collected without an explicit dispose. An
   * exception is printed rather than rethrown, and super.finalize runs in every case.
   */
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

  /**
   * Set on the first dispose and never cleared. It is initialized at construction like any field
   * initializer, even though it is declared below the methods.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public static double area(CoreGeometry geometry) {
    // A null geometry is sent as handle 0; the double comes back from the native call unchanged.
    return nativeArea(geometry != null ? geometry.getHandle() : 0);
  }

  public static double areaGeodetic(CoreGeometry geometry, CoreAreaUnit unit, CoreGeodeticCurveType curveType) {
    // Null geometry or unit become 0, but curveType is dereferenced directly, so a null curveType
    // throws NullPointerException before the native call.
    return nativeAreaGeodetic(geometry != null ? geometry.getHandle() : 0, unit != null ? unit.getHandle() : 0, curveType.getValue());
  }

  public static boolean contains(CoreGeometry geometry, CoreGeometry geometry2) {
    // The order of arguments is kept: geometry is the one tested for containing geometry2.
    return nativeContains(geometry != null ? geometry.getHandle() : 0, geometry2 != null ? geometry2.getHandle() : 0);
  }

  public static CoreGeometry densify(CoreGeometry geometry, double value) {
    // value is passed unchanged, and the returned handle is wrapped by
    // CoreGeometry.createFromHandle.
    return CoreGeometry.createFromHandle(nativeDensify(geometry != null ? geometry.getHandle() : 0, value));
  }

  public static double distance(CoreGeometry geometry, CoreGeometry geometry2) {
    return nativeDistance(geometry != null ? geometry.getHandle() : 0, geometry2 != null ? geometry2.getHandle() : 0);
  }

  public static CoreGeodeticDistanceResult distanceGeodetic(CorePoint point1, CorePoint point2, CoreLinearUnit distanceUnit, CoreAngularUnit azimuthUnit, CoreGeodeticCurveType curveType) {
    // Four object arguments are each mapped to their handle or 0. curveType must not be null. The
    // returned handle goes to CoreGeodeticDistanceResult.fromPointer.
    return CoreGeodeticDistanceResult.fromPointer(nativeDistanceGeodetic(point1 != null ? point1.getHandle() : 0, point2 != null ? point2.getHandle() : 0, distanceUnit != null ? distanceUnit.getHandle() : 0, azimuthUnit != null ? azimuthUnit.getHandle() : 0, curveType.getValue()));
  }

  /**
   * Static and two-argument, so this is an overload and does not override Object.equals(Object).
   */
  public static boolean equals(CoreGeometry geometry, CoreGeometry geometry2) {
    return nativeEquals(geometry != null ? geometry.getHandle() : 0, geometry2 != null ? geometry2.getHandle() : 0);
  }

  public static CoreGeometry generalize(CoreGeometry geometry, double value, boolean flag) {
    // value and flag are forwarded unchanged, and the result is wrapped through
    // CoreGeometry.createFromHandle.
    return CoreGeometry.createFromHandle(nativeGeneralize(geometry != null ? geometry.getHandle() : 0, value, flag));
  }

  public static double length(CoreGeometry geometry) {
    return nativeLength(geometry != null ? geometry.getHandle() : 0);
  }

  public static double lengthGeodetic(CoreGeometry geometry, CoreLinearUnit unit, CoreGeodeticCurveType curveType) {
    return nativeLengthGeodetic(geometry != null ? geometry.getHandle() : 0, unit != null ? unit.getHandle() : 0, curveType.getValue());
  }

  public static CoreProximityResult nearestCoordinate(CoreGeometry geometry, CorePoint point) {
    // The native result handle is wrapped by CoreProximityResult.fromPointer; a null point is sent
    // as 0.
    return CoreProximityResult.fromPointer(nativeNearestCoordinate(geometry != null ? geometry.getHandle() : 0, point != null ? point.getHandle() : 0));
  }

  public static CoreGeometry normalizeCentralMeridian(CoreGeometry geometry) {
    return CoreGeometry.createFromHandle(nativeNormalizeCentralMeridian(geometry != null ? geometry.getHandle() : 0));
  }

  public static CoreGeometry project(CoreGeometry geometry, CoreSpatialReference spatialReference) {
    // A null spatialReference is sent as handle 0, and the projected result is wrapped as a
    // CoreGeometry.
    return CoreGeometry.createFromHandle(nativeProject(geometry != null ? geometry.getHandle() : 0, spatialReference != null ? spatialReference.getHandle() : 0));
  }

  public static CoreGeometry simplify(CoreGeometry geometry) {
    return CoreGeometry.createFromHandle(nativeSimplify(geometry != null ? geometry.getHandle() : 0));
  }

  public static CoreGeometry symmetricDifference(CoreGeometry geometry, CoreGeometry geometry2) {
    return CoreGeometry.createFromHandle(nativeSymmetricDifference(geometry != null ? geometry.getHandle() : 0, geometry2 != null ? geometry2.getHandle() : 0));
  }

  /**
   * Natives take raw handles as long, with 0 standing for null, and curve types as the int from
   * getValue.
   */
  private static native double nativeArea(long geometry);
  private static native double nativeAreaGeodetic(long geometry, long unit, int curveType);
  private static native boolean nativeContains(long geometry, long geometry2);
  private static native long nativeDensify(long geometry, double value);
  private static native double nativeDistance(long geometry, long geometry2);
  private static native long nativeDistanceGeodetic(long point1, long point2, long distanceUnit, long azimuthUnit, int curveType);
  private static native boolean nativeEquals(long geometry, long geometry2);
  private static native long nativeGeneralize(long geometry, double value, boolean flag);
  private static native double nativeLength(long geometry);
  private static native double nativeLengthGeodetic(long geometry, long unit, int curveType);
  private static native long nativeNearestCoordinate(long geometry, long point);
  private static native long nativeNormalizeCentralMeridian(long geometry);
  private static native long nativeProject(long geometry, long spatialReference);
  private static native long nativeSimplify(long geometry);
  private static native long nativeSymmetricDifference(long geometry, long geometry2);
}
