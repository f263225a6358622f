/*
 * Wraps a core mosaic rule so it can pass through the public API and be unwrapped again.
 */
package com.esri.arcgisruntime.raster;

import com.esri.arcgisruntime.internal.jni.CoreMosaicRule;

/**
 * How the rasters of a mosaic dataset are combined.
 */
public final class MosaicRule {

  private final CoreMosaicRule mCoreMosaicRule;

  private MosaicRule(CoreMosaicRule coreMosaicRule) {
    mCoreMosaicRule = coreMosaicRule;
  }

  /**
   * Internal helper method to wrap a native object.
   *
   * @param coreMosaicRule the native object
   * @return the wrapper, or null if the native object is null
   */
  public static MosaicRule createFromInternal(CoreMosaicRule coreMosaicRule) {
    // The constructor is private, so this is the only way to get an instance. getInternal then
    // returns this same core object.
    return coreMosaicRule != null ? new MosaicRule(coreMosaicRule) : null;
  }

  /**
   * Internal helper method to get the native object.
   *
   * @return the native object
   */
  public CoreMosaicRule getInternal() {
    return mCoreMosaicRule;
  }
}
