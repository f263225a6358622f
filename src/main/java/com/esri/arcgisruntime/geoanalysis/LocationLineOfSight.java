package com.esri.arcgisruntime.geoanalysis;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.jni.CoreLocationLineOfSight;

/**
 * A {@code LocationLineOfSight} represents a location-to-location line of sight.
 */
public final class LocationLineOfSight extends LineOfSight {

  private final CoreLocationLineOfSight mCoreLocationLineOfSight;
  private Point mObserverLocation;
  private Point mTargetLocation;

  /**
   * Constructs a {@code LocationLineOfSight}.
   *
   * @param observerLocation observer location
   * @param targetLocation target location
   *
   * @throws NullPointerException if {@code observerLocation} is {@code null}
   * @throws NullPointerException if {@code targetLocation} is {@code null}
   */
  public LocationLineOfSight(Point observerLocation, Point targetLocation) {
    // The points are stored after this(...), which must come first. The static helper has already
    // rejected nulls.
    this(createCoreLocationLineOfSight(observerLocation, targetLocation));
    mObserverLocation = observerLocation;
    mTargetLocation = targetLocation;
  }

  private static CoreLocationLineOfSight createCoreLocationLineOfSight(Point observerLocation, Point targetLocation) {
    Preconditions.checkNotNull(observerLocation, "observerLocation");
    Preconditions.checkNotNull(targetLocation, "targetLocation");
    return new CoreLocationLineOfSight(observerLocation.getInternal(),
        targetLocation.getInternal());
  }

  /**
   * Creates a {@code LocationLineOfSight} from the internal runtime representation of a {@code LocationLineOfSight}.
   *
   * @param locationLineOfSight the internal runtime object
   * @return the {@code LocationLineOfSight}
   */
  public static LocationLineOfSight createFromInternal(CoreLocationLineOfSight locationLineOfSight) {
    if (locationLineOfSight == null) {
      return null;
    }
    LocationLineOfSight lineOfSight = new LocationLineOfSight(locationLineOfSight);
    lineOfSight.mObserverLocation = Point.createFromInternal(locationLineOfSight.getObserverLocation());
    lineOfSight.mTargetLocation = Point.createFromInternal(locationLineOfSight.getTargetLocation());
    return lineOfSight;
  }

  /**
   * Gets the observer location.
   *
   * @return the observer location
   */
  public Point getObserverLocation() {
    return mObserverLocation;
  }

  /**
   * Gets the target location.
   *
   * @return the target location
   */
  public Point getTargetLocation() {
    return mTargetLocation;
  }

  /**
   * Sets the observer location.
   * 
   * @param observerLocation the new observer location
   *
   * @throws NullPointerException if {@code observerLocation} is {@code null}
   */
  public void setObserverLocation(Point observerLocation) {
    Preconditions.checkNotNull(observerLocation, "observerLocation");
    // The stored point and the native object are updated only after the null check. A null
    // argument therefore changes neither.
    mObserverLocation = observerLocation;
    mCoreLocationLineOfSight.setObserverLocation(observerLocation.getInternal());
  }

  /**
   * Sets the target location.
   * 
   * @param targetLocation the target location
   *
   * @throws NullPointerException if {@code targetLocation} is {@code null}
   */
  public void setTargetLocation(Point targetLocation) {
    Preconditions.checkNotNull(targetLocation, "targetLocation");
    // The caller's Point is kept for getTargetLocation, and its internal form goes to the native
    // object.
    mTargetLocation = targetLocation;
    mCoreLocationLineOfSight.setTargetLocation(targetLocation.getInternal());  }

  /**
   * Gets the internal implementation of this {@code LocationLineOfSight}.
   *
   * @return the internal implementation
   */
  @Override
  public CoreLocationLineOfSight getInternal() {
    return mCoreLocationLineOfSight;
  }

  private LocationLineOfSight(CoreLocationLineOfSight coreLocationLineOfSight) {
    super(coreLocationLineOfSight);
    mCoreLocationLineOfSight = coreLocationLineOfSight;
  }
}
