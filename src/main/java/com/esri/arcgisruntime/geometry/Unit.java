/*
 * Base of the unit wrappers, which share one native unit field; createFromInternal picks the
 * subclass from the native object's runtime type.
 */
package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreAngularUnit;
import com.esri.arcgisruntime.internal.jni.CoreAreaUnit;
import com.esri.arcgisruntime.internal.jni.CoreLinearUnit;
import com.esri.arcgisruntime.internal.jni.CoreUnit;

/**
 * The base class of the units of measurement: {@link LinearUnit}, {@link AngularUnit} and {@link AreaUnit}.
 */
public abstract class Unit {

  /**
   * The native unit. Subclasses keep a typed view of the same object.
   */
  protected final CoreUnit mCoreUnit;

  /**
   * Package-private, so only subclasses in this package can extend it.
   */
  Unit(CoreUnit coreUnit) {
    mCoreUnit = coreUnit;
  }

  /**
   * Internal helper method to wrap a native unit in the subclass that matches its type.
   *
   * @param coreUnit the native unit
   * @return the unit, or null if coreUnit is null or of no known type
   */
  public static Unit createFromInternal(CoreUnit coreUnit) {
    // Checked in the order linear, angular, area; a null coreUnit fails every instanceof test and
    // ends at the final null.
    if (coreUnit instanceof CoreLinearUnit) {
      return LinearUnit.createFromInternal((CoreLinearUnit) coreUnit);
    } else if (coreUnit instanceof CoreAngularUnit) {
      return AngularUnit.createFromInternal((CoreAngularUnit) coreUnit);
    } else if (coreUnit instanceof CoreAreaUnit) {
      return AreaUnit.createFromInternal((CoreAreaUnit) coreUnit);
    }
    // Also reached for a native unit whose class is none of the three.
    return null;
  }

  /**
   * Internal helper method to get the native unit.
   *
   * @return the native unit
   */
  public abstract CoreUnit getInternal();
}
