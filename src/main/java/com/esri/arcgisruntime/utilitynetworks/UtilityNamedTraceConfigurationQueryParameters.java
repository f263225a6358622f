/*
 * Wraps core query parameters for named trace configurations. It keeps the core object in one
 * final field, builds instances only through the null-checking factory, and hands the object back
 * through getInternal. It offers no setters, so any change to the parameters happens on the core
 * object.
 */
package com.esri.arcgisruntime.utilitynetworks;

import com.esri.arcgisruntime.internal.jni.CoreUtilityNamedTraceConfigurationQueryParameters;

/**
 * Parameters of a query for named trace configurations.
 */
public final class UtilityNamedTraceConfigurationQueryParameters {

  private final CoreUtilityNamedTraceConfigurationQueryParameters mCoreUtilityNamedTraceConfigurationQueryParameters;

  /**
   * Private and reachable only from createFromInternal, so the stored object is never null.
   */
  private UtilityNamedTraceConfigurationQueryParameters(CoreUtilityNamedTraceConfigurationQueryParameters coreUtilityNamedTraceConfigurationQueryParameters) {
    mCoreUtilityNamedTraceConfigurationQueryParameters = coreUtilityNamedTraceConfigurationQueryParameters;
  }

  /**
   * Internal helper method to wrap a native object.
   *
   * @param coreUtilityNamedTraceConfigurationQueryParameters the native object
   * @return the wrapper, or null if the native object is null
   */
  public static UtilityNamedTraceConfigurationQueryParameters createFromInternal(CoreUtilityNamedTraceConfigurationQueryParameters coreUtilityNamedTraceConfigurationQueryParameters) {
    // Two calls with one core object give two wrappers, and since equals is not overridden, they
    // compare unequal.
    return coreUtilityNamedTraceConfigurationQueryParameters != null ? new UtilityNamedTraceConfigurationQueryParameters(coreUtilityNamedTraceConfigurationQueryParameters) : null;
  }

  /**
   * Internal helper method to get the native object.
   *
   * @return the native object
   */
  public CoreUtilityNamedTraceConfigurationQueryParameters getInternal() {
    return mCoreUtilityNamedTraceConfigurationQueryParameters;
  }
}
