/*
 * Wraps a core size-estimate result and returns it unchanged through getInternal; construction
 * goes only through the factory, which returns null for a null core result.
 */
package com.esri.arcgisruntime.tasks.tilecache;

import com.esri.arcgisruntime.internal.jni.CoreEstimateTileCacheSizeResult;

/**
 * The estimated size of a tile cache export.
 */
public final class EstimateTileCacheSizeResult {

  /**
   * Final, and never null once built.
   */
  private final CoreEstimateTileCacheSizeResult mCoreEstimateTileCacheSizeResult;

  private EstimateTileCacheSizeResult(CoreEstimateTileCacheSizeResult coreEstimateTileCacheSizeResult) {
    mCoreEstimateTileCacheSizeResult = coreEstimateTileCacheSizeResult;
  }

  /**
   * Internal helper method to wrap a native object.
   *
   * @param coreEstimateTileCacheSizeResult the native object
   * @return the wrapper, or null if the native object is null
   */
  public static EstimateTileCacheSizeResult createFromInternal(CoreEstimateTileCacheSizeResult coreEstimateTileCacheSizeResult) {
    // Example: two calls with the same core result give two distinct wrappers that share that one
    // core object.
    return coreEstimateTileCacheSizeResult != null ? new EstimateTileCacheSizeResult(coreEstimateTileCacheSizeResult) : null;
  }

  /**
   * Internal helper method to get the native object.
   *
   * @return the native object
   */
  public CoreEstimateTileCacheSizeResult getInternal() {
    return mCoreEstimateTileCacheSizeResult;
  }
}
