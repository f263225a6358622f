package com.esri.arcgisruntime.data;



import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.util.DictionaryMap;
import com.esri.arcgisruntime.a.q.i;
import com.esri.arcgisruntime.internal.jni.CoreFeatureType;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Wraps a CoreFeatureType. Domains and templates are built on first call and reused.
 */
public final class FeatureType {

  private final CoreFeatureType mCoreFeatureType;
  private Map<String, Domain> mDomains;
  private List<FeatureTemplate> mTemplates;

  private FeatureType(CoreFeatureType coreFeatureType) {
    mCoreFeatureType = coreFeatureType;
  }

  /**
   * Null in gives null out.
   */
  public static FeatureType createFromInternal(CoreFeatureType coreFeatureType) {
    if (coreFeatureType != null) {
      return new FeatureType(coreFeatureType);
    }
    return null;
  }

  public Map<String, Domain> getDomains() {
    if (mDomains == null) {
      // Unmodifiable, so callers cannot change the domains through this map. Mutators throw
      // UnsupportedOperationException.
      mDomains = Collections.unmodifiableMap(new DictionaryMap<>(mCoreFeatureType.b()));
    }
    return mDomains;
  }

  public Object getId() {
    return i.a(mCoreFeatureType.d());
  }

  public CoreFeatureType getInternal() {
    return mCoreFeatureType;
  }

  public String getName() {
    return mCoreFeatureType.e();
  }

  public List<FeatureTemplate> getTemplates() {
    if (mTemplates == null) {
      mTemplates = IdListParser.toList(mCoreFeatureType.f());
    }
    return mTemplates;
  }

}
