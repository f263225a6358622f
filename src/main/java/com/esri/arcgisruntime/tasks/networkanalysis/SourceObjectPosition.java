/*
 * Wraps a core source-object position and returns it through getInternal; the private constructor
 * means every instance is created through the null-checking factory.
 */
package com.esri.arcgisruntime.tasks.networkanalysis;

import com.esri.arcgisruntime.internal.jni.CoreSourceObjectPosition;

/**
 * The position of a stop or facility on a network source object.
 */
public final class SourceObjectPosition {

  /**
   * Final and set once, so getInternal returns the same core object for the whole life of the
   * wrapper.
   */
  private final CoreSourceObjectPosition mCoreSourceObjectPosition;

  private SourceObjectPosition(CoreSourceObjectPosition coreSourceObjectPosition) {
    mCoreSourceObjectPosition = coreSourceObjectPosition;
  }

  /**
   * Internal helper method to wrap a native object.
   *
   * @param coreSourceObjectPosition the native object
   * @return the wrapper, or null if the native object is null
   */
  public static SourceObjectPosition createFromInternal(CoreSourceObjectPosition coreSourceObjectPosition) {
    // Example: a null core position gives null, not a wrapper; a non-null one gives a fresh
    // wrapper on each call.
    return coreSourceObjectPosition != null ? new SourceObjectPosition(coreSourceObjectPosition) : null;
  }

  /**
   * Internal helper method to get the native object.
   *
   * @return the native object
   */
  public CoreSourceObjectPosition getInternal() {
    return mCoreSourceObjectPosition;
  }
}
