package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.internal.jni.CoreCodedValueDomain;

import java.util.List;

/**
 * Defines a coded value domain, consisting of pairs of a code and a name.
 */
public final class CodedValueDomain extends Domain {

  private final CoreCodedValueDomain mCoreCodedValueDomain;

  private List<CodedValue> mCodedValues;

  private CodedValueDomain(CoreCodedValueDomain coreCodedValueDomain) {
    super(coreCodedValueDomain);
    mCoreCodedValueDomain = coreCodedValueDomain;
  }

  /**
   * Null in gives null out.
   */
  public static CodedValueDomain createFromInternal(CoreCodedValueDomain coreCodedValueDomain) {
    return coreCodedValueDomain != null ? new CodedValueDomain(coreCodedValueDomain) : null;
  }

  /**
   * The set of possible values for a coded value domain.
   */
  public List<CodedValue> getCodedValues() {
    // Parsed once and cached. Later calls return the same list even if the core values change.
    if (mCodedValues == null) {
      mCodedValues = IdListParser.toList(mCoreCodedValueDomain.getCodedValues());
    }

    return mCodedValues;
  }
}
