/*
 * Wraps a core trace configuration and returns it unchanged; the private constructor makes the
 * null-checking factory the only way to create one.
 */
package com.esri.arcgisruntime.utilitynetworks;

import com.esri.arcgisruntime.internal.jni.CoreUtilityTraceConfiguration;

/**
 * The configuration of a utility network trace.
 */
public final class UtilityTraceConfiguration {

  /**
   * Final, so the wrapper stays tied to a single core object.
   */
  private final CoreUtilityTraceConfiguration mCoreUtilityTraceConfiguration;

  private UtilityTraceConfiguration(CoreUtilityTraceConfiguration coreUtilityTraceConfiguration) {
    mCoreUtilityTraceConfiguration = coreUtilityTraceConfiguration;
  }

  /**
   * Internal helper method to wrap a native object.
   *
   * @param coreUtilityTraceConfiguration the native object
   * @return the wrapper, or null if the native object is null
   */
  public static UtilityTraceConfiguration createFromInternal(CoreUtilityTraceConfiguration coreUtilityTraceConfiguration) {
    // A null core configuration gives null; otherwise each call builds a new wrapper, even for a
    // core object that is already wrapped.
    return coreUtilityTraceConfiguration != null ? new UtilityTraceConfiguration(coreUtilityTraceConfiguration) : null;
  }

  /**
   * Internal helper method to get the native object.
   *
   * @return the native object
   */
  public CoreUtilityTraceConfiguration getInternal() {
    return mCoreUtilityTraceConfiguration;
  }
}
