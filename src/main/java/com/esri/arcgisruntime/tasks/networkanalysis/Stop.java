/*
 * Wraps a core stop object; the static factory is the only way to build one, and it maps a null
 * core stop to null.
 */
package com.esri.arcgisruntime.tasks.networkanalysis;

import com.esri.arcgisruntime.internal.jni.CoreStop;

/**
 * A location a route visits.
 */
public final class Stop {

  /**
   * Never null, since the factory checks its argument before calling the constructor.
   */
  private final CoreStop mCoreStop;

  private Stop(CoreStop coreStop) {
    mCoreStop = coreStop;
  }

  /**
   * Internal helper method to wrap a native object.
   *
   * @param coreStop the native object
   * @return the wrapper, or null if the native object is null
   */
  public static Stop createFromInternal(CoreStop coreStop) {
    return coreStop != null ? new Stop(coreStop) : null;
  }

  /**
   * Internal helper method to get the native object.
   *
   * @return the native object
   */
  public CoreStop getInternal() {
    return mCoreStop;
  }
}
