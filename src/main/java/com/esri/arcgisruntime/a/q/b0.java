package com.esri.arcgisruntime.a.q;

/**
 * Provides the platform helpers the engine calls back into (registered once by
 * ArcGISRuntimeEnvironment.initialize).
 */
public final class b0 {

  private final Object mPlatformHelpers = new Object();

  /**
   * The object handed to the engine.
   */
  public Object a() {
    return mPlatformHelpers;
  }
}
