package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native linear unit object through its handle.
 */
public class CoreLinearUnit extends CoreUnit {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreLinearUnit fromPointer(long handle) {
    CoreLinearUnit instance = null;
    if (handle != 0) {
      instance = new CoreLinearUnit();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreLinearUnit() {
    handle = nativeCreate();
  }

  public double convertFrom(CoreLinearUnit linearUnit, double value) {
    return nativeConvertFrom(getHandle(), linearUnit != null ? linearUnit.getHandle() : 0, value);
  }

  public double convertTo(CoreLinearUnit linearUnit, double value) {
    return nativeConvertTo(getHandle(), linearUnit != null ? linearUnit.getHandle() : 0, value);
  }

  public double fromMeters(double value) {
    return nativeFromMeters(getHandle(), value);
  }

  public Object getLinearUnitId() {
    return nativeGetLinearUnitId(getHandle());
  }

  public double toMeters(double value) {
    return nativeToMeters(getHandle(), value);
  }

  private static native long nativeCreate();
  private static native double nativeConvertFrom(long handle, long linearUnit, double value);
  private static native double nativeConvertTo(long handle, long linearUnit, double value);
  private static native double nativeFromMeters(long handle, double value);
  private static native Object nativeGetLinearUnitId(long handle);
  private static native double nativeToMeters(long handle, double value);
}
