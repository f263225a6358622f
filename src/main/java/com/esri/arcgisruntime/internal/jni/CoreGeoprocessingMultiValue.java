/*
 * Holds a geoprocessing parameter that carries several values of one parameter type in a native
 * object. The element type is fixed when the object is created and can be read back. The values
 * come back as a CoreVector handle. fromPointer adopts an existing handle through the protected
 * constructor.
 */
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
      // Uses the protected no-argument constructor, which creates nothing natively, then sets the
      // handle.
      instance = new CoreGeoprocessingMultiValue();
      instance.handle = handle;
    }
    return instance;
  }

  /**
   * Leaves handle at 0 until fromPointer assigns it.
   */
  protected CoreGeoprocessingMultiValue() {
  }

  public CoreGeoprocessingParameterType getValueParameterType() {
    // The native int code is converted through CoreGeoprocessingParameterType.fromValue.
    return CoreGeoprocessingParameterType.fromValue(nativeGetValueParameterType(getHandle()));
  }

  public CoreVector getValues() {
    // The values handle is wrapped by CoreVector.fromHandle.
    return CoreVector.fromHandle(nativeGetValues(getHandle()));
  }

  private static native int nativeGetValueParameterType(long handle);
  private static native long nativeGetValues(long handle);

  public CoreGeoprocessingMultiValue(CoreGeoprocessingParameterType parameterType) {
    // A null parameterType is sent as code 0.
    handle = nativeCreateWithParameterType(parameterType != null ? parameterType.getValue() : 0);
  }

  private static native long nativeCreateWithParameterType(int parameterType);
}
