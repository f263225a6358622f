/*
 * Wraps a core distance and forwards its numeric value and unit. createFromInternal is the only
 * factory and returns null for null. Both getters read the core object on each call, so nothing is
 * cached on the Java side.
 */
package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreDistance;

/**
 * A distance with its unit, as measured by an analysis.
 */
public final class Distance {

  private final CoreDistance mCoreDistance;

  private Distance(CoreDistance coreDistance) {
    mCoreDistance = coreDistance;
  }

  /**
   * Internal helper method to wrap a native object.
   *
   * @param coreDistance the native object
   * @return the wrapper, or null if the native object is null
   */
  public static Distance createFromInternal(CoreDistance coreDistance) {
    return coreDistance != null ? new Distance(coreDistance) : null;
  }

  /**
   * Gets the value of the distance.
   *
   * @return the value
   */
  public double getValue() {
    return mCoreDistance.getValue();
  }

  /**
   * Gets the unit of the distance.
   *
   * @return the unit
   */
  public Unit getUnit() {
    // The value is expressed in this unit, so read both together when converting or comparing
    // distances.
    return Unit.createFromInternal(mCoreDistance.getUnit());
  }

  /**
   * Internal helper method to get the native object.
   *
   * @return the native object
   */
  public CoreDistance getInternal() {
    return mCoreDistance;
  }
}
