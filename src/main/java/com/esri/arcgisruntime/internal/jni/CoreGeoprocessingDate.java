package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native geoprocessing date object through its handle.
 */
public class CoreGeoprocessingDate extends CoreGeoprocessingParameter {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeoprocessingDate fromPointer(long handle) {
    CoreGeoprocessingDate instance = null;
    if (handle != 0) {
      instance = new CoreGeoprocessingDate();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreGeoprocessingDate() {
    handle = nativeCreate();
  }

  public Object getValue() {
    return nativeGetValue(getHandle());
  }

  public void setValue(Object objectValue) {
    nativeSetValue(getHandle(), objectValue);
  }

  private static native long nativeCreate();
  private static native Object nativeGetValue(long handle);
  private static native void nativeSetValue(long handle, Object objectValue);
}
