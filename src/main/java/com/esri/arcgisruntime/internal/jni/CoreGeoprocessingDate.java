/*
 * Holds a date geoprocessing parameter whose value is a CoreDateTime stored in a native object.
 * Dates cross the boundary as handles: setValue and the value constructor send the date's handle,
 * or 0 for null. getValue wraps the returned handle through CoreDateTime.createFromHandle.
 * fromPointer adopts an existing native parameter.
 */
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
      // Adopts handle as is; no native object is created here.
      instance = new CoreGeoprocessingDate(handle);
    }
    return instance;
  }

  public CoreGeoprocessingDate() {
    handle = nativeCreate();
  }

  private CoreGeoprocessingDate(long handle) {
    this.handle = handle;
  }

  public CoreDateTime getValue() {
    // Each call asks the native object for its date handle and wraps it anew through
    // CoreDateTime.createFromHandle.
    return CoreDateTime.createFromHandle(nativeGetValue(getHandle()));
  }

  public void setValue(CoreDateTime objectValue) {
    // A null date is sent as handle 0.
    nativeSetValue(getHandle(), objectValue != null ? objectValue.getHandle() : 0);
  }

  private static native long nativeCreate();
  private static native long nativeGetValue(long handle);
  private static native void nativeSetValue(long handle, long objectValue);

  public CoreGeoprocessingDate(CoreDateTime value) {
    // Creates the native object with the date's handle, or 0 when value is null.
    handle = nativeCreateWithValue(value != null ? value.getHandle() : 0);
  }

  private static native long nativeCreateWithValue(long value);
}
