package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.internal.jni.CoreIdentifyLayerResult;

/**
 * The result of identifying a layer in a geo view.
 */
public final class IdentifyLayerResult {

  private final CoreIdentifyLayerResult mCoreIdentifyLayerResult;

  private IdentifyLayerResult(CoreIdentifyLayerResult coreIdentifyLayerResult) {
    mCoreIdentifyLayerResult = coreIdentifyLayerResult;
  }

  /**
   * Internal helper method to wrap a native object.
   *
   * @param coreIdentifyLayerResult the native object
   * @return the wrapper, or null if the native object is null
   */
  public static IdentifyLayerResult createFromInternal(CoreIdentifyLayerResult coreIdentifyLayerResult) {
    return coreIdentifyLayerResult != null ? new IdentifyLayerResult(coreIdentifyLayerResult) : null;
  }

  /**
   * Internal helper method to get the native object.
   *
   * @return the native object
   */
  public CoreIdentifyLayerResult getInternal() {
    return mCoreIdentifyLayerResult;
  }
}
