package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreEnvelope;
import com.esri.arcgisruntime.internal.jni.CorePoint;

/**
 * A rectilinear extent defined by an upper left and a lower right coordinate.
 */
public final class Envelope extends Geometry {
  /**
   * This field and mCoreGeometry must reference the same core object. Every constructor sets both.
   */
  private final CoreEnvelope mCoreEnvelope;
  /**
   * Cached on first getCenter. No method in this class changes the core envelope, so the cached
   * point stays valid.
   */
  private Point mCenter;

  private static CorePoint toCorePoint(Point point) {
    // The message names "center" because only the center-based constructors use this helper. It
    // runs inside this(...), where no statement may come first.
    Preconditions.checkNotNull(point, "center");
    return point.getInternal();
  }

  protected Envelope(CoreEnvelope coreEnvelope) {
    // Sets the base field as well, so that Geometry methods and getInternal see this envelope.
    mCoreGeometry = coreEnvelope;
    mCoreEnvelope = coreEnvelope;
  }

  /**
   * Creates an Envelope from its internal representation.
   */
  public static Envelope createFromInternal(CoreEnvelope internal) {
    // A null core envelope gives null rather than a wrapper.
    return internal != null ? new Envelope(internal) : null;
  }

  /**
   * Gets the Envelope center.
   *
   * @return the center point
   */
  public Point getCenter() {
    if (mCenter == null) {
      mCenter = new Point(mCoreEnvelope.getCenter());
    }
    return mCenter;
  }

  /**
   * Gets the depth in the proper unit based on the spatial reference of the envelope.
   *
   * @return the depth
   */
  public double getDepth() {
    return mCoreEnvelope.getDepth();
  }

  @Override
  public GeometryDimension getDimension() {
    // Always AREA, even for an envelope of zero width or height.
    return GeometryDimension.AREA;
  }

  @Override
  public GeometryType getGeometryType() {
    return GeometryType.ENVELOPE;
  }

  /**
   * Gets the height in the proper unit based on the spatial reference of the envelope.
   *
   * @return the height
   */
  public double getHeight() {
    return mCoreEnvelope.getHeight();
  }

  /**
   * Gets the maximum M value.
   *
   * @return the maximum M value
   */
  public double getMMax() {
    return mCoreEnvelope.getMMax();
  }

  /**
   * Gets the minimum M value.
   *
   * @return the minimum M value
   */
  public double getMMin() {
    return mCoreEnvelope.getMMin();
  }

  /**
   * Gets the width in the proper unit based on the spatial reference of the envelope.
   *
   * @return the width
   */
  public double getWidth() {
    return mCoreEnvelope.getWidth();
  }

  /**
   * Gets the maximum X value.
   *
   * @return the maximum X value
   */
  public double getXMax() {
    return mCoreEnvelope.getXMax();
  }

  /**
   * Gets the minimum X value.
   *
   * @return the minimum X value
   */
  public double getXMin() {
    return mCoreEnvelope.getXMin();
  }

  /**
   * Gets the maximum Y value.
   *
   * @return the maximum Y value
   */
  public double getYMax() {
    return mCoreEnvelope.getYMax();
  }

  /**
   * Gets the minimum Y value.
   *
   * @return the minimum Y value
   */
  public double getYMin() {
    return mCoreEnvelope.getYMin();
  }

  /**
   * Gets the maximum Z value.
   *
   * @return the maximum Z value
   */
  public double getZMax() {
    return mCoreEnvelope.getZMax();
  }

  /**
   * Gets the minimum Z value.
   *
   * @return the minimum Z value
   */
  public double getZMin() {
    return mCoreEnvelope.getZMin();
  }

  @Override
  public String toString() {
    // The order is X and Y minimums, then maximums, then the Z range, then the M range. %f gives
    // six decimals in the default locale, so an xMin of 1 prints as 1.000000.
    return String
        .format("Envelope: [%f, %f, %f, %f], [%f, %f], [%f, %f]", getXMin(), getYMin(), getXMax(), getYMax(), getZMin(),
            getZMax(), getMMin(), getMMax());
  }

  @Override
  public CoreEnvelope getInternal() {
    // Returns the same object as mCoreEnvelope. The cast holds because every constructor stores a
    // CoreEnvelope there.
    return (CoreEnvelope) mCoreGeometry;
  }

  /**
   * Initializes a rectangular Envelope with the given minimum and maximum X, Y, and M coordinate values.
   *
   * @param xMin the minimum X coordinate (easting)
   * @param yMin the minimum Y coordinate (northing)
   * @param mMin the minimum M value
   * @param xMax the maximum X coordinate (easting)
   * @param yMax the maximum Y coordinate (northing)
   * @param mMax the maximum M value
   * @return a rectangular Envelope
   */
  public static Envelope createWithM(double xMin, double yMin, double mMin, double xMax, double yMax, double mMax) {
    // The order is all minimums, then all maximums, with M last in each group. The six-double
    // constructor below reads Z in those slots, so the two are not interchangeable.
    return new Envelope(CoreEnvelope.createWithM(xMin, yMin, mMin, xMax, yMax, mMax));
  }

  /**
   * Initializes a rectangular Envelope with the given minimum and maximum X, Y, M coordinate values and a
   * SpatialReference.
   *
   * @param xMin             the minimum X coordinate (easting)
   * @param yMin             the minimum Y coordinate (northing)
   * @param mMin             the minimum M value
   * @param xMax             the maximum X coordinate (easting)
   * @param yMax             the maximum Y coordinate (northing)
   * @param mMax             the maximum M value
   * @param spatialReference the spatial reference
   * @return a rectangular Envelope
   */
  public static Envelope createWithM(double xMin, double yMin, double mMin, double xMax, double yMax, double mMax,
      SpatialReference spatialReference) {
    // A null spatial reference is passed to the core as null.
    return new Envelope(CoreEnvelope
        .createWithM(xMin, yMin, mMin, xMax, yMax, mMax, spatialReference != null ? spatialReference.getInternal() : null));
  }

  /**
   * Initializes a rectangular Envelope with the given minimum and maximum X, Y, Z, and M coordinate values.
   *
   * @param xMin the minimum X coordinate (easting)
   * @param yMin the minimum Y coordinate (northing)
   * @param zMin the minimum Z value
   * @param mMin the minimum M value
   * @param xMax the maximum X coordinate (easting)
   * @param yMax the maximum Y coordinate (northing)
   * @param zMax the maximum Z value
   * @param mMax the maximum M value
   * @return a rectangular Envelope
   */
  public static Envelope createWithM(double xMin, double yMin, double zMin, double mMin, double xMax, double yMax,
      double zMax, double mMax) {
    // Eight doubles, with Z before M inside each group: xMin, yMin, zMin, mMin, then xMax, yMax,
    // zMax, mMax.
    return new Envelope(CoreEnvelope.createWithM(xMin, yMin, zMin, mMin, xMax, yMax, zMax, mMax));
  }

  /**
   * Initializes a rectangular Envelope with the given minimum and maximum X, Y, Z, M coordinate values and a
   * SpatialReference.
   *
   * @param xMin             the minimum X coordinate (easting)
   * @param yMin             the minimum Y coordinate (northing)
   * @param zMin             the minimum Z value
   * @param mMin             the minimum M value
   * @param xMax             the maximum X coordinate (easting)
   * @param yMax             the maximum Y coordinate (northing)
   * @param zMax             the maximum Z value
   * @param mMax             the maximum M value
   * @param spatialReference the spatial reference
   * @return a rectangular Envelope
   */
  public static Envelope createWithM(double xMin, double yMin, double zMin, double mMin, double xMax, double yMax,
      double zMax, double mMax, SpatialReference spatialReference) {
    return new Envelope(CoreEnvelope
        .createWithM(xMin, yMin, zMin, mMin, xMax, yMax, zMax, mMax, spatialReference != null ? spatialReference.getInternal() : null));
  }

  /**
   * Initializes a rectangular Envelope from two Points that represent the upper left and lower right corners of the
   * Envelope.
   *
   * @param upperLeft  the upper-left corner
   * @param lowerRight the lower-right corner
   */
  public Envelope(Point upperLeft, Point lowerRight) {
    // The exception names are "point1" and "point2", not the parameter names.
    Preconditions.checkNotNull(upperLeft, "point1");
    Preconditions.checkNotNull(lowerRight, "point2");
    // This constructor assigns the final field directly instead of calling this(...). The base
    // field must then be set to the same object.
    mCoreEnvelope = new CoreEnvelope(upperLeft.getInternal(), lowerRight.getInternal());
    mCoreGeometry = mCoreEnvelope;
  }

  /**
   * Instantiates a flat rectangular envelope with a specified center X, Y value and width and height.
   *
   * @param center the center
   * @param width  the width
   * @param height the height
   */
  public Envelope(Point center, double width, double height) {
    // The null check runs inside toCorePoint because this(...) must be the first statement.
    this(new CoreEnvelope(toCorePoint(center), width, height));
  }

  /**
   * Instantiates a 3D rectangular envelope with a specified center X, Y, Z value and width, height, depth.
   *
   * @param center the center
   * @param width  the width
   * @param height the height
   * @param depth  the depth
   */
  public Envelope(Point center, double width, double height, double depth) {
    this(new CoreEnvelope(toCorePoint(center), width, height, depth));
  }

  /**
   * Instantiates a flat rectangular envelope for the specified minimum and maximum X, Y values.
   *
   * @param xMin the minimum X coordinate (easting)
   * @param yMin the minimum Y coordinate (northing)
   * @param xMax the maximum X coordinate (easting)
   * @param yMax the maximum Y coordinate (northing)
   */
  public Envelope(double xMin, double yMin, double xMax, double yMax, SpatialReference spatialReference) {
    // The four doubles are the X and Y minimum and maximum, not a center with width and height. A
    // null spatial reference passes through as null.
    this(new CoreEnvelope(xMin, yMin, xMax, yMax, spatialReference != null ? spatialReference.getInternal() : null));
  }

  /**
   * Instantiates a 3D rectangular envelope for the specified minimum and maximum X, Y, Z coordinate values.
   *
   * @param xMin the minimum X coordinate (easting)
   * @param yMin the minimum Y coordinate (northing)
   * @param zMin the minimum Z value
   * @param xMax the maximum X coordinate (easting)
   * @param yMax the maximum Y coordinate (northing)
   * @param zMax the maximum Z value
   */
  public Envelope(double xMin, double yMin, double zMin, double xMax, double yMax, double zMax,
      SpatialReference spatialReference) {
    // The six doubles are the X, Y and Z minimums followed by the maximums. M stays unset; use
    // createWithM for M.
    this(new CoreEnvelope(xMin, yMin, zMin, xMax, yMax, zMax, (spatialReference != null ? spatialReference.getInternal() : null)));
  }
}
