package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.internal.jni.CoreCodedValue;

/**
 * A code and name pair of a coded value domain.
 */
public class CodedValue {

  private final CoreCodedValue mCoreCodedValue;

  private CodedValue(CoreCodedValue coreCodedValue) {
    mCoreCodedValue = coreCodedValue;
  }

  /**
   * Null in gives null out, so absent core values map straight to null.
   */
  public static CodedValue createFromInternal(CoreCodedValue coreCodedValue) {
    return coreCodedValue != null ? new CodedValue(coreCodedValue) : null;
  }

  /**
   * Name of the coded value.
   */
  public String getName() {
    return mCoreCodedValue.getName();
  }

  /**
   * Code of the coded value.
   */
  public Object getCode() {
    // Not cached: the core code is converted by ArrayConverter on every call.
    return ArrayConverter.fromCoreElement(mCoreCodedValue.getCode());
  }

  public CoreCodedValue getInternal() {
    return mCoreCodedValue;
  }
}
