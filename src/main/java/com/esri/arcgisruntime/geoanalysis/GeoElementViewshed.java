package com.esri.arcgisruntime.geoanalysis;

import com.esri.arcgisruntime.support.util.GeoElementConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreGeoElementViewshed;
import com.esri.arcgisruntime.mapping.GeoElement;

/**
 * A {@code GeoElementViewshed} represents a viewshed from a geoelement.
 */
public final class GeoElementViewshed extends Viewshed {

  private final CoreGeoElementViewshed mCoreGeoElementViewshed;
  private final GeoElement mGeoElement;

  /**
   * Constructs a {@code GeoElementViewshed}.
   *
   * @param geoElement        the geoelement to perform analysis from
   * @param headingAngle      the heading angle
   * @param pitchAngle        the pitch angle
   * @param horizontalAngle   the horizontal angle of the field-of-view
   * @param verticalAngle     the vertical angle of the field-of-view
   * @param minDistance the minimum distance of the viewshed
   * @param maxDistance the maximum distance of the viewshed
   * @throws NullPointerException if {@code geoElement} is {@code null}
   */
  public GeoElementViewshed(GeoElement geoElement, double headingAngle, double pitchAngle, double horizontalAngle,
      double verticalAngle, double minDistance, double maxDistance) {
    // The native object is built by a static helper because this(...) must come first. The
    // geoelement is checked before anything is assigned.
    this(createCoreGeoElementViewshed(geoElement, headingAngle, pitchAngle, horizontalAngle, verticalAngle, minDistance,
        maxDistance), geoElement);
  }

  private static CoreGeoElementViewshed createCoreGeoElementViewshed(GeoElement geoElement, double headingAngle,
      double pitchAngle, double horizontalAngle, double verticalAngle, double minDistance, double maxDistance) {
    // Only the geoelement is tested for null. The angles and distances are passed on without any
    // check in this class.
    Preconditions.checkNotNull(geoElement, "geoElement");
    return new CoreGeoElementViewshed(GeoElementConverter.toCore(geoElement), headingAngle, pitchAngle, horizontalAngle,
        verticalAngle, minDistance, maxDistance);
  }

  /**
   * Creates a {@code GeoElementViewshed} from the internal runtime representation of {@code geoElementViewshed}.
   *
   * @param geoElementViewshed the internal runtime object
   * @return the {@code GeoElementViewshed}
   */
  public static GeoElementViewshed createFromInternal(CoreGeoElementViewshed geoElementViewshed) {
    // A null internal object gives null, not a wrapper around nothing.
    return geoElementViewshed == null ? null : new GeoElementViewshed(geoElementViewshed);
  }

  /**
   * Gets the geoelement.
   *
   * @return geoelement
   */
  public GeoElement getGeoElement() {
    return mGeoElement;
  }

  /**
   * Gets the heading offset.
   *
   * @return the heading offset
   */
  public double getHeadingOffset() {
    // Heading, pitch and x, y, z offsets live only in the native object. Each getter reads the
    // current value and each setter writes it directly.
    return mCoreGeoElementViewshed.getHeadingOffset();
  }

  /**
   * Gets the x offset of the geoelement.
   *
   * @return x offset of the geoelement
   */
  public double getOffsetX() {
    return mCoreGeoElementViewshed.getOffsetX();
  }

  /**
   * Gets the y offset of the geoelement.
   *
   * @return y offset of the geoelement
   */
  public double getOffsetY() {
    return mCoreGeoElementViewshed.getOffsetY();
  }

  /**
   * Gets the z offset of the geoelement.
   *
   * @return z offset of the geoelement
   */
  public double getOffsetZ() {
    return mCoreGeoElementViewshed.getOffsetZ();
  }

  /**
   * Gets the pitch offset.
   *
   * @return the pitch offset
   */
  public double getPitchOffset() {
    return mCoreGeoElementViewshed.getPitchOffset();
  }

  /**
   * Sets the heading offset.
   *
   * @param headingOffset the heading offset
   */
  public void setHeadingOffset(double headingOffset) {
    mCoreGeoElementViewshed.setHeadingOffset(headingOffset);
  }

  /**
   * Sets the x offset of the geoelement.
   *
   * @param offsetX x offset of the geoelement
   */
  public void setOffsetX(double offsetX) {
    mCoreGeoElementViewshed.setOffsetX(offsetX);
  }

  /**
   * Sets the y offset of the geoelement.
   *
   * @param offsetY y offset of the geoelement
   */
  public void setOffsetY(double offsetY) {
    mCoreGeoElementViewshed.setOffsetY(offsetY);
  }

  /**
   * Sets the z offset of the geoelement.
   *
   * @param offsetZ z offset of the geoelement
   */
  public void setOffsetZ(double offsetZ) {
    mCoreGeoElementViewshed.setOffsetZ(offsetZ);
  }

  /**
   * Sets the pitch offset.
   *
   * @param pitchOffset the pitch offset
   */
  public void setPitchOffset(double pitchOffset) {
    mCoreGeoElementViewshed.setPitchOffset(pitchOffset);
  }

  /**
   * Gets the internal implementation of this {@code GeoElementViewshed}.
   *
   * @return the internal implementation
   */
  @Override
  public CoreGeoElementViewshed getInternal() {
    return mCoreGeoElementViewshed;
  }

  /**
   * Used by the public constructor, which keeps the caller's geoelement instance as given.
   */
  private GeoElementViewshed(CoreGeoElementViewshed coreGeoElementViewshed, GeoElement geoElement) {
    super(coreGeoElementViewshed);
    mCoreGeoElementViewshed = coreGeoElementViewshed;
    mGeoElement = geoElement;
  }

  /**
   * Used by createFromInternal. The geoelement is rebuilt from the native object, and the cast
   * requires it to be a geoelement.
   */
  private GeoElementViewshed(CoreGeoElementViewshed coreGeoElementViewshed) {
    super(coreGeoElementViewshed);
    mCoreGeoElementViewshed = coreGeoElementViewshed;
    mGeoElement = GeoElementConverter.fromCore(mCoreGeoElementViewshed.getGeoElement());
  }
}
