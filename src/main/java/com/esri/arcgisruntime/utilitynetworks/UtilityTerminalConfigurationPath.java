/*
 * Wraps a core terminal configuration path in a final field and returns it through getInternal;
 * the constructor is private, so only the factory, which maps null to null, makes instances.
 */
package com.esri.arcgisruntime.utilitynetworks;

import com.esri.arcgisruntime.internal.jni.CoreUtilityTerminalConfigurationPath;

/**
 * A path between two terminals of a terminal configuration.
 */
public final class UtilityTerminalConfigurationPath {

  /**
   * Assigned once and never null, so getInternal never returns null.
   */
  private final CoreUtilityTerminalConfigurationPath mCoreUtilityTerminalConfigurationPath;

  private UtilityTerminalConfigurationPath(CoreUtilityTerminalConfigurationPath coreUtilityTerminalConfigurationPath) {
    mCoreUtilityTerminalConfigurationPath = coreUtilityTerminalConfigurationPath;
  }

  /**
   * Internal helper method to wrap a native object.
   *
   * @param coreUtilityTerminalConfigurationPath the native object
   * @return the wrapper, or null if the native object is null
   */
  public static UtilityTerminalConfigurationPath createFromInternal(CoreUtilityTerminalConfigurationPath coreUtilityTerminalConfigurationPath) {
    // Example: createFromInternal(null) returns null, while createFromInternal(p) returns a new
    // wrapper whose getInternal returns p.
    return coreUtilityTerminalConfigurationPath != null ? new UtilityTerminalConfigurationPath(coreUtilityTerminalConfigurationPath) : null;
  }

  /**
   * Internal helper method to get the native object.
   *
   * @return the native object
   */
  public CoreUtilityTerminalConfigurationPath getInternal() {
    return mCoreUtilityTerminalConfigurationPath;
  }
}
