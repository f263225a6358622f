/*
 * Holds a linear-unit geoprocessing parameter: a distance and a unit stored in a native object. It
 * can be created empty, with a distance, or with a distance and a CoreLinearUnit. The unit can be
 * read back either as a CoreLinearUnit or as a CoreUnit, through separate native calls.
 * fromPointer adopts an existing handle.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native geoprocessing linear unit object through its handle.
 */
public class CoreGeoprocessingLinearUnit extends CoreGeoprocessingParameter {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeoprocessingLinearUnit fromPointer(long handle) {
    CoreGeoprocessingLinearUnit instance = null;
    if (handle != 0) {
      // Adopts the handle via the private constructor without creating a native object.
      instance = new CoreGeoprocessingLinearUnit(handle);
    }
    return instance;
  }

  public CoreGeoprocessingLinearUnit() {
    handle = nativeCreate();
  }

  private CoreGeoprocessingLinearUnit(long handle) {
    this.handle = handle;
  }

  public double getDistance() {
    // Read from native state each call.
    return nativeGetDistance(getHandle());
  }

  public CoreLinearUnit getLinearUnit() {
    // The unit handle is wrapped by CoreLinearUnit.fromPointer.
    return CoreLinearUnit.fromPointer(nativeGetLinearUnit(getHandle()));
  }

  public CoreUnit getUnit() {
    // Uses its own native call, and the handle is wrapped by CoreUnit.fromPointer instead.
    return CoreUnit.fromPointer(nativeGetUnit(getHandle()));
  }

  public void setDistance(double value) {
    nativeSetDistance(getHandle(), value);
  }

  public void setUnit(CoreLinearUnit unit) {
    // Accepts only a CoreLinearUnit; null is sent as handle 0.
    nativeSetUnit(getHandle(), unit != null ? unit.getHandle() : 0);
  }

  public CoreGeoprocessingLinearUnit(double distance, CoreLinearUnit linearUnit) {
    // Sets both distance and unit in one native call; a null linearUnit is sent as 0.
    handle = nativeCreateWithDistanceLinearUnit(distance, linearUnit != null ? linearUnit.getHandle() : 0);
  }

  public CoreGeoprocessingLinearUnit(double distance) {
    // Sets only the distance; the unit is left to the native default.
    handle = nativeCreateWithDistance(distance);
  }

  private static native long nativeCreate();
  private static native double nativeGetDistance(long handle);
  private static native long nativeGetLinearUnit(long handle);
  private static native long nativeGetUnit(long handle);
  private static native void nativeSetDistance(long handle, double value);
  private static native void nativeSetUnit(long handle, long unit);
  private static native long nativeCreateWithDistanceLinearUnit(double distance, long linearUnit);
  private static native long nativeCreateWithDistance(double distance);
}
