/*
 * Represents a string-valued geoprocessing parameter. The value is kept in native code, and
 * getValue and setValue read and write it through the handle inherited from the parameter base
 * class.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native geoprocessing string object through its handle.
 */
public class CoreGeoprocessingString extends CoreGeoprocessingParameter {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeoprocessingString fromPointer(long handle) {
    CoreGeoprocessingString instance = null;
    if (handle != 0) {
      instance = new CoreGeoprocessingString();
      instance.handle = handle;
    }
    return instance;
  }

  /**
   * Leaves the handle unset. fromPointer assigns it right after construction.
   */
  protected CoreGeoprocessingString() {
  }

  public String getValue() {
    return nativeGetValue(getHandle());
  }

  public void setValue(String text) {
    nativeSetValue(getHandle(), text);
  }

  public CoreGeoprocessingString(String value) {
    // Creates the native object that holds value and stores its handle.
    handle = nativeCreateWithValue(value);
  }

  private static native String nativeGetValue(long handle);
  private static native void nativeSetValue(long handle, String text);
  private static native long nativeCreateWithValue(String value);
}
