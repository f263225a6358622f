package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native utility named trace configuration query parameters object through its handle.
 */
public class CoreUtilityNamedTraceConfigurationQueryParameters extends CoreArcGISFeature {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreUtilityNamedTraceConfigurationQueryParameters() {
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreUtilityNamedTraceConfigurationQueryParameters fromPointer(long handle) {
    CoreUtilityNamedTraceConfigurationQueryParameters instance = null;
    if (handle != 0) {
      instance = new CoreUtilityNamedTraceConfigurationQueryParameters();
      instance.handle = handle;
    }
    return instance;
  }

}
