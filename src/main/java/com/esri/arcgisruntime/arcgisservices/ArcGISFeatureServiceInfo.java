/*
 * Wraps a core feature service description in an immutable public type. The private constructor
 * leaves createFromInternal as the only way in, and it returns null for a null core object.
 * getInternal returns the same core object that was wrapped.
 */
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreArcGISFeatureServiceInfo;

/**
 * The description of a feature service.
 */
public final class ArcGISFeatureServiceInfo {

  private final CoreArcGISFeatureServiceInfo mCoreArcGISFeatureServiceInfo;

  private ArcGISFeatureServiceInfo(CoreArcGISFeatureServiceInfo core) {
    mCoreArcGISFeatureServiceInfo = core;
  }

  /**
   * Wraps the core object; null stays null.
   */
  public static ArcGISFeatureServiceInfo createFromInternal(CoreArcGISFeatureServiceInfo core) {
    return core != null ? new ArcGISFeatureServiceInfo(core) : null;
  }

  public CoreArcGISFeatureServiceInfo getInternal() {
    return mCoreArcGISFeatureServiceInfo;
  }
}
