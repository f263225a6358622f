/*
 * Wraps core parameters for a new service version in a final public type. Instances come from
 * createFromInternal alone, which returns null for null. getInternal hands back the same core
 * object so callers can pass it to native operations.
 */
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreServiceVersionParameters;

/**
 * The properties of a new version of a feature service.
 */
public final class ServiceVersionParameters {

  private final CoreServiceVersionParameters mCoreServiceVersionParameters;

  private ServiceVersionParameters(CoreServiceVersionParameters core) {
    mCoreServiceVersionParameters = core;
  }

  /**
   * Wraps the core object; null stays null.
   */
  public static ServiceVersionParameters createFromInternal(CoreServiceVersionParameters core) {
    return core != null ? new ServiceVersionParameters(core) : null;
  }

  public CoreServiceVersionParameters getInternal() {
    return mCoreServiceVersionParameters;
  }
}
