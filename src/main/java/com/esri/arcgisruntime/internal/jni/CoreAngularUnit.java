/*
 * Wraps a native angular unit and forwards conversions to native code. The unit is created either
 * from an AngularUnitId's numeric value or by adopting an existing handle. The handle field it
 * writes is inherited from CoreUnit.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreAngularUnit extends CoreUnit {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Used by createFromHandle, which sets the handle immediately afterwards.
   */
  protected CoreAngularUnit() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  private static native long nativeCreateWithAngularUnitId(int angularUnitId);

  /**
   * angularUnitId must not be null.
   */
  public CoreAngularUnit(AngularUnitId angularUnitId) {
    setHandle(nativeCreateWithAngularUnitId(angularUnitId.getValue()));
  }

  public static CoreAngularUnit createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreAngularUnit instance = new CoreAngularUnit();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native double nativeConvertFrom(long handle, long value0, double value1);

  public double convertFrom(CoreAngularUnit value0, double value1) {
    // A null unit reaches native code as handle 0.
    return nativeConvertFrom(getHandle(), value0 != null ? value0.getHandle() : 0, value1);
  }

  private static native double nativeConvertTo(long handle, long value0, double value1);

  public double convertTo(CoreAngularUnit value0, double value1) {
    return nativeConvertTo(getHandle(), value0 != null ? value0.getHandle() : 0, value1);
  }

  private static native double nativeFromRadians(long handle, double value);

  public double fromRadians(double value) {
    // Both radian conversions run entirely in native code for this unit.
    return nativeFromRadians(getHandle(), value);
  }

  private static native double nativeToRadians(long handle, double value);

  public double toRadians(double value) {
    return nativeToRadians(getHandle(), value);
  }

  private static native int nativeGetAngularUnitId(long handle);

  public AngularUnitId getAngularUnitId() {
    // Maps the native integer back to an enum constant with AngularUnitId.fromValue, which
    // reverses the constructor's getValue().
    return AngularUnitId.fromValue(nativeGetAngularUnitId(getHandle()));
  }
}
