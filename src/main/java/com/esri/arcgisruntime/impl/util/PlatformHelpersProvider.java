/*
 * Holds one object created with the provider, and a() returns that same instance on every call.
 */
package com.esri.arcgisruntime.impl.util;

/**
 * Provides the platform helpers the engine calls back into (registered once by
 * ArcGISRuntimeEnvironment.initialize).
 */
public final class PlatformHelpersProvider {

  private final Object mPlatformHelpers = new Object();

  /**
   * The object handed to the engine.
   */
  public Object a() {
    return mPlatformHelpers;
  }
}
