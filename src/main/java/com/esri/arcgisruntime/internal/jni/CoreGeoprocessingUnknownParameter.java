/*
 * Wraps a geoprocessing parameter that is adopted from a native handle through fromPointer. The
 * class adds no members of its own to the parameter base class.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native geoprocessing unknown parameter object through its handle.
 */
public class CoreGeoprocessingUnknownParameter extends CoreGeoprocessingParameter {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeoprocessingUnknownParameter fromPointer(long handle) {
    CoreGeoprocessingUnknownParameter instance = null;
    if (handle != 0) {
      instance = new CoreGeoprocessingUnknownParameter();
      instance.handle = handle;
    }
    return instance;
  }

  /**
   * Leaves the inherited handle unset. fromPointer fills it in.
   */
  protected CoreGeoprocessingUnknownParameter() {
  }

}
