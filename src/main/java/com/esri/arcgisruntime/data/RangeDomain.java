/*
 * Wraps a core range domain and exposes its bounds as plain Java objects, converted from core
 * elements by ArrayConverter. The bounds are converted on each call rather than stored, so every
 * getter reflects the current core values.
 */
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.internal.jni.CoreRangeDomain;

/**
 * A domain that allows the values between a minimum and a maximum.
 */
public final class RangeDomain extends Domain {

  private final CoreRangeDomain mCoreRangeDomain;

  private RangeDomain(CoreRangeDomain coreRangeDomain) {
    // The same core object goes to the Domain superclass and to a typed field. Range-specific
    // getters then need no cast, while inherited behaviour uses the same native domain.
    super(coreRangeDomain);
    mCoreRangeDomain = coreRangeDomain;
  }

  /**
   * Internal helper method to wrap a native range domain.
   *
   * @param coreRangeDomain the native domain
   * @return the domain, or null if coreRangeDomain is null
   */
  public static RangeDomain createFromInternal(CoreRangeDomain coreRangeDomain) {
    return coreRangeDomain != null ? new RangeDomain(coreRangeDomain) : null;
  }

  /**
   * Gets the largest value allowed, of the field's type (a number or a Calendar).
   *
   * @return the maximum value
   */
  public Object getMaxValue() {
    return ArrayConverter.fromCoreElement(mCoreRangeDomain.getMaxValue());
  }

  /**
   * Gets the smallest value allowed, of the field's type (a number or a Calendar).
   *
   * @return the minimum value
   */
  public Object getMinValue() {
    return ArrayConverter.fromCoreElement(mCoreRangeDomain.getMinValue());
  }
}
