package com.esri.arcgisruntime.geometry;



import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreGeodesicEllipseParameters;

/**
 * Represents the parameters necessary for creating a geodesic ellipse.
 */
public final class GeodesicEllipseParameters {
  /**
   * Cached wrapper for the core center, built on the first getCenter call. setCenter resets it to
   * null so the next read rebuilds it from the core value.
   */
  private Point mCenter;
  /**
   * Holds every parameter value. Apart from the center cache, all getters and setters read or
   * write this object directly, so nothing else can go stale.
   */
  private final CoreGeodesicEllipseParameters mCoreGeodesicEllipseParameters;

  /**
   * Returns a GeodesicEllipseParameters object with CoreGeodesicEllipseParameters.
   *
   * @param coreGeodesicEllipseParameters the CoreGeodesicEllipseParameters object
   * @return a GeodesicEllipseParameters object, or {@code null} if the input is {@code null}
   */
  public static GeodesicEllipseParameters createFromInternal(CoreGeodesicEllipseParameters coreGeodesicEllipseParameters) {
    // Null in gives null out, so callers converting an optional core value need no check of their
    // own. The private constructor itself does no null check.
    return coreGeodesicEllipseParameters != null ? new GeodesicEllipseParameters(coreGeodesicEllipseParameters) : null;
  }

  /**
   * Constructor that sets up a GeodesicEllipseParameters object with default properties.
   */
  public GeodesicEllipseParameters() {
    // All default values come from the core object; nothing is set on the Java side.
    this(new CoreGeodesicEllipseParameters());
  }

  /**
   * Sets up the GeodesicEllipseParameters object using the required properties with everything else set to default.
   *
   * @param center center of the geodesic ellipse
   * @param semiAxis1Length first radius/semi-axis of the geodesic ellipse. Unit of distance is the linear unit
   * @param semiAxis2Length second radius/semi-axis of the geodesic ellipse. Unit of distance is the linear unit
   */
  public GeodesicEllipseParameters(Point center, double semiAxis1Length, double semiAxis2Length) {
    // The null check lives in a static helper because this(...) must be the first statement, so no
    // check can be written before it.
    this(createCoreParameters(center, semiAxis1Length, semiAxis2Length));
  }

  /**
   * Sets up the GeodesicEllipseParameters using center, semi-axis 1 and 2 as required parameters. You can also
   * optionally customize the parameters.
   * <p>
   * Note: If using a different linear unit from meters, know that some properties in this object expect double values
   * which represent the linear unit distance. For example if Miles is the linear unit, 1.0 = 1 Mile and 10.0 = 10
   * Miles.
   * <p>
   * Note: The angular and linear units may be null; center and geometry type must not be null.
   *
   * @param axisDirection axis direction of the geodesic ellipse.
   * @param angularUnit angular unit for the ellipse
   * @param center center of the geodesic ellipse
   * @param linearUnit linear unit for the ellipse
   * @param maxPointCount maximum number of points to return
   * @param maxSegmentLength Maximum segment length for GeometryType.POLYGON. Determined as the linear distance that a
   *                         segment could span.
   * @param geometryType Type of geometry to return
   * @param semiAxis1Length first radius/semi-axis of the geodesic ellipse. Unit of distance is the linear unit
   * @param semiAxis2Length second radius/semi-axis of the geodesic ellipse. Unit of distance is the linear unit
   */
  public GeodesicEllipseParameters(double axisDirection, AngularUnit angularUnit, Point center, LinearUnit linearUnit,
                                   int maxPointCount, double maxSegmentLength, GeometryType geometryType,
                                   double semiAxis1Length, double semiAxis2Length) {
    this(createCoreParametersWithUnits(axisDirection, angularUnit,
                                       center, linearUnit,
                                       maxPointCount, maxSegmentLength,
                                       geometryType, semiAxis1Length, semiAxis2Length));
  }

  /**
   * Center and geometry type are required. A null unit is passed to the core as null rather than
   * rejected. Since setAngularUnit and setLinearUnit reject null, this constructor is the only way
   * to give a null unit. maxPointCount is an int here, while getMaxPointCount returns a long.
   */
  private static CoreGeodesicEllipseParameters createCoreParametersWithUnits(double axisDirection,
                                                                             AngularUnit angularUnit,
                                                                             Point center, LinearUnit linearUnit,
                                                                             int maxPointCount,
                                                                             double maxSegmentLength,
                                                                             GeometryType geometryType,
                                                                             double semiAxis1Length,
                                                                             double semiAxis2Length) {
    Preconditions.checkNotNull(center, "center");
    Preconditions.checkNotNull(geometryType, "geometryType");

    return new CoreGeodesicEllipseParameters(axisDirection, angularUnit == null ? null : angularUnit.getInternal(),
        center.getInternal(), linearUnit == null ? null : linearUnit.getInternal(), maxPointCount,
        maxSegmentLength, CoreConverter.convert(geometryType), semiAxis1Length, semiAxis2Length);
  }

  /**
   * Only the center is checked. Both semi-axis lengths reach the core exactly as given, so zero,
   * negative or NaN lengths are left for the core to handle.
   */
  private static CoreGeodesicEllipseParameters createCoreParameters(Point center, double semiAxis1Length,
                                                                    double semiAxis2Length) {
    Preconditions.checkNotNull(center, "center");

    return new CoreGeodesicEllipseParameters(center.getInternal(), semiAxis1Length, semiAxis2Length);
  }

  /**
   * The only place the core object is stored. Every public constructor and createFromInternal end
   * here.
   */
  private GeodesicEllipseParameters(CoreGeodesicEllipseParameters coreGeodesicEllipseParameters) {
    mCoreGeodesicEllipseParameters = coreGeodesicEllipseParameters;
  }

  /**
   * Gets an internal representation of ellipse parameters.
   *
   * @return internal representation of ellipse parameters
   */
  CoreGeodesicEllipseParameters getInternal() {
    return mCoreGeodesicEllipseParameters;
  }

  /**
   * Gets the angular unit used when outputting an ellipse as a geometry.
   * <p>
   * The angular unit determines the unit type of the geodesic ellipse.
   *
   * @return The angular unit used when outputting ellipse as a geometry
   */
  public AngularUnit getAngularUnit() {
    return AngularUnit.createFromInternal(mCoreGeodesicEllipseParameters.getAngularUnit());
  }

  /**
   * Gets the axis direction angular measure of ellipse in angular units.
   *
   * @return the axis direction angular measure of ellipse in angular units
   */
  public double getAxisDirection() {
    return mCoreGeodesicEllipseParameters.getAxisDirection();
  }

  /**
   * Gets the center of the ellipse.
   * <p>
   * Use {@link #setCenter(Point)} to set a value.
   *
   * @return the center of the ellipse
   */
  public Point getCenter() {
    // Wraps the core center once. Later calls return the same Point instance until setCenter
    // clears the cache.
    if (mCenter == null) {
      mCenter = Point.createFromInternal(mCoreGeodesicEllipseParameters.getCenter());
    }

    return mCenter;
  }

  /**
   * Gets the output geometry type of the ellipse.
   * <p>
   * Use {@link #setGeometryType(GeometryType)} to set a value.
   *
   * @return the output geometry type of the ellipse
   */
  public GeometryType getGeometryType() {
    return CoreConverter.convert(mCoreGeodesicEllipseParameters.getGeometryType());
  }

  /**
   * Gets the linear unit used when outputting an ellipse as a geometry.
   * <p>
   * The linear unit determines the unit type of the geodesic ellipse. It should not be confused with the distance unit
   * of the spatial reference.
   *
   * @return The linear unit used when outputting an ellipse as a geometry
   */
  public LinearUnit getLinearUnit() {
    return LinearUnit.createFromInternal(mCoreGeodesicEllipseParameters.getLinearUnit());
  }

  /**
   * Gets the maximum point count of the ellipse. Only applies if the output geometry type of the ellipse is Polygon.
   *
   * @return the maximum point count of the ellipse
   */
  public long getMaxPointCount() {
    // Returned as a long even though the constructor and setMaxPointCount accept only an int.
    return mCoreGeodesicEllipseParameters.getMaxPointCount();
  }

  /**
   * Gets the maximum segment length of the ellipse.
   * <p>
   * The maximum segment length is only needed if the output geometry type of the ellipse is a polygon. The unit of
   * distance is the linear unit.
   *
   * @return the maximum segment length of the ellipse
   */
  public double getMaxSegmentLength() {
    return mCoreGeodesicEllipseParameters.getMaxSegmentLength();
  }

  /**
   * Gets the length of the first radius/semi-axis of the ellipse.
   *
   * @return the length of the first radius/semi-axis of the ellipse
   */
  public double getSemiAxis1Length() {
    return mCoreGeodesicEllipseParameters.getSemiAxis1Length();
  }

  /**
   * Gets the length of the second radius/semi-axis of the ellipse.
   *
   * @return the length of the second radius/semi-axis of the ellipse
   */
  public double getSemiAxis2Length() {
    return mCoreGeodesicEllipseParameters.getSemiAxis2Length();
  }

  /**
   * Sets the angular unit used when outputting an ellipse as a geometry.
   * <p>
   * The angular unit determines the unit type of the geodesic ellipse.
   *
   * @param angularUnit The angular unit used when outputting an ellipse as a geometry
   */
  public void setAngularUnit(AngularUnit angularUnit) {
    // Null is rejected here, unlike in the full constructor, which allows a null angular unit.
    Preconditions.checkNotNull(angularUnit, "angularUnit");

    mCoreGeodesicEllipseParameters.setAngularUnit(angularUnit.getInternal());
  }

  /**
   * Sets the axis direction angular measure of ellipse in angular units.
   *
   * @param axisDirection the axis direction angular measure of ellipse in angular units
   */
  public void setAxisDirection(double axisDirection) {
    mCoreGeodesicEllipseParameters.setAxisDirection(axisDirection);
  }

  /**
   * Sets the center of the ellipse.
   * <p>
   * Use {@link #getCenter()} to get the set value.
   *
   * @param center the center of the ellipse
   */
  public void setCenter(Point center) {
    Preconditions.checkNotNull(center, "center");

    mCoreGeodesicEllipseParameters.setCenter(center.getInternal());
    // Cleared after the core is updated, so getCenter does not keep returning the previous center.
    mCenter = null;
  }

  /**
   * Sets the output geometry type of the ellipse.
   * <p>
   * Use {@link #getGeometryType()} to get the set value.
   *
   * @param geometryType the output geometry type of the ellipse
   */
  public void setGeometryType(GeometryType geometryType) {
    Preconditions.checkNotNull(geometryType, "geometryType");

    mCoreGeodesicEllipseParameters.setGeometryType(CoreConverter.convert(geometryType));
  }

  /**
   * Sets the linear unit used when outputting an ellipse as a geometry.
   * <p>
   * The linear unit determines the unit type of the geodesic ellipse. It should not be confused with the distance unit
   * of the spatial reference.
   *
   * @param linearUnit The linear unit used when outputting an ellipse as a geometry
   */
  public void setLinearUnit(LinearUnit linearUnit) {
    // Null is rejected here even though the full constructor accepts a null linear unit.
    Preconditions.checkNotNull(linearUnit, "linearUnit");

    mCoreGeodesicEllipseParameters.setLinearUnit(linearUnit == null ? null : linearUnit.getInternal());
  }

  /**
   * Sets the maximum point count of the ellipse. Only applies if the output geometry type of the ellipse is Polygon.
   *
   * @param maxPointCount the maximum point count of the ellipse
   */
  public void setMaxPointCount(int maxPointCount) {
    mCoreGeodesicEllipseParameters.setMaxPointCount(maxPointCount);
  }

  /**
   * Sets the maximum segment length of the ellipse.
   * <p>
   * The maximum segment length is only needed if the output geometry type of the ellipse is a polygon. The unit of
   * distance is the linear unit.
   *
   * @param maxSegmentLength the maximum segment length of the ellipse
   */
  public void setMaxSegmentLength(double maxSegmentLength) {
    mCoreGeodesicEllipseParameters.setMaxSegmentLength(maxSegmentLength);
  }

  /**
   * Sets the length of the first radius/semi-axis of the ellipse.
   *
   * @param semiAxis1Length the length of the first radius/semi-axis of the ellipse
   */
  public void setSemiAxis1Length(double semiAxis1Length) {
    mCoreGeodesicEllipseParameters.setSemiAxis1Length(semiAxis1Length);
  }

  /**
   * Sets the length of the second radius/semi-axis of the ellipse.
   *
   * @param semiAxis2Length the length of the second radius/semi-axis of the ellipse
   */
  public void setSemiAxis2Length(double semiAxis2Length) {
    mCoreGeodesicEllipseParameters.setSemiAxis2Length(semiAxis2Length);
  }
}
