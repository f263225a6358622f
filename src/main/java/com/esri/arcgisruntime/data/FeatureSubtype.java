package com.esri.arcgisruntime.data;



import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.util.DictionaryMap;
import com.esri.arcgisruntime.a.q.i;
import com.esri.arcgisruntime.internal.jni.CoreFeatureSubtype;

import java.util.List;
import java.util.Map;

/**
 * Wraps a CoreFeatureSubtype and builds the domain, field override and prototype attribute
 * collections from it on first use, keeping them for later calls.
 */
public final class FeatureSubtype {

  private final CoreFeatureSubtype mCoreFeatureSubtype;
  private Map<String, Domain> mDomains;
  private List<Field> mFieldOverrides;
  private Map<String, Object> mPrototypeAttributes;

  private FeatureSubtype(CoreFeatureSubtype coreFeatureSubtype) {
    mCoreFeatureSubtype = coreFeatureSubtype;
  }

  /**
   * A null core object yields null, not a wrapper around null.
   */
  public static FeatureSubtype createFromInternal(CoreFeatureSubtype coreFeatureSubtype) {
    if (coreFeatureSubtype != null) {
      return new FeatureSubtype(coreFeatureSubtype);
    }
    return null;
  }

  public Object getCode() {
    return i.a(mCoreFeatureSubtype.b());
  }

  public Map<String, Domain> getDomains() {
    // Built once; later calls return this same instance without asking the core again.
    if (mDomains == null) {
      mDomains = new DictionaryMap<>(mCoreFeatureSubtype.c());
    }
    return mDomains;
  }

  public List<Field> getFieldOverrides() {
    if (mFieldOverrides == null) {
      mFieldOverrides = IdListParser.toList(mCoreFeatureSubtype.d());
    }
    return mFieldOverrides;
  }

  public CoreFeatureSubtype getInternal() {
    return mCoreFeatureSubtype;
  }

  public String getName() {
    return mCoreFeatureSubtype.f();
  }

  public Map<String, Object> getPrototypeAttributes() {
    if (mPrototypeAttributes == null) {
      mPrototypeAttributes = new DictionaryMap<>(mCoreFeatureSubtype.g());
    }
    return mPrototypeAttributes;
  }
}
