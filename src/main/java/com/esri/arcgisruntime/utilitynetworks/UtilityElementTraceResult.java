package com.esri.arcgisruntime.utilitynetworks;

import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.internal.jni.CoreUtilityElementTraceResult;

import java.util.List;

/**
 * The utility result from a utility trace depicting a group of elements. An element result contains the utility
 * elements contained in the trace.
 */
public final class UtilityElementTraceResult extends UtilityTraceResult {

  /**
   * Kept as well as being passed to super, so getInternal can return the narrower core type.
   */
  private final CoreUtilityElementTraceResult mCoreUtilityElementTraceResult;
  private List<UtilityElement> mUtilityElements;

  private UtilityElementTraceResult(CoreUtilityElementTraceResult internal) {
    super(internal);
    mCoreUtilityElementTraceResult = internal;
  }

  /**
   * Creates an instance of UtilityElementTraceResult that wraps a CoreUtilityElementTraceResult.
   *
   * @return an instance of UtilityElementTraceResult that wraps a CoreUtilityElementTraceResult.
   */
  public static UtilityElementTraceResult createFromInternal(CoreUtilityElementTraceResult internal) {
    // No cache: each call with a non-null core result builds a new wrapper, and null gives null.
    return internal != null ? new UtilityElementTraceResult(internal) : null;
  }

  /**
   * Gets the list of utility elements returned from a utility trace.
   *
   * @return list of utility elements returned from a utility trace
   */
  public List<UtilityElement> getElements() {
    // Converted on the first call and reused after that. A null result is not kept.
    if (mUtilityElements == null) {
      mUtilityElements = IdListParser.toList(mCoreUtilityElementTraceResult.e());
    }
    return mUtilityElements;
  }

  /**
   * Gets the internal underlying object.
   *
   * @return the internal underlying object
   */
  @Override
  public CoreUtilityElementTraceResult getInternal() {
    return mCoreUtilityElementTraceResult;
  }
}
