/*
 * Wraps a native WMTS tile-matrix-set object for public use. With the constructor private,
 * createFromInternal is the sole factory: it gives null for null input and otherwise a wrapper
 * whose getInternal returns that same native object.
 */
package com.esri.arcgisruntime.ogc.wmts;

import com.esri.arcgisruntime.internal.jni.CoreWMTSTileMatrixSet;

/**
 * A tile matrix set of a WMTS service.
 */
public final class WmtsTileMatrixSet {

  /**
   * Final, so one wrapper always refers to the same native object.
   */
  private final CoreWMTSTileMatrixSet mCoreWMTSTileMatrixSet;

  private WmtsTileMatrixSet(CoreWMTSTileMatrixSet coreWMTSTileMatrixSet) {
    mCoreWMTSTileMatrixSet = coreWMTSTileMatrixSet;
  }

  /**
   * Internal helper method to wrap a native object.
   *
   * @param coreWMTSTileMatrixSet the native object
   * @return the wrapper, or null if the native object is null
   */
  public static WmtsTileMatrixSet createFromInternal(CoreWMTSTileMatrixSet coreWMTSTileMatrixSet) {
    return coreWMTSTileMatrixSet != null ? new WmtsTileMatrixSet(coreWMTSTileMatrixSet) : null;
  }

  /**
   * Internal helper method to get the native object.
   *
   * @return the native object
   */
  public CoreWMTSTileMatrixSet getInternal() {
    return mCoreWMTSTileMatrixSet;
  }
}
