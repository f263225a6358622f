/*
 * Wraps a core vector tile style. The private constructor routes creation through
 * createFromInternal, which returns null for a null core object, and getInternal returns the same
 * core object.
 */
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreVectorTileStyle;

/**
 * The style of a vector tile source.
 */
public final class VectorTileStyle {

  private final CoreVectorTileStyle mCoreVectorTileStyle;

  private VectorTileStyle(CoreVectorTileStyle core) {
    mCoreVectorTileStyle = core;
  }

  /**
   * Wraps the core object; null stays null.
   */
  public static VectorTileStyle createFromInternal(CoreVectorTileStyle core) {
    return core != null ? new VectorTileStyle(core) : null;
  }

  public CoreVectorTileStyle getInternal() {
    return mCoreVectorTileStyle;
  }
}
