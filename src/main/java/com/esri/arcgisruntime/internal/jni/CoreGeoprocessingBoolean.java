/*
 * Holds a boolean geoprocessing parameter whose value lives in a native object. It can be created
 * empty, created with a value, or adopted from an existing handle through fromPointer. Disposal
 * and the handle field come from CoreGeoprocessingParameter.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native geoprocessing boolean object through its handle.
 */
public class CoreGeoprocessingBoolean extends CoreGeoprocessingParameter {

  static {
    // Makes sure the runtime is initialized before this subclass's own native methods run.
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeoprocessingBoolean fromPointer(long handle) {
    CoreGeoprocessingBoolean instance = null;
    if (handle != 0) {
      // Uses the private constructor, so no new native object is created; the wrapper adopts the
      // given handle.
      instance = new CoreGeoprocessingBoolean(handle);
    }
    return instance;
  }

  public CoreGeoprocessingBoolean() {
    handle = nativeCreate();
  }

  private CoreGeoprocessingBoolean(long handle) {
    this.handle = handle;
  }

  public boolean getValue() {
    // Each call reads the native object; no value is cached on the Java side.
    return nativeGetValue(getHandle());
  }

  public void setValue(boolean flag) {
    nativeSetValue(getHandle(), flag);
  }

  public CoreGeoprocessingBoolean(boolean value) {
    // Creates the native object already holding value, in one native call instead of create
    // followed by setValue.
    handle = nativeCreateWithValue(value);
  }

  private static native long nativeCreate();
  private static native boolean nativeGetValue(long handle);
  private static native void nativeSetValue(long handle, boolean flag);
  private static native long nativeCreateWithValue(boolean value);
}
