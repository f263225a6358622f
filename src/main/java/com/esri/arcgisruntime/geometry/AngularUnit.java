package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreAngularUnit;

/**
 * Represents an angular unit of measurement, such as a degree or a radian.
 */
public final class AngularUnit extends Unit {
  /**
   * A typed copy of the core unit, so that conversions and getInternal need no cast of the base
   * field. It is the same object that was passed to the superclass.
   */
  private final CoreAngularUnit mCoreAnglarUnit;

  private static CoreAngularUnit createCoreAngularUnit(AngularUnitId unitId) {
    if (unitId == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "unitId"));
    }
    // OTHER has no core id to build from, so it is rejected here. It can still come back from
    // getAngularUnitId for units built through createFromInternal.
    if (unitId == AngularUnitId.OTHER) {
      throw new IllegalArgumentException("unitId cannot be AngularUnitId.OTHER");
    }
    return new CoreAngularUnit(CoreConverter.toCoreAngularUnitId(unitId));
  }

  /**
   * Returns an Angular Unit given a CoreAngularUnit. May return null if unit is null.
   */
  public static AngularUnit createFromInternal(CoreAngularUnit unit) {
    // A null core unit gives null rather than a wrapper, so callers must check the result.
    return unit != null ? new AngularUnit(unit) : null;
  }

  private AngularUnit(CoreAngularUnit unit) {
    super(unit);
    mCoreAnglarUnit = unit;
  }

  /**
   * Initializes a new angular unit with a unit id.
   *
   * @param unitId the angular unit id
   */
  public AngularUnit(AngularUnitId unitId) {
    super(createCoreAngularUnit(unitId));
    // The cast holds because createCoreAngularUnit only returns a CoreAngularUnit, and that object
    // is what super stored in mCoreUnit.
    mCoreAnglarUnit = (CoreAngularUnit) mCoreUnit;
  }

  /**
   * Converts from one unit to another.
   *
   * @param fromUnit one unit
   * @param amount   the value to convert
   * @return the value, converted to the unit calling convertFrom
   */
  public double convertFrom(AngularUnit fromUnit, double amount) {
    if (fromUnit == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "fromUnit"));
    }
    // Both sides are core angular units. Cross-kind conversion is impossible because the parameter
    // type is AngularUnit.
    return mCoreAnglarUnit.convertFrom(fromUnit.mCoreAnglarUnit, amount);
  }

  /**
   * Converts this AngularUnit to another.
   *
   * @param toUnit one unit
   * @param amount   the value to convert
   * @return the value, converted to the unit
   */
  public double convertTo(AngularUnit toUnit, double amount) {
    if (toUnit == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "toUnit"));
    }
    return mCoreAnglarUnit.convertTo(toUnit.mCoreAnglarUnit, amount);
  }

  /**
   * Converts radians into a value in this AngularUnit.
   *
   * @param radians the value to convert, in radians
   * @return the radian value, in this AngularUnit
   */
  public double fromRadians(double radians) {
    return mCoreAnglarUnit.fromRadians(radians);
  }

  /**
   * Returns an id for this angular unit.
   *
   * @return the id corresponding to this angular unit
   */
  public AngularUnitId getAngularUnitId() {
    return CoreConverter.toAngularUnitId(mCoreAnglarUnit.getAngularUnitId());
  }

  /**
   * Converts a value using this AngularUnit into a value in radians.
   *
   * @param amount the angular value to convert
   * @return the value, converted to radians
   */
  public double toRadians(double amount) {
    return mCoreAnglarUnit.toRadians(amount);
  }

  @Override
  public CoreAngularUnit getInternal() {
    return mCoreAnglarUnit;
  }
}
