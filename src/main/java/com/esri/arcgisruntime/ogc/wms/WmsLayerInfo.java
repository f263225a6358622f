/*
 * Wraps a native WMS layer-info object. The private constructor leaves createFromInternal as the
 * only way in, so every wrapper holds a non-null native object that getInternal returns as is.
 */
package com.esri.arcgisruntime.ogc.wms;

import com.esri.arcgisruntime.internal.jni.CoreWMSLayerInfo;

/**
 * Information on a layer of a WMS service.
 */
public final class WmsLayerInfo {

  private final CoreWMSLayerInfo mCoreWMSLayerInfo;

  private WmsLayerInfo(CoreWMSLayerInfo coreWMSLayerInfo) {
    mCoreWMSLayerInfo = coreWMSLayerInfo;
  }

  /**
   * Internal helper method to wrap a native object.
   *
   * @param coreWMSLayerInfo the native object
   * @return the wrapper, or null if the native object is null
   */
  public static WmsLayerInfo createFromInternal(CoreWMSLayerInfo coreWMSLayerInfo) {
    // Null maps to null rather than to a wrapper around nothing.
    return coreWMSLayerInfo != null ? new WmsLayerInfo(coreWMSLayerInfo) : null;
  }

  /**
   * Internal helper method to get the native object.
   *
   * @return the native object
   */
  public CoreWMSLayerInfo getInternal() {
    return mCoreWMSLayerInfo;
  }
}
