/*
 * Wraps a core association object in a final field and returns it through getInternal; the private
 * constructor leaves the null-checking factory as the only way to build one.
 */
package com.esri.arcgisruntime.utilitynetworks;

import com.esri.arcgisruntime.internal.jni.CoreUtilityAssociation;

/**
 * An association between two utility network elements.
 */
public final class UtilityAssociation {

  private final CoreUtilityAssociation mCoreUtilityAssociation;

  private UtilityAssociation(CoreUtilityAssociation coreUtilityAssociation) {
    mCoreUtilityAssociation = coreUtilityAssociation;
  }

  /**
   * Internal helper method to wrap a native object.
   *
   * @param coreUtilityAssociation the native object
   * @return the wrapper, or null if the native object is null
   */
  public static UtilityAssociation createFromInternal(CoreUtilityAssociation coreUtilityAssociation) {
    // A null core object yields null, so callers must check the result before use.
    return coreUtilityAssociation != null ? new UtilityAssociation(coreUtilityAssociation) : null;
  }

  /**
   * Internal helper method to get the native object.
   *
   * @return the native object
   */
  public CoreUtilityAssociation getInternal() {
    return mCoreUtilityAssociation;
  }
}
