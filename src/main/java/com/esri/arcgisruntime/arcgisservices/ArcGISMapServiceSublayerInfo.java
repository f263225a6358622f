/*
 * Wraps a core description of one map service layer and forwards its URL. The wrapper is made only
 * by createFromInternal, which maps null to null, and keeps the core object in a final field.
 */
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreArcGISMapServiceSublayerInfo;

/**
 * The description of a layer of a map service.
 */
public final class ArcGISMapServiceSublayerInfo {

  private final CoreArcGISMapServiceSublayerInfo mCoreArcGISMapServiceSublayerInfo;

  private ArcGISMapServiceSublayerInfo(CoreArcGISMapServiceSublayerInfo core) {
    mCoreArcGISMapServiceSublayerInfo = core;
  }

  /**
   * Wraps the core object; null stays null.
   */
  public static ArcGISMapServiceSublayerInfo createFromInternal(CoreArcGISMapServiceSublayerInfo core) {
    return core != null ? new ArcGISMapServiceSublayerInfo(core) : null;
  }

  public CoreArcGISMapServiceSublayerInfo getInternal() {
    return mCoreArcGISMapServiceSublayerInfo;
  }

  /**
   * Reads the URL from the core object on every call; nothing is cached here.
   */
  public String getUrl() {
    return mCoreArcGISMapServiceSublayerInfo.getUrl();
  }
}
