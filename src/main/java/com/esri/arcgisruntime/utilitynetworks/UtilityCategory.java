/*
 * Wraps a core utility category and gives it back through getInternal; only the factory creates
 * instances, and it maps a null core object to null.
 */
package com.esri.arcgisruntime.utilitynetworks;

import com.esri.arcgisruntime.internal.jni.CoreUtilityCategory;

/**
 * A category of utility network asset types.
 */
public final class UtilityCategory {

  /**
   * Set once in the constructor and never reassigned.
   */
  private final CoreUtilityCategory mCoreUtilityCategory;

  private UtilityCategory(CoreUtilityCategory coreUtilityCategory) {
    mCoreUtilityCategory = coreUtilityCategory;
  }

  /**
   * Internal helper method to wrap a native object.
   *
   * @param coreUtilityCategory the native object
   * @return the wrapper, or null if the native object is null
   */
  public static UtilityCategory createFromInternal(CoreUtilityCategory coreUtilityCategory) {
    // Makes a new wrapper on every non-null call rather than reusing an existing one.
    return coreUtilityCategory != null ? new UtilityCategory(coreUtilityCategory) : null;
  }

  /**
   * Internal helper method to get the native object.
   *
   * @return the native object
   */
  public CoreUtilityCategory getInternal() {
    return mCoreUtilityCategory;
  }
}
