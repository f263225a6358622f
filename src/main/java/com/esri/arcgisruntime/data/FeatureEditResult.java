package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.internal.jni.CoreFeatureEditResult;

import java.util.List;

/**
 * The result of applying an edit operation to a feature.
 */
public final class FeatureEditResult extends EditResult {

  private List<EditResult> mAttachmentResults;
  private final CoreFeatureEditResult mCoreFeatureEditResult;

  /**
   * Private, so instances come only from createFromInternal. The base class and this field share
   * one core object.
   */
  private FeatureEditResult(CoreFeatureEditResult coreFeatureEditResult) {
    super(coreFeatureEditResult);
    mCoreFeatureEditResult = coreFeatureEditResult;
  }

  /**
   * Create an FeatureEditResult from an internal CoreFeatureEditResult.
   *
   * @param coreFeatureEditResult the internal CoreFeatureEditResult from which a FeatureEditResult
   * should be created
   *
   * @return a new FeatureEditResult object, or null if coreFeatureEditResult is null
   */
  public static FeatureEditResult createFromInternal(CoreFeatureEditResult coreFeatureEditResult) {
    // A null core result gives null. Callers must check for null before using the result.
    FeatureEditResult featureEditResult = null;
    if (coreFeatureEditResult != null) {
      featureEditResult = new FeatureEditResult(coreFeatureEditResult);
    }
    return featureEditResult;
  }

  /**
   * Get the attachment edit results.
   *
   * @return the attachment edit results
   */
  public List<EditResult> getAttachmentResults() {
    // Built once from the core list, and later calls return the same List instance.
    if (mAttachmentResults == null) {
      mAttachmentResults = i0
          .a(mCoreFeatureEditResult.i());
    }

    return mAttachmentResults;
  }

  /**
   * Internal use only.
   *
   * Exposes the internal object which provides access to underlying core layer APIs.
   *
   * @return internal use only
   */
  @Override
  public CoreFeatureEditResult getInternal() {
    // Returns the narrower core type, overriding the base accessor that returns CoreEditResult.
    return mCoreFeatureEditResult;
  }
}
