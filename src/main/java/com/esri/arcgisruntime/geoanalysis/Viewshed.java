package com.esri.arcgisruntime.geoanalysis;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreViewshed;

/**
 * A {@code Viewshed} is an abstract representation of a viewshed.
 */
public abstract class Viewshed extends Analysis {

  /**
   * Typed reference to the same native object that Analysis holds, so no casts are needed.
   */
  private final CoreViewshed mCoreViewshed;

  protected Viewshed(CoreViewshed coreViewshed) {
    super(coreViewshed);
    mCoreViewshed = coreViewshed;
  }

  /**
   * Gets the color of the viewshed's frustum outline.
   *
   * @return color of the frustum outline
   */
  public static int getFrustumOutlineColor() {
    // Viewshed colors are static, so a change applies to every viewshed at once.
    return CoreConverter.convert(CoreViewshed.getFrustumOutlineColor());
  }

  /**
   * Gets the color of occluded areas.
   *
   * @return color of the occluded areas
   */
  public static int getObstructedColor() {
    return CoreConverter.convert(CoreViewshed.getObstructedColor());
  }

  /**
   * Gets the color of visible areas.
   *
   * @return color of the visible areas
   */
  public static int getVisibleColor() {
    return CoreConverter.convert(CoreViewshed.getVisibleColor());
  }

  /**
   * Sets the color of the viewshed's frustum outline. This is a <b>static</b> setting.
   *
   * @param frustumOutlineColor color of the frustum outline
   */
  public static void setFrustumOutlineColor(int frustumOutlineColor) {
    CoreViewshed.setFrustumOutlineColor(CoreConverter.convert(frustumOutlineColor));
  }

  /**
   * Sets the color of the occluded areas. This is a <b>static</b> setting.
   *
   * @param obstructedColor color of the occluded areas
   */
  public static void setObstructedColor(int obstructedColor) {
    CoreViewshed.setObstructedColor(CoreConverter.convert(obstructedColor));
  }

  /**
   * Sets the color of the visible areas. This is a <b>static</b> setting.
   *
   * @param visibleColor color of the visible areas
   */
  public static void setVisibleColor(int visibleColor) {
    CoreViewshed.setVisibleColor(CoreConverter.convert(visibleColor));
  }

  /**
   * Gets the horizontal angle.
   *
   * @return The horizontal angle
   */
  public double getHorizontalAngle() {
    // Angles, distances and outline visibility are read from the native object on each call. The
    // setters below pass values on with no checks of their own. Minimum and maximum distance are
    // set independently.
    return mCoreViewshed.getHorizontalAngle();
  }

  /**
   * Gets the max distance.
   *
   * @return The maximum distance
   */
  public double getMaxDistance() {
    return mCoreViewshed.getMaxDistance();
  }

  /**
   * Gets the minimum distance.
   *
   * @return The minimum distance
   */
  public double getMinDistance() {
    return mCoreViewshed.getMinDistance();
  }

  /**
   * Gets the vertical angle.
   *
   * @return The vertical angle
   */
  public double getVerticalAngle() {
    return mCoreViewshed.getVerticalAngle();
  }

  /**
   * Indicates whether the frustum outline is visible.
   *
   * @return {@code true} if the frustum outline is visible
   */
  public boolean isFrustumOutlineVisibile() {
    return mCoreViewshed.isFrustumOutlineVisible();
  }

  /**
   * Sets frustum outline visible.
   * 
   * @param visible {@code true} if the frustum outline is visible
   */
  public void setFrustumOutlineVisible(boolean visible) {
    mCoreViewshed.setFrustumOutlineVisible(visible);
  }

  /**
   * Sets the horizontal angle.
   * 
   * @param horizontalAngle the new horizontal angle
   */
  public void setHorizontalAngle(double horizontalAngle) {
    mCoreViewshed.setHorizontalAngle(horizontalAngle);
  }

  /**
   * Sets the maximum distance.
   * 
   * @param maxDistance the new maximum distance
   */
  public void setMaxDistance(double maxDistance) {
    mCoreViewshed.setMaxDistance(maxDistance);
  }

  /**
   * Sets the minimum distance.
   * 
   * @param minDistance the new minimum distance
   */
  public void setMinDistance(double minDistance) {
    mCoreViewshed.setMinDistance(minDistance);
  }

  /**
   * Sets the vertical angle.
   * 
   * @param verticalAngle the new vertical angle
   */
  public void setVerticalAngle(double verticalAngle) {
    mCoreViewshed.setVerticalAngle(verticalAngle);
  }

  /**
   * Gets the internal implementation of this {@code Viewshed}.
   *
   * @return the internal implementation
   */
  @Override
  public CoreViewshed getInternal() {
    return mCoreViewshed;
  }
}
