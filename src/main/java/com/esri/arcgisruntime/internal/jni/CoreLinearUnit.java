/*
 * Wraps a native linear unit and converts lengths through it, either against another linear unit
 * or against meters. A unit can be built from a unit id or from an area unit, or wrapped around an
 * existing handle by fromPointer. Every conversion is done by native code; this class only passes
 * handles and numbers across.
 */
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

  protected CoreLinearUnit() {
  }

  /**
   * Sends this unit's handle, the other unit's handle and the value to native code. A null
   * linearUnit is sent as 0 rather than rejected.
   */
  public double convertFrom(CoreLinearUnit linearUnit, double value) {
    return nativeConvertFrom(getHandle(), linearUnit != null ? linearUnit.getHandle() : 0, value);
  }

  public double convertTo(CoreLinearUnit linearUnit, double value) {
    return nativeConvertTo(getHandle(), linearUnit != null ? linearUnit.getHandle() : 0, value);
  }

  /**
   * Only this unit's handle and the value cross to native code; no second unit is involved.
   */
  public double fromMeters(double value) {
    return nativeFromMeters(getHandle(), value);
  }

  /**
   * The native number goes through CoreLinearUnitId.fromValue, so 4 reads back as METERS and a
   * number outside 0 to 9 throws.
   */
  public CoreLinearUnitId getLinearUnitId() {
    return CoreLinearUnitId.fromValue(nativeGetLinearUnitId(getHandle()));
  }

  public double toMeters(double value) {
    return nativeToMeters(getHandle(), value);
  }

  /**
   * Builds the unit from an area unit's handle; a null area unit is passed as 0.
   */
  public CoreLinearUnit(CoreAreaUnit areaUnit) {
    handle = nativeCreateWithAreaUnit(areaUnit != null ? areaUnit.getHandle() : 0);
  }

  /**
   * unitId is dereferenced before the native call, so a null id throws NullPointerException. For
   * example, CoreLinearUnitId.FEET sends 1.
   */
  public CoreLinearUnit(CoreLinearUnitId unitId) {
    handle = nativeCreateWithUnitId(unitId.getValue());
  }

  private static native double nativeConvertFrom(long handle, long linearUnit, double value);
  private static native double nativeConvertTo(long handle, long linearUnit, double value);
  private static native double nativeFromMeters(long handle, double value);
  private static native int nativeGetLinearUnitId(long handle);
  private static native double nativeToMeters(long handle, double value);
  private static native long nativeCreateWithAreaUnit(long areaUnit);
  private static native long nativeCreateWithUnitId(int unitId);
}
