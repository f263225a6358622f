/*
 * Wraps a core related-feature query result in a final public type. The private constructor leaves
 * createFromInternal as the only factory. It returns null for a null core result, so a missing
 * result never becomes an empty wrapper. getInternal hands back the wrapped core object for native
 * calls.
 */
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.internal.jni.CoreRelatedFeatureQueryResult;

/**
 * The result of a related feature query.
 */
public final class RelatedFeatureQueryResult {

  private final CoreRelatedFeatureQueryResult mCoreRelatedFeatureQueryResult;

  private RelatedFeatureQueryResult(CoreRelatedFeatureQueryResult coreRelatedFeatureQueryResult) {
    mCoreRelatedFeatureQueryResult = coreRelatedFeatureQueryResult;
  }

  /**
   * Internal helper method to wrap a native object.
   *
   * @param coreRelatedFeatureQueryResult the native object
   * @return the wrapper, or null if the native object is null
   */
  public static RelatedFeatureQueryResult createFromInternal(CoreRelatedFeatureQueryResult coreRelatedFeatureQueryResult) {
    return coreRelatedFeatureQueryResult != null ? new RelatedFeatureQueryResult(coreRelatedFeatureQueryResult) : null;
  }

  /**
   * Internal helper method to get the native object.
   *
   * @return the native object
   */
  public CoreRelatedFeatureQueryResult getInternal() {
    return mCoreRelatedFeatureQueryResult;
  }
}
