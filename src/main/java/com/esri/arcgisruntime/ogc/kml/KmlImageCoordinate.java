package com.esri.arcgisruntime.ogc.kml;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreKMLImageCoordinate;

/**
 * KML image coordinate used to specify a coordinate within an image and associate it with a unit system.
 * 
 * @see KmlIconStyle
 */
public final class KmlImageCoordinate {

  /**
   * The class has no setters; all values are read through this core object.
   */
  private final CoreKMLImageCoordinate mCoreKMLImageCoordinate;

  /**
   * Creates a KML image coordinate with the specified coordinates and unit types.
   * 
   * @param x An x-value.
   * @param y A y-value.
   * @param xUnitsType A unit type for the x-value.
   * @param yUnitsType A unit type for the y-value.
   * @throws IllegalArgumentException if {@code xUnitsType} or {@code yUnitsType} are {@code null}.
   */
  public KmlImageCoordinate(double x, double y, KmlUnitsType xUnitsType, KmlUnitsType yUnitsType) {
    // Checks run in a static helper because this(...) must be the first statement of the
    // constructor.
    this(createCoreCoordinate(x, y, xUnitsType, yUnitsType));
  }

  private KmlImageCoordinate(CoreKMLImageCoordinate coreKMLImageCoordinate) {
    mCoreKMLImageCoordinate = coreKMLImageCoordinate;
  }

  private static CoreKMLImageCoordinate createCoreCoordinate(double x, double y, KmlUnitsType xUnitsType,
      KmlUnitsType yUnitsType) {
    // Only the unit types are checked. x and y go to the core as given, so any double is accepted.
    Preconditions.checkValid(xUnitsType, "xUnitsType");
    Preconditions.checkValid(yUnitsType, "yUnitsType");
    return new CoreKMLImageCoordinate(x, y, CoreConverter.convert(xUnitsType), CoreConverter.convert(yUnitsType));
  }

  /**
   * Creates a KML image coordinate object from its corresponding internal core object.
   * 
   * @param coreKMLImageCoordinate A core KML image coordinate object.
   * @return A KML image coordinate object.
   */
  public static KmlImageCoordinate createFromInternal(CoreKMLImageCoordinate coreKMLImageCoordinate) {
    // Each call builds a new wrapper. Null in gives null out.
    return (coreKMLImageCoordinate != null) ? new KmlImageCoordinate(coreKMLImageCoordinate) : null;
  }

  /**
   * Gets the internal object.
   * 
   * @return A core KML image coordinate object.
   */
  public CoreKMLImageCoordinate getInternal() {
    return mCoreKMLImageCoordinate;
  }

  /**
   * Gets the x-coordinate as defined by {@link #getXUnits() unitType}.
   * 
   * @return The x-coordinate as defined by {@code unitType}.
   */
  public double getX() {
    return mCoreKMLImageCoordinate.c();
  }

  /**
   * Gets the units to use for {@link #getX()}.
   * 
   * @return The units to use for {@code getX}.
   */
  public KmlUnitsType getXUnits() {
    return CoreConverter.convert(mCoreKMLImageCoordinate.d());
  }

  /**
   * Gets the y-coordinate as defined by {@link #getYUnits() unitType}.
   * 
   * @return The y-coordinate as defined by {@code unitType}.
   */
  public double getY() {
    return mCoreKMLImageCoordinate.e();
  }

  /**
   * Gets the units to use for {@link #getY()}.
   * 
   * @return The units to use for {@code getY}.
   */
  public KmlUnitsType getYUnits() {
    return CoreConverter.convert(mCoreKMLImageCoordinate.f());
  }

}
