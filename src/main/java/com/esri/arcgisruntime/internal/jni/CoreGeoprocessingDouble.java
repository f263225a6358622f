/*
 * Holds a double-valued geoprocessing parameter stored natively. It can be created empty, created
 * with a value, or adopted from a handle through fromPointer. The value is read and written
 * through native calls on every access.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native geoprocessing double object through its handle.
 */
public class CoreGeoprocessingDouble extends CoreGeoprocessingParameter {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeoprocessingDouble fromPointer(long handle) {
    CoreGeoprocessingDouble instance = null;
    if (handle != 0) {
      // Adopts the handle through the private constructor, skipping nativeCreate.
      instance = new CoreGeoprocessingDouble(handle);
    }
    return instance;
  }

  public CoreGeoprocessingDouble() {
    handle = nativeCreate();
  }

  private CoreGeoprocessingDouble(long handle) {
    this.handle = handle;
  }

  public double getValue() {
    // No Java-side copy is kept; every read goes to the native object.
    return nativeGetValue(getHandle());
  }

  public void setValue(double value) {
    nativeSetValue(getHandle(), value);
  }

  public CoreGeoprocessingDouble(double value) {
    // Creates and sets the value in one native call.
    handle = nativeCreateWithValue(value);
  }

  private static native long nativeCreate();
  private static native double nativeGetValue(long handle);
  private static native void nativeSetValue(long handle, double value);
  private static native long nativeCreateWithValue(double value);
}
