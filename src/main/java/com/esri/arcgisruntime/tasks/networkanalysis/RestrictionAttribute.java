/*
 * Wraps a core restriction attribute, exposing its restriction usage parameter name and its
 * parameter values; the values are built from the core dictionary into a read-only map on first
 * request and cached.
 */
package com.esri.arcgisruntime.tasks.networkanalysis;

import com.esri.arcgisruntime.impl.util.DictionaryMap;
import com.esri.arcgisruntime.internal.jni.CoreRestrictionAttribute;

import java.util.Collections;
import java.util.Map;

/**
 * A restriction attribute and its parameter values.
 */
public final class RestrictionAttribute {

  private final CoreRestrictionAttribute mCoreRestrictionAttribute;
  
  private RestrictionAttribute(CoreRestrictionAttribute coreRestrictionAttribute) {
    mCoreRestrictionAttribute = coreRestrictionAttribute;
  }

  /**
   * A null core object yields null rather than a wrapper around nothing.
   */
  public static RestrictionAttribute createFromInternal(CoreRestrictionAttribute coreRestrictionAttribute) {
    return (coreRestrictionAttribute != null) ? new RestrictionAttribute(coreRestrictionAttribute) : null;
  }

  public CoreRestrictionAttribute getInternal() {
    return mCoreRestrictionAttribute;
  }

  public Map<String, Object> getParameterValues() {
    // Built on the first call only, so later calls return the same map instance; its put or remove
    // calls throw UnsupportedOperationException.
    if (mParameterValues == null) {
      mParameterValues =
          Collections.unmodifiableMap(new DictionaryMap<String, Object>(mCoreRestrictionAttribute.getParameterValues()));
    }

    return mParameterValues;
  }

  public String getRestrictionUsageParameterName() {
    return mCoreRestrictionAttribute.getRestrictionUsageParameterName();
  }

  /**
   * Stays null until getParameterValues first runs.
   */
  private Map<String, Object> mParameterValues;
}
