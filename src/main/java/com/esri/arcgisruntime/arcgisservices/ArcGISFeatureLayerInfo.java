/*
 * Wraps a core feature layer description in an immutable public type. Instances come only from
 * createFromInternal, which turns a null core object into null. getEditFieldsInfo passes the
 * core's edit-fields value through the same null-preserving wrapping in EditFieldsInfo.
 */
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreArcGISFeatureLayerInfo;

/**
 * The description of a feature layer or table of a feature service.
 */
public final class ArcGISFeatureLayerInfo {

  private final CoreArcGISFeatureLayerInfo mCoreArcGISFeatureLayerInfo;

  private ArcGISFeatureLayerInfo(CoreArcGISFeatureLayerInfo core) {
    mCoreArcGISFeatureLayerInfo = core;
  }

  /**
   * Wraps the core object; null stays null.
   */
  public static ArcGISFeatureLayerInfo createFromInternal(CoreArcGISFeatureLayerInfo core) {
    return core != null ? new ArcGISFeatureLayerInfo(core) : null;
  }

  public CoreArcGISFeatureLayerInfo getInternal() {
    return mCoreArcGISFeatureLayerInfo;
  }

  /**
   * The fields that record who created and last edited a feature and when; null when the layer has none.
   */
  public EditFieldsInfo getEditFieldsInfo() {
    // Each call builds a new wrapper, so compare results by content rather than by identity.
    return EditFieldsInfo.createFromInternal(mCoreArcGISFeatureLayerInfo.getEditFieldsInfo());
  }
}
