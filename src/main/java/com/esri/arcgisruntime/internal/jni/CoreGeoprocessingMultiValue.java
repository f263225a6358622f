package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native geoprocessing multi value object through its handle.
 */
public class CoreGeoprocessingMultiValue extends CoreGeoprocessingParameter {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeoprocessingMultiValue fromPointer(long handle) {
    CoreGeoprocessingMultiValue instance = null;
    if (handle != 0) {
      instance = new CoreGeoprocessingMultiValue();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreGeoprocessingMultiValue() {
    handle = nativeCreate();
  }

  public Object getValueParameterType() {
    return nativeGetValueParameterType(getHandle());
  }

  public Object getValues() {
    return nativeGetValues(getHandle());
  }

  private static native long nativeCreate();
  private static native Object nativeGetValueParameterType(long handle);
  private static native Object nativeGetValues(long handle);
}
