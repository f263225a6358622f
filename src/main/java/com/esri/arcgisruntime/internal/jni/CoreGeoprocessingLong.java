/*
 * Holds an integer geoprocessing parameter stored natively. It can be created empty, created with
 * a value, or adopted from a handle. The value is a Java int, so it is limited to 32 bits.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native geoprocessing long object through its handle.
 */
public class CoreGeoprocessingLong extends CoreGeoprocessingParameter {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeoprocessingLong fromPointer(long handle) {
    CoreGeoprocessingLong instance = null;
    if (handle != 0) {
      // Adopts the handle through the private constructor; no native object is created.
      instance = new CoreGeoprocessingLong(handle);
    }
    return instance;
  }

  public CoreGeoprocessingLong() {
    handle = nativeCreate();
  }

  private CoreGeoprocessingLong(long handle) {
    this.handle = handle;
  }

  public int getValue() {
    // Returns the native value as int on each call.
    return nativeGetValue(getHandle());
  }

  public void setValue(int value) {
    // Values must fit in a Java int, from -2147483648 to 2147483647.
    nativeSetValue(getHandle(), value);
  }

  public CoreGeoprocessingLong(int value) {
    // Creates and sets the value in one native call.
    handle = nativeCreateWithValue(value);
  }

  private static native long nativeCreate();
  private static native int nativeGetValue(long handle);
  private static native void nativeSetValue(long handle, int value);
  private static native long nativeCreateWithValue(int value);
}
