/*
 * Wraps a native WMTS layer-info object. Instances come only from createFromInternal, because the
 * constructor is private. That method returns null for a null native object, so any wrapper's
 * getInternal yields a non-null object.
 */
package com.esri.arcgisruntime.ogc.wmts;

import com.esri.arcgisruntime.internal.jni.CoreWMTSLayerInfo;

/**
 * Information on a layer of a WMTS service.
 */
public final class WmtsLayerInfo {

  private final CoreWMTSLayerInfo mCoreWMTSLayerInfo;

  private WmtsLayerInfo(CoreWMTSLayerInfo coreWMTSLayerInfo) {
    mCoreWMTSLayerInfo = coreWMTSLayerInfo;
  }

  /**
   * Internal helper method to wrap a native object.
   *
   * @param coreWMTSLayerInfo the native object
   * @return the wrapper, or null if the native object is null
   */
  public static WmtsLayerInfo createFromInternal(CoreWMTSLayerInfo coreWMTSLayerInfo) {
    // Callers must handle a null result when the native object is absent.
    return coreWMTSLayerInfo != null ? new WmtsLayerInfo(coreWMTSLayerInfo) : null;
  }

  /**
   * Internal helper method to get the native object.
   *
   * @return the native object
   */
  public CoreWMTSLayerInfo getInternal() {
    return mCoreWMTSLayerInfo;
  }
}
