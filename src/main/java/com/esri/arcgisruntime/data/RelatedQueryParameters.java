/*
 * Wraps core parameters for a related-feature query. Unlike QueryParameters, this class has no
 * public constructor. An instance exists only after createFromInternal wraps a non-null core
 * object, and null input yields null. getInternal returns that same object for native calls.
 */
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.internal.jni.CoreRelatedQueryParameters;

/**
 * Parameters of a related feature query.
 */
public final class RelatedQueryParameters {

  private final CoreRelatedQueryParameters mCoreRelatedQueryParameters;

  private RelatedQueryParameters(CoreRelatedQueryParameters coreRelatedQueryParameters) {
    mCoreRelatedQueryParameters = coreRelatedQueryParameters;
  }

  /**
   * Internal helper method to wrap a native object.
   *
   * @param coreRelatedQueryParameters the native object
   * @return the wrapper, or null if the native object is null
   */
  public static RelatedQueryParameters createFromInternal(CoreRelatedQueryParameters coreRelatedQueryParameters) {
    return coreRelatedQueryParameters != null ? new RelatedQueryParameters(coreRelatedQueryParameters) : null;
  }

  /**
   * Internal helper method to get the native object.
   *
   * @return the native object
   */
  public CoreRelatedQueryParameters getInternal() {
    return mCoreRelatedQueryParameters;
  }
}
