/*
 * Wraps a core named trace configuration, storing it once and returning it unchanged; the class is
 * final and has a private constructor, so the static factory, which returns null for null input,
 * is the only entry point.
 */
package com.esri.arcgisruntime.utilitynetworks;

import com.esri.arcgisruntime.internal.jni.CoreUtilityNamedTraceConfiguration;

/**
 * A named trace configuration stored in a utility network.
 */
public final class UtilityNamedTraceConfiguration {

  /**
   * Never null, because the factory checks its argument before constructing.
   */
  private final CoreUtilityNamedTraceConfiguration mCoreUtilityNamedTraceConfiguration;

  private UtilityNamedTraceConfiguration(CoreUtilityNamedTraceConfiguration coreUtilityNamedTraceConfiguration) {
    mCoreUtilityNamedTraceConfiguration = coreUtilityNamedTraceConfiguration;
  }

  /**
   * Internal helper method to wrap a native object.
   *
   * @param coreUtilityNamedTraceConfiguration the native object
   * @return the wrapper, or null if the native object is null
   */
  public static UtilityNamedTraceConfiguration createFromInternal(CoreUtilityNamedTraceConfiguration coreUtilityNamedTraceConfiguration) {
    // Example: a null argument returns null; any other argument returns a fresh wrapper around
    // that exact object.
    return coreUtilityNamedTraceConfiguration != null ? new UtilityNamedTraceConfiguration(coreUtilityNamedTraceConfiguration) : null;
  }

  /**
   * Internal helper method to get the native object.
   *
   * @return the native object
   */
  public CoreUtilityNamedTraceConfiguration getInternal() {
    return mCoreUtilityNamedTraceConfiguration;
  }
}
