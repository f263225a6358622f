/*
 * Wraps a native rerouting-parameters object. The constructor is private, so instances come only
 * from createFromInternal, which turns a null native object into a null wrapper. A wrapper
 * therefore always holds a non-null native object, and getInternal returns it unchanged.
 */
package com.esri.arcgisruntime.navigation;

import com.esri.arcgisruntime.internal.jni.CoreReroutingParameters;

/**
 * Parameters of rerouting a route tracker.
 */
public final class ReroutingParameters {

  /**
   * Final and set once, so the wrapper stays bound to one native object.
   */
  private final CoreReroutingParameters mCoreReroutingParameters;

  private ReroutingParameters(CoreReroutingParameters coreReroutingParameters) {
    mCoreReroutingParameters = coreReroutingParameters;
  }

  /**
   * Internal helper method to wrap a native object.
   *
   * @param coreReroutingParameters the native object
   * @return the wrapper, or null if the native object is null
   */
  public static ReroutingParameters createFromInternal(CoreReroutingParameters coreReroutingParameters) {
    return coreReroutingParameters != null ? new ReroutingParameters(coreReroutingParameters) : null;
  }

  /**
   * Internal helper method to get the native object.
   *
   * @return the native object
   */
  public CoreReroutingParameters getInternal() {
    return mCoreReroutingParameters;
  }
}
