package com.esri.arcgisruntime.geometry;



import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreGeodesicSectorParameters;

/**
 * Represents the parameters necessary for creating a geodesic sector.
 */
public final class GeodesicSectorParameters {
  /**
   * Cached wrapper for the core center, built on the first getCenter call and reset to null by
   * setCenter.
   */
  private Point mCenter;
  /**
   * Single source of truth for every sector parameter. Only the center has a Java-side cache.
   */
  private final CoreGeodesicSectorParameters mCoreGeodesicSectorParameters;

  /**
   * Returns a GeodesicSectorParameters object with CoreGeodesicSectorParameters.
   *
   * @param coreGeodesicSectorParameters the CoreGeodesicSectorParameters object
   * @return a GeodesicSectorParameters object, or {@code null} if the input is {@code null}
   */
  public static GeodesicSectorParameters createFromInternal(CoreGeodesicSectorParameters coreGeodesicSectorParameters) {
    // Null in gives null out; the private constructor does not check for null itself.
    return coreGeodesicSectorParameters != null ? new GeodesicSectorParameters(coreGeodesicSectorParameters) : null;
  }

  /**
   * Constructor that defines a GeodesicSectorParameters object with default properties.
   */
  public GeodesicSectorParameters() {
    // All default values come from the core object, including the center and both units.
    this(new CoreGeodesicSectorParameters());
  }

  /**
   * Sets up the GeodesicSectorParameters using center, semi-axis 1 and 2, sector angle and the start direction as
   * required parameters.
   * <p>
   * Note: If using a different linear unit from meters, know that some properties in this object expect double values
   * which represent the linear unit distance. For example if Miles is the linear unit, 1.0 = 1 Mile and 10.0 = 10
   * Miles.
   *
   * @param center center of the geodesic sector
   * @param semiAxis1Length first radius/semi-axis of the geodesic sector. Unit of distance is the linear unit
   * @param semiAxis2Length second radius/semi-axis of the geodesic sector. Unit of distance is the linear unit
   * @param sectorAngle defines the angle of the sector. Unit of angle is the angular unit
   * @param startDirection starting direction of the sector. Unit of angle is the angular unit
   */
  public GeodesicSectorParameters(Point center, double semiAxis1Length, double semiAxis2Length, double sectorAngle,
                                  double startDirection) {
    // Validation runs in a static helper because this(...) must be the first statement of a
    // constructor.
    this(createCoreParameters(center, semiAxis1Length, semiAxis2Length, sectorAngle, startDirection));
  }

  /**
   * Sets up the GeodesicSectorParameters using center, semi-axis 1 and 2, sector angle and the start direction as
   * required parameters. You can also optionally customize the parameters.
   * <p>
   * Note: If using a different linear unit from meters, know that some properties in this object expect double values
   * which represent the linear unit distance. For example if Miles is the linear unit, 1.0 = 1 Mile and 10.0 = 10
   * Miles.
   * <p>
   * Note: The angular and linear units may be null; center and geometry type must not be null.
   *
   * @param axisDirection axis direction of the geodesic sector
   * @param angularUnit angular unit for the sector
   * @param center center of the geodesic sector
   * @param linearUnit linear unit for the sector
   * @param maxPointCount maximum number of points to return
   * @param maxSegmentLength Maximum segment length for GeometryType.POLYGON. Determined as the linear distance that a
   *                         segment could span.
   * @param geometryType Type of geometry to return
   * @param semiAxis1Length first radius/semi-axis of the geodesic sector. Unit of distance is the linear unit
   * @param semiAxis2Length second radius/semi-axis of the geodesic sector. Unit of distance is the linear unit
   * @param sectorAngle defines the angle of the sector. Unit of angle is the angular unit
   * @param startDirection starting direction of the sector. Unit of angle is the angular unit
   */
  public GeodesicSectorParameters(double axisDirection, AngularUnit angularUnit, Point center, LinearUnit linearUnit,
                                  long maxPointCount, double maxSegmentLength, GeometryType geometryType,
                                  double semiAxis1Length, double semiAxis2Length, double sectorAngle,
                                  double startDirection) {
    this(createCoreParametersWithUnits(axisDirection, angularUnit, center, linearUnit,
        maxPointCount, maxSegmentLength, geometryType,
        semiAxis1Length, semiAxis2Length, sectorAngle, startDirection));
  }

  /**
   * Center and geometry type are required. Null angular or linear units are forwarded to the core
   * as null. maxPointCount is a long here, while setMaxPointCount takes an int, so a count above
   * Integer.MAX_VALUE can only be given through this constructor.
   */
  private static CoreGeodesicSectorParameters createCoreParametersWithUnits(double axisDirection,
                                                                            AngularUnit angularUnit, Point center,
                                                                            LinearUnit linearUnit,
                                                                            long maxPointCount,
                                                                            double maxSegmentLength,
                                                                            GeometryType geometryType,
                                                                            double semiAxis1Length,
                                                                            double semiAxis2Length,
                                                                            double sectorAngle,
                                                                            double startDirection) {
    Preconditions.checkNotNull(center, "center");
    Preconditions.checkNotNull(geometryType, "geometryType");

    return new CoreGeodesicSectorParameters(axisDirection, angularUnit == null ? null : angularUnit.getInternal(),
        center.getInternal(), linearUnit == null ? null : linearUnit.getInternal(), maxPointCount,
        maxSegmentLength,
        CoreConverter.convert(geometryType),
        semiAxis1Length, semiAxis2Length, sectorAngle, startDirection);
  }

  /**
   * Only the center is checked. Semi-axis lengths, sector angle and start direction go to the core
   * unvalidated, with no range limits or normalisation on this side.
   */
  private static CoreGeodesicSectorParameters createCoreParameters(Point center, double semiAxis1Length,
                                                                   double semiAxis2Length, double sectorAngle,
                                                                   double startDirection) {
    Preconditions.checkNotNull(center, "center");

    return new CoreGeodesicSectorParameters(center.getInternal(), semiAxis1Length, semiAxis2Length, sectorAngle,
        startDirection);
  }

  /**
   * Every construction path stores the core object here; it is never replaced afterwards.
   */
  private GeodesicSectorParameters(CoreGeodesicSectorParameters coreGeodesicSectorParameters) {
    mCoreGeodesicSectorParameters = coreGeodesicSectorParameters;
  }

  /**
   * Gets the angular unit used when outputting a sector as a geometry.
   * <p>
   * The angular unit determines the unit type of the geodesic sector.
   *
   * @return The angular unit used when outputting a sector as a geometry
   */
  public AngularUnit getAngularUnit() {
    return AngularUnit.createFromInternal(mCoreGeodesicSectorParameters.getAngularUnit());
  }

  /**
   * Gets the axis direction angular measure of the sector in angular units.
   *
   * @return the axis direction angular measure of the sector in angular units
   */
  public double getAxisDirection() {
    return mCoreGeodesicSectorParameters.getAxisDirection();
  }

  /**
   * Gets the center of the sector.
   * <p>
   * Use {@link #setCenter(Point)} to set a value.
   *
   * @return the center of the sector
   */
  public Point getCenter() {
    // Built once from the core center and then reused until setCenter clears it.
    if (mCenter == null) {
      mCenter = Point.createFromInternal(mCoreGeodesicSectorParameters.getCenter());
    }

    return mCenter;
  }

  /**
   * Gets the output geometry type of the sector.
   * <p>
   * Use {@link #setGeometryType(GeometryType)} to set a value.
   *
   * @return the output geometry type of the sector
   */
  public GeometryType getGeometryType() {
    return CoreConverter.convert(mCoreGeodesicSectorParameters.getGeometryType());
  }

  /**
   * Return the object from internal.
   *
   * @return the internal
   */
  public CoreGeodesicSectorParameters getInternal() {
    // Public here, so code outside the package can reach and change the core object directly. Such
    // changes bypass the Java-side center cache.
    return mCoreGeodesicSectorParameters;
  }

  /**
   * Gets the linear unit used when outputting a sector as a geometry.
   * <p>
   * The linear unit determines the unit type of the geodesic sector. It should not be confused with the distance unit
   * of the spatial reference.
   *
   * @return The linear unit used when outputting a sector as a geometry
   */
  public LinearUnit getLinearUnit() {
    return LinearUnit.createFromInternal(mCoreGeodesicSectorParameters.getLinearUnit());
  }

  /**
   * Gets the maximum point count of the sector. Only applies if the output geometry type of the sector is a polygon.
   *
   * @return the maximum point count of the sector
   */
  public long getMaxPointCount() {
    // Returned as a long; the setter only accepts values within int range.
    return mCoreGeodesicSectorParameters.getMaxPointCount();
  }

  /**
   * Gets the maximum segment length of the sector.
   * <p>
   * The maximum segment length is only needed if the output geometry type of the sector is a polygon. The unit of
   * distance is the linear unit.
   *
   * @return the maximum segment length of the sector
   */
  public double getMaxSegmentLength() {
    return mCoreGeodesicSectorParameters.getMaxSegmentLength();
  }

  /**
   * Gets the angle which defines the entire sector.
   *
   * @return the angle which defines the entire sector
   */
  public double getSectorAngle() {
    return mCoreGeodesicSectorParameters.getSectorAngle();
  }

  /**
   * Gets the length of the first radius/semi-axis of the sector.
   * <p>
   * The linear unit determines the unit of distance for the first radius/semi-axis.
   *
   * @return the length of the first radius/semi-axis of the sector
   */
  public double getSemiAxis1Length() {
    return mCoreGeodesicSectorParameters.getSemiAxis1Length();
  }

  /**
   * Gets the length of the second radius/semi-axis of the sector.
   * <p>
   * The linear unit determines the unit of distance for the second radius/semi-axis.
   *
   * @return the length of the second radius/semi-axis of the sector
   */
  public double getSemiAxis2Length() {
    return mCoreGeodesicSectorParameters.getSemiAxis2Length();
  }

  /**
   * Gets the start direction of the sector.
   *
   * @return the start direction of the sector
   */
  public double getStartDirection() {
    return mCoreGeodesicSectorParameters.getStartDirection();
  }

  /**
   * Sets the angular unit used when outputting a sector as a geometry.
   * <p>
   * The angular unit determines the unit type of the geodesic sector.
   *
   * @param angularUnit The angular unit used when outputting a sector as a geometry
   */
  public void setAngularUnit(AngularUnit angularUnit) {
    // Null is rejected here, unlike in the full constructor, which forwards a null angular unit.
    Preconditions.checkNotNull(angularUnit, "angularUnit");

    mCoreGeodesicSectorParameters.setAngularUnit(angularUnit.getInternal());
  }

  /**
   * Sets the axis direction angular measure of the sector in angular units.
   *
   * @param axisDirection the axis direction angular measure of the sector in angular units
   */
  public void setAxisDirection(double axisDirection) {
    mCoreGeodesicSectorParameters.setAxisDirection(axisDirection);
  }

  /**
   * Sets the center of the sector.
   * <p>
   * Use {@link #getCenter()} to get the set value.
   *
   * @param center the center of the sector
   */
  public void setCenter(Point center) {
    Preconditions.checkNotNull(center, "center");

    mCoreGeodesicSectorParameters.setCenter(center.getInternal());
    // Cleared after the core is updated, so the next getCenter reflects the new center instead of
    // the cached old one.
    mCenter = null;
  }

  /**
   * Sets the output geometry type of the sector.
   * <p>
   * Use {@link #getGeometryType()} to get the set value.
   *
   * @param geometryType the output geometry type of the sector
   */
  public void setGeometryType(GeometryType geometryType) {
    Preconditions.checkNotNull(geometryType, "geometryType");

    mCoreGeodesicSectorParameters.setGeometryType(CoreConverter.convert(geometryType));
  }

  /**
   * Sets the linear unit used when outputting a sector as a geometry.
   * <p>
   * The linear unit determines the unit type of the geodesic sector. It should not be confused with the distance unit
   * of the spatial reference.
   *
   * @param linearUnit The linear unit used when outputting a sector as a geometry
   */
  public void setLinearUnit(LinearUnit linearUnit) {
    // Null is rejected here, unlike in the full constructor, which forwards a null linear unit.
    Preconditions.checkNotNull(linearUnit, "linearUnit");

    mCoreGeodesicSectorParameters.setLinearUnit(linearUnit.getInternal());
  }

  /**
   * Sets the maximum point count of the sector. Only applies if the output geometry type of the sector is a Polygon
   *
   * @param maxPointCount the maximum point count of the sector
   */
  public void setMaxPointCount(int maxPointCount) {
    // Takes an int even though the full constructor and getMaxPointCount use long.
    mCoreGeodesicSectorParameters.setMaxPointCount(maxPointCount);
  }

  /**
   * Sets the maximum segment length of the sector.
   * <p>
   * The maximum segment length is only needed if the output geometry type of the sector is a polygon. The unit of
   * distance is the linear unit.
   *
   * @param maxSegmentLength the maximum segment length of the sector
   */
  public void setMaxSegmentLength(double maxSegmentLength) {
    mCoreGeodesicSectorParameters.setMaxSegmentLength(maxSegmentLength);
  }

  /**
   * Sets the angle which defines the entire sector.
   *
   * @param sectorAngle the angle which defines the entire sector
   */
  public void setSectorAngle(double sectorAngle) {
    // Interpreted in the current angular unit, so changing the unit later changes what this number
    // means. The value is not range-checked here.
    mCoreGeodesicSectorParameters.setSectorAngle(sectorAngle);
  }

  /**
   * Sets the length of the first radius/semi-axis of the sector.
   * <p>
   * The linear unit determines the unit of distance for the first radius/semi-axis.
   *
   * @param semiAxis1Length the length of the first radius/semi-axis of the sector
   */
  public void setSemiAxis1Length(double semiAxis1Length) {
    mCoreGeodesicSectorParameters.setSemiAxis1Length(semiAxis1Length);
  }

  /**
   * Sets the length of the second radius/semi-axis of the sector.
   * <p>
   * The linear unit determines the unit of distance for the second radius/semi-axis.
   *
   * @param semiAxis2Length the length of the second radius/semi-axis of the sector
   */
  public void setSemiAxis2Length(double semiAxis2Length) {
    mCoreGeodesicSectorParameters.setSemiAxis2Length(semiAxis2Length);
  }

  /**
   * Sets the start direction of the sector.
   *
   * @param startDirection the start direction of the sector
   */
  public void setStartDirection(double startDirection) {
    // In the current angular unit, like the sector angle. The value is passed through without
    // normalisation.
    mCoreGeodesicSectorParameters.setStartDirection(startDirection);
  }
}
