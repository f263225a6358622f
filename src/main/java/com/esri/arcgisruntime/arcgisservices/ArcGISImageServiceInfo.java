/*
 * Holds a core image service description behind a public final type. createFromInternal is the
 * sole factory and returns null for null input. getInternal returns the wrapped core object
 * unchanged for native calls.
 */
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreArcGISImageServiceInfo;

/**
 * The description of an image service.
 */
public final class ArcGISImageServiceInfo {

  private final CoreArcGISImageServiceInfo mCoreArcGISImageServiceInfo;

  private ArcGISImageServiceInfo(CoreArcGISImageServiceInfo core) {
    mCoreArcGISImageServiceInfo = core;
  }

  /**
   * Wraps the core object; null stays null.
   */
  public static ArcGISImageServiceInfo createFromInternal(CoreArcGISImageServiceInfo core) {
    return core != null ? new ArcGISImageServiceInfo(core) : null;
  }

  public CoreArcGISImageServiceInfo getInternal() {
    return mCoreArcGISImageServiceInfo;
  }
}
