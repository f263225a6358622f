/*
 * Wraps the core result that GeometryEngine.distanceGeodetic returns and exposes its distance.
 * createFromInternal maps a null core result to null, so distanceGeodetic yields null whenever the
 * core engine returns null.
 */
package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreGeodeticDistanceResult;

/**
 * The result of a geodetic distance operation.
 */
public final class GeodeticDistanceResult {

  private final CoreGeodeticDistanceResult mCoreGeodeticDistanceResult;

  private GeodeticDistanceResult(CoreGeodeticDistanceResult coreGeodeticDistanceResult) {
    mCoreGeodeticDistanceResult = coreGeodeticDistanceResult;
  }

  /**
   * Internal helper method to wrap a native geodetic distance result.
   *
   * @param coreGeodeticDistanceResult the native result
   * @return the result, or null if coreGeodeticDistanceResult is null
   */
  public static GeodeticDistanceResult createFromInternal(CoreGeodeticDistanceResult coreGeodeticDistanceResult) {
    return coreGeodeticDistanceResult != null ? new GeodeticDistanceResult(coreGeodeticDistanceResult) : null;
  }

  /**
   * Gets the distance between the two points, in the linear unit asked for.
   *
   * @return the distance
   */
  public double getDistance() {
    // Read from the core object on every call; no copy is kept, so the value is whatever the
    // wrapped core result holds.
    return mCoreGeodeticDistanceResult.getDistance();
  }

  /**
   * Internal helper method to get the native result.
   *
   * @return the native result
   */
  public CoreGeodeticDistanceResult getInternal() {
    return mCoreGeodeticDistanceResult;
  }
}
