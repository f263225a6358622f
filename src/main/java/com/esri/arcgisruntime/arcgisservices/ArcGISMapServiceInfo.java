/*
 * Wraps a core map service description. Construction goes through createFromInternal, which yields
 * null when given null. The core object stays fixed for the wrapper's life through a final field.
 */
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreArcGISMapServiceInfo;

/**
 * The description of a map service.
 */
public final class ArcGISMapServiceInfo {

  private final CoreArcGISMapServiceInfo mCoreArcGISMapServiceInfo;

  private ArcGISMapServiceInfo(CoreArcGISMapServiceInfo core) {
    mCoreArcGISMapServiceInfo = core;
  }

  /**
   * Wraps the core object; null stays null.
   */
  public static ArcGISMapServiceInfo createFromInternal(CoreArcGISMapServiceInfo core) {
    return core != null ? new ArcGISMapServiceInfo(core) : null;
  }

  public CoreArcGISMapServiceInfo getInternal() {
    return mCoreArcGISMapServiceInfo;
  }
}
