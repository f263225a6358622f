/*
 * Wraps a native proximity result and serves its nearest point and distance. Instances come only
 * from createFromInternal, so every instance holds a non-null native result.
 */
package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreProximityResult;

/**
 * The result of a nearest coordinate or nearest vertex operation: the nearest point and its distance.
 */
public final class ProximityResult {

  private final CoreProximityResult mCoreProximityResult;
  /**
   * Point wrapper built on first request and reused afterward.
   */
  private Point mCoordinate;

  private ProximityResult(CoreProximityResult coreProximityResult) {
    mCoreProximityResult = coreProximityResult;
  }

  /**
   * Internal helper method to wrap a native proximity result.
   *
   * @param coreProximityResult the native result
   * @return the result, or null if coreProximityResult is null
   */
  public static ProximityResult createFromInternal(CoreProximityResult coreProximityResult) {
    // Null passes through, so callers get null rather than a wrapper around nothing.
    return coreProximityResult != null ? new ProximityResult(coreProximityResult) : null;
  }

  /**
   * Gets the nearest point found.
   *
   * @return the nearest point
   */
  public Point getCoordinate() {
    // The native coordinate is wrapped once, and later calls return that same Point instance.
    if (mCoordinate == null) {
      mCoordinate = Point.createFromInternal(mCoreProximityResult.getCoordinate());
    }
    return mCoordinate;
  }

  /**
   * Gets the distance from the given point to the nearest point, in the units of the geometry's spatial reference.
   *
   * @return the distance
   */
  public double getDistance() {
    // Read from the native result on every call; nothing is cached.
    return mCoreProximityResult.getDistance();
  }

  /**
   * Internal helper method to get the native result.
   *
   * @return the native result
   */
  public CoreProximityResult getInternal() {
    return mCoreProximityResult;
  }
}
