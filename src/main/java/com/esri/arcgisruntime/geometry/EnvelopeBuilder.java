package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreEnvelope;
import com.esri.arcgisruntime.internal.jni.CoreEnvelopeBuilder;

/**
 * A builder that contains the XY coordinates of an envelope in a spatial reference. Coordinate pairs for the minimum X,
 * Y, Z, and M values and maximum X, Y, Z, and M values are included in the envelope.
 */
public final class EnvelopeBuilder extends GeometryBuilder {
  private final CoreEnvelopeBuilder mCoreEnvelopeBuilder;
  /**
   * Cached center. setDirty clears it, so every mutator that moves the extent must call setDirty.
   */
  private Point mCenterPoint;

  /**
   * These static helpers exist so that the null check on center can run before this(...).
   */
  private static CoreEnvelopeBuilder createCoreEnvelopeBuilder(Point center, double width, double height) {
    Preconditions.checkNotNull(center, "center");
    return new CoreEnvelopeBuilder(center.getInternal(), width, height);
  }

  private static CoreEnvelopeBuilder createCoreEnvelopeBuilderWithDepth(Point center, double width, double height,
      double depth) {
    Preconditions.checkNotNull(center, "center");
    return new CoreEnvelopeBuilder(center.getInternal(), width, height, depth);
  }

  /**
   * No null check. The core builder is shared with GeometryBuilder through super and kept here
   * typed.
   */
  protected EnvelopeBuilder(CoreEnvelopeBuilder coreEnvelopeBuilder) {
    super(coreEnvelopeBuilder);
    mCoreEnvelopeBuilder = coreEnvelopeBuilder;
  }

  /**
   * Creates an EnvelopeBuilder from its internal representation.
   */
  public static EnvelopeBuilder createFromInternal(CoreEnvelopeBuilder internal) {
    // A null core builder gives null rather than a wrapper.
    return internal != null ? new EnvelopeBuilder(internal) : null;
  }

  /**
   * Sets the Envelope center to the specified Point coordinates.
   *
   * @param point the point
   */
  public void centerAt(Point point) {
    Preconditions.checkNotNull(point, "point");
    // setDirty runs before the core change, so a later getCenter re-reads the new center.
    setDirty();
    mCoreEnvelopeBuilder.centerAt(point.getInternal());
  }

  /**
   * Modifies the EnvelopeBuilder's size by the given width and height factors, keeping its center.
   *
   * @param widthFactor  the factor by which the envelope width will be adjusted
   * @param heightFactor the factor by which the envelope height will be adjusted
   */
  public void changeAspectRatio(double widthFactor, double heightFactor) {
    mCoreEnvelopeBuilder.changeAspectRatio(widthFactor, heightFactor);
  }

  /**
   * Expands the EnvelopeBuilder by the specified factor relative to the center.
   *
   * @param factor the factor by which the envelope will be expanded, relative to its center
   */
  public void expand(double factor) {
    mCoreEnvelopeBuilder.expand(factor);
  }

  /**
   * Gets the center point of the EnvelopeBuilder.
   *
   * @return the EnvelopeBuilder's center
   */
  public Point getCenter() {
    // Built once from the core and reused until setDirty clears it.
    if (mCenterPoint == null) {
      mCenterPoint = new Point(mCoreEnvelopeBuilder.getCenter());
    }
    return mCenterPoint;
  }

  /**
   * Gets the difference between the maximum Z value and the minimum Z value.
   *
   * @return the difference between the maximum Z value and the minimum Z value
   */
  public double getDepth() {
    return mCoreEnvelopeBuilder.getDepth();
  }

  /**
   * The difference between the maximum y-coordinate value and the minimum y-coordinate value.
   *
   * @return the difference between the maximum y-coordinate value and the minimum y-coordinate value
   */
  public double getHeight() {
    return mCoreEnvelopeBuilder.getHeight();
  }

  /**
   * Gets the maximum m value of the over m-range values of the EnvelopeBuilder.
   *
   * @return the maximum m value of the over m-range values of the EnvelopeBuilder
   */
  public double getMMax() {
    return mCoreEnvelopeBuilder.getMMax();
  }

  /**
   * Gets the minimum m value of the over m-range values of the EnvelopeBuilder.
   *
   * @return the minimum m value of the over m-range values of the EnvelopeBuilder
   */
  public double getMMin() {
    return mCoreEnvelopeBuilder.getMMin();
  }

  /**
   * The difference between the maximum x-coordinate value and the minimum x-coordinate value.
   *
   * @return the difference between the maximum x-coordinate value and the minimum x-coordinate value
   */
  public double getWidth() {
    return mCoreEnvelopeBuilder.getWidth();
  }

  /**
   * Gets the maximum x-coordinate of the EnvelopeBuilder.
   *
   * @return the maximum x-coordinate of the EnvelopeBuilder
   */
  public double getXMax() {
    return mCoreEnvelopeBuilder.getXMax();
  }

  /**
   * Gets the minimum x-coordinate of the EnvelopeBuilder.
   *
   * @return the minimum x-coordinate of the EnvelopeBuilder
   */
  public double getXMin() {
    return mCoreEnvelopeBuilder.getXMin();
  }

  /**
   * Gets the maximum y-coordinate of the EnvelopeBuilder.
   *
   * @return the maximum y-coordinate of the EnvelopeBuilder
   */
  public double getYMax() {
    return mCoreEnvelopeBuilder.getYMax();
  }

  /**
   * Gets the minimum y-coordinate of the EnvelopeBuilder.
   *
   * @return the minimum y-coordinate of the EnvelopeBuilder
   */
  public double getYMin() {
    return mCoreEnvelopeBuilder.getYMin();
  }

  /**
   * Gets the maximum z value of over z-range values of the EnvelopeBuilder.
   *
   * @return the maximum z value of over z-range values of the EnvelopeBuilder
   */
  public double getZMax() {
    return mCoreEnvelopeBuilder.getZMax();
  }

  /**
   * Gets the minimum z value of over z-range values of the EnvelopeBuilder.
   *
   * @return the minimum z value of over z-range values of the EnvelopeBuilder
   */
  public double getZMin() {
    return mCoreEnvelopeBuilder.getZMin();
  }

  /**
   * Offsets the EnvelopeBuilder's center by the provided values.
   *
   * @param deltaX the value to offset the x-coordinate
   * @param deltaY the value to offset the y-coordinate
   */
  public void offsetBy(double deltaX, double deltaY) {
    setDirty();
    // Offsetting moves the center, so the cached point must be dropped first.
    mCoreEnvelopeBuilder.offsetBy(deltaX, deltaY);
  }

  // Also drops the cached center point.
  @Override
  protected void setDirty() {
    // The superclass is marked dirty first, then the center cache is cleared. Any mutator that
    // skips this method keeps returning the old center.
    super.setDirty();
    mCenterPoint = null;
  }

  /**
   * Sets the EnvelopeBuilder's over m-range values with specific values.
   *
   * @param minM the minimum value in the over m-range
   * @param maxM the maximum value in the over m-range
   */
  public void setM(double minM, double maxM) {
    setDirty();
    // The M range does not affect the center. setDirty still runs, so the base state sees the
    // change.
    mCoreEnvelopeBuilder.setM(minM, maxM);
  }

  /**
   * Sets the maximum m-coordinate of this EnvelopeBuilder to a specified m value.
   *
   * @param maxM the maximum value in the over m-range
   */
  public void setMMax(double maxM) {
    setDirty();
    mCoreEnvelopeBuilder.setMMax(maxM);
  }

  /**
   * Sets the minimum m-coordinate of this EnvelopeBuilder to a specified m value.
   *
   * @param minM the minimum value in the over m-range
   */
  public void setMMin(double minM) {
    setDirty();
    mCoreEnvelopeBuilder.setMMin(minM);
  }

  /**
   * Sets maximum x-coordinate of this EnvelopeBuilder to a specified value.
   *
   * @param maxX the maximum x-coordinate
   */
  public void setXMax(double maxX) {
    setDirty();
    // Changing one X bound moves the center. For example, xMin 0 and xMax 10 have center 5, and
    // setting xMax to 20 gives 10.
    mCoreEnvelopeBuilder.setXMax(maxX);
  }

  /**
   * Sets the minimum x-coordinate of this EnvelopeBuilder to a specified value.
   *
   * @param minX the minimum x-coordinate
   */
  public void setXMin(double minX) {
    setDirty();
    mCoreEnvelopeBuilder.setXMin(minX);
  }

  /**
   * Sets new x- and y-coordinate values for an EnvelopeBuilder. Coordinate pairs (minX, minY) and (maxX, maxY) define
   * the new range of the EnvelopeBuilder along the x and y axes.
   *
   * @param minX the minimum x value
   * @param minY the minimum y value
   * @param maxX the maximum x value
   * @param maxY the maximum y value
   */
  public void setXY(double minX, double minY, double maxX, double maxY) {
    setDirty();
    // All four X and Y bounds are replaced in one call. Center and size both follow the new
    // values.
    mCoreEnvelopeBuilder.setXY(minX, minY, maxX, maxY);
  }

  /**
   * Sets maximum y-coordinate of this EnvelopeBuilder to a specified value.
   *
   * @param maxY the maximum y-coordinate
   */
  public void setYMax(double maxY) {
    setDirty();
    mCoreEnvelopeBuilder.setYMax(maxY);
  }

  /**
   * Sets the minimum y-coordinate of this EnvelopeBuilder to a specified value.
   *
   * @param minY the minimum y-coordinate
   */
  public void setYMin(double minY) {
    setDirty();
    mCoreEnvelopeBuilder.setYMin(minY);
  }

  /**
   * Sets the EnvelopeBuilder's over z-range values with a given range.
   *
   * @param minZ the minimum value in the over z-range
   * @param maxZ the maximum value in the over z-range
   */
  public void setZ(double minZ, double maxZ) {
    setDirty();
    // The center point can carry Z, so a Z change also clears the cache.
    mCoreEnvelopeBuilder.setZ(minZ, maxZ);
  }

  /**
   * Sets maximum z range values to a specified value.
   *
   * @param maxZ the maximum value over the z range
   */
  public void setZMax(double maxZ) {
    setDirty();
    mCoreEnvelopeBuilder.setZMax(maxZ);
  }

  /**
   * Sets minimum z-range values to a specified value.
   *
   * @param minZ the minimum valued in the over z-range
   */
  public void setZMin(double minZ) {
    setDirty();
    mCoreEnvelopeBuilder.setZMin(minZ);
  }

  /**
   * Merges the given Envelope with this EnvelopeBuilder.
   *
   * @param envelope to be combined with this EnvelopeBuilder
   */
  public void unionOf(Envelope envelope) {
    Preconditions.checkNotNull(envelope, "envelope");
    setDirty();
    // A union can grow the extent on any side and shift the center.
    mCoreEnvelopeBuilder.unionOf(envelope.getInternal());
  }

  /**
   * Merges the given Point with this EnvelopeBuilder.
   *
   * @param point the point
   */
  public void unionOf(Point point) {
    Preconditions.checkNotNull(point, "point");
    setDirty();
    // Adding a point outside the extent enlarges it toward that point, moving the center.
    mCoreEnvelopeBuilder.unionOf(point.getInternal());
  }

  /**
   * Expands the EnvelopeBuilder by the specified factor relative to a specified anchor point.
   *
   * @param factor the factor by which the envelope will be expanded, relative to its anchor point
   * @param anchor point to use as anchor
   */
  public void expand(Point anchor, double factor) {
    // The exception names "anchorPoint".
    Preconditions.checkNotNull(anchor, "anchorPoint");
    setDirty();
    // Expanding about an anchor moves the center unless the anchor is the center, so the cache is
    // cleared.
    mCoreEnvelopeBuilder.expand(anchor.getInternal(), factor);
  }

  /**
   * Gets a Geometry from this EnvelopeBuilder.
   *
   * @return the EnvelopeBuilder converted to an Envelope
   */
  @Override
  public Envelope toGeometry() {
    // Each call builds a new Envelope from the builder's current state. The cast expects
    // toCoreEnvelope to return a CoreEnvelope.
    return new Envelope((CoreEnvelope) mCoreEnvelopeBuilder.toCoreEnvelope());
  }

  /**
   * Constructs an empty EnvelopeBuilder with a specified spatial reference.
   *
   * @param spatialReference the spatial reference to be associated with the EnvelopeBuilder
   */
  public EnvelopeBuilder(SpatialReference spatialReference) {
    // A null spatial reference is passed to the core as null.
    this(new CoreEnvelopeBuilder(spatialReference != null ? spatialReference.getInternal() : null));
  }

  /**
   * Construct an EnvelopeBuilder from an Envelope object.
   *
   * @param envelope The Envelope whose extent will be assigned to the EnvelopeBuilder
   */
  public EnvelopeBuilder(Envelope envelope) {
    // There is no precondition here. A null envelope fails with NullPointerException at
    // getInternal().
    this(new CoreEnvelopeBuilder(envelope.getInternal()));
  }

  /**
   * Construct a flat EnvelopeBuilder from a center point, a width and a height.
   *
   * @param center The point whose x, and y coordinates are used as the center of the EnvelopeBuilder
   * @param width  The width of the EnvelopeBuilder along x-axis
   * @param height The height of the EnvelopeBuilder along y-axis
   */
  public EnvelopeBuilder(Point center, double width, double height) {
    // The helper rejects a null center before the core builder is created.
    this(createCoreEnvelopeBuilder(center, width, height));
  }

  /**
   * Construct a 3D EnvelopeBuilder from a center point, a width, a height and a depth.
   *
   * @param center The center point
   * @param width  The width of the EnvelopeBuilder
   * @param height The height of the EnvelopeBuilder
   * @param depth  The depth of the EnvelopeBuilder
   */
  public EnvelopeBuilder(Point center, double width, double height, double depth) {
    // The depth sets the Z extent around the center's Z, unlike the flat constructor.
    this(createCoreEnvelopeBuilderWithDepth(center, width, height, depth));
  }
}
