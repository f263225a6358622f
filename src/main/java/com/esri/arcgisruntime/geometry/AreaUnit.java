package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreAreaUnit;
import com.esri.arcgisruntime.internal.jni.CoreLinearUnit;

/**
 * Represents a unit of surface area, such as square cm and square feet.
 */
public final class AreaUnit extends Unit {
  private final CoreAreaUnit mCoreAreaUnit;

  private static CoreAreaUnit createCoreAreaUnit(AreaUnitId unitId) {
    if (unitId == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "unitId"));
    }
    // OTHER has no core id to build from, so it throws here. It can still come back from
    // getAreaUnitId for wrapped core units.
    if (unitId == AreaUnitId.OTHER) {
      throw new IllegalArgumentException(String.format("unitId cannot be AreaUnitId.OTHER"));
    }
    return new CoreAreaUnit(CoreConverter.toCoreAreaUnitId(unitId));
  }

  private static CoreAreaUnit createCoreAreaUnitFromLinear(LinearUnit linearUnit) {
    if (linearUnit == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "linearUnit"));
    }
    // The area unit is derived from the linear unit's core object, for example square feet from
    // feet. The cast expects a LinearUnit to always hold a CoreLinearUnit in mCoreUnit.
    return new CoreAreaUnit((CoreLinearUnit) linearUnit.mCoreUnit);
  }

  /**
   * Returns an Area Unit given a CoreAreaUnit. May return null if unit is null.
   */
  public static AreaUnit createFromInternal(CoreAreaUnit unit) {
    // A null core unit gives null rather than a wrapper, so callers must check the result.
    return unit != null ? new AreaUnit(unit) : null;
  }

  /**
   * Initializes a new AreaUnit with a unit id.
   *
   * @param unitId the unit id
   */
  public AreaUnit(AreaUnitId unitId) {
    super(createCoreAreaUnit(unitId));
    // The cast holds because createCoreAreaUnit only returns a CoreAreaUnit, which super stored in
    // mCoreUnit.
    mCoreAreaUnit = (CoreAreaUnit) mCoreUnit;
  }

  private AreaUnit(CoreAreaUnit unit) {
    super(unit);
    mCoreAreaUnit = unit;
  }

  /**
   * Instantiates an AreaUnit from a LinearUnit.
   *
   * @param linearUnit the linear unit
   */
  public AreaUnit(LinearUnit linearUnit) {
    super(createCoreAreaUnitFromLinear(linearUnit));
    // The cast holds because createCoreAreaUnitFromLinear always returns a CoreAreaUnit.
    mCoreAreaUnit = (CoreAreaUnit) mCoreUnit;
  }

  /**
   * Converts from one unit to another.
   *
   * @param fromUnit one unit
   * @param amount   the value to convert
   * @return the value, converted to the unit calling convertFrom
   */
  public double convertFrom(AreaUnit fromUnit, double amount) {
    if (fromUnit == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "fromUnit"));
    }
    // Both units must be area units. Mixing in a LinearUnit requires first building an AreaUnit
    // from it.
    return mCoreAreaUnit.convertFrom(fromUnit.mCoreAreaUnit, amount);
  }

  /**
   * Converts this AreaUnit to another.
   *
   * @param toUnit one unit
   * @param amount   the value to convert
   * @return the value, converted to the unit
   */
  public double convertTo(AreaUnit toUnit, double amount) {
    if (toUnit == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "toUnit"));
    }
    return mCoreAreaUnit.convertTo(toUnit.mCoreAreaUnit, amount);
  }

  /**
   * Converts square meters into this AreaUnit type.
   *
   * @param amount the area value to convert, in square meters
   * @return the square meter value, in this AreaUnit
   */
  public double fromSquareMeters(double amount) {
    return mCoreAreaUnit.fromSquareMeters(amount);
  }

  /**
   * Returns an id for this area unit.
   *
   * @return the id corresponding to this area unit
   */
  public AreaUnitId getAreaUnitId() {
    return CoreConverter.toAreaUnitId(mCoreAreaUnit.getAreaUnitId());
  }

  /**
   * Converts a value using this AreaUnit into a value in square meters.
   *
   * @param amount the area value to convert
   * @return the value, converted to square meters
   */
  public double toSquareMeters(double amount) {
    return mCoreAreaUnit.toSquareMeters(amount);
  }

  @Override
  public CoreAreaUnit getInternal() {
    return mCoreAreaUnit;
  }
}
