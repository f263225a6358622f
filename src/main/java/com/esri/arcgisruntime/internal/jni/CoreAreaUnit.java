/*
 * Wraps a native area unit, created either from an AreaUnitId2 value or from a linear unit
 * wrapper. fromHandle adopts an existing handle instead. All conversions run in native code using
 * this unit's handle, and the other unit's handle where one is involved.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreAreaUnit extends CoreUnit {
  private CoreAreaUnit() {
  }

  public static CoreAreaUnit fromHandle(long handle) {
    CoreAreaUnit result;
    if (handle != 0) {
      result = new CoreAreaUnit();
      // Any handle already set is released through CoreUnit.nativeDestroy before the given handle
      // is adopted.
      if (result.handle != 0) {
        CoreUnit.nativeDestroy(result.handle);
      }
      result.handle = handle;
    } else {
      result = null;
    }
    return result;
  }

  private static native double nativeConvertFrom(long obj, long otherUnit, double value);
  private static native double nativeConvertTo(long obj, long otherUnit, double value);
  private static native long nativeCreate(int areaUnitId);
  private static native long nativeCreateFromLinearUnit(long linearUnit);
  private static native double nativeFromSquareMeters(long obj, double areaSquareMeters);
  private static native int nativeGetAreaUnitId(long obj);
  private static native double nativeToSquareMeters(long obj, double value);

  public CoreAreaUnit(AreaUnitId2 areaUnitId) {
    // The enum's integer value is sent to native code; a null id throws NullPointerException
    // before any native call.
    handle = nativeCreate(areaUnitId.getValue());
  }

  public CoreAreaUnit(CoreLinearUnit lengthUnit) {
    // A null linear unit is passed to native code as handle 0.
    handle = nativeCreateFromLinearUnit(lengthUnit != null ? lengthUnit.getHandle() : 0);
  }

  public double convertFrom(CoreAreaUnit from, double value) {
    // This unit's handle and the other unit's handle both go to native code, with a null unit sent
    // as 0; convertTo below does the same.
    return nativeConvertFrom(getHandle(), (from != null) ? from.getHandle() : 0, value);
  }

  public double convertTo(CoreAreaUnit to, double value) {
    return nativeConvertTo(getHandle(), (to != null) ? to.getHandle() : 0, value);
  }

  public double fromSquareMeters(double areaSquareMeters) {
    // Square metres are the fixed reference unit; toSquareMeters below converts in the opposite
    // direction.
    return nativeFromSquareMeters(getHandle(), areaSquareMeters);
  }

  public AreaUnitId2 getAreaUnitId() {
    // The native integer id is mapped back to the enum with AreaUnitId2.fromValue.
    return AreaUnitId2.fromValue(nativeGetAreaUnitId(getHandle()));
  }

  public double toSquareMeters(double areaSquareUnits) {
    return nativeToSquareMeters(getHandle(), areaSquareUnits);
  }
}
