package com.esri.arcgisruntime.data;




import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.DictionaryMap;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreDomain;
import com.esri.arcgisruntime.io.JsonSerializable;

import java.util.Collections;
import java.util.Map;

/**
 * Domains specify the legal values of a field.
 */
public abstract class Domain implements JsonSerializable {

  private final CoreDomain mCoreDomain;
  private Map<String, Object> mUnknownJson;
  private Map<String, Object> mUnsupportedJson;

  protected Domain(CoreDomain coreDomain) {
    mCoreDomain = coreDomain;
  }

  /**
   * Create a domain from JSON.
   */
  public static Domain fromJson(String json) {
    // The string is checked before parsing, so the core parser never receives it when the check
    // fails.
    Preconditions.checkNotEmpty(json, "json");
    // The concrete Domain subclass returned is whatever CoreConverter maps the parsed core domain
    // to.
    return CoreConverter.convert(CoreDomain.fromJson(json));
  }

  /**
   * Name of the domain.
   */
  public String getName() {
    return mCoreDomain.getName();
  }

  /**
   * Gets unknown JSON values that were found when parsing.
   */
  @Override
  public Map<String, Object> getUnknownJson() {
    // Lazy and unmodifiable: built once, and the same map is returned afterwards.
    if (mUnknownJson == null) {
      mUnknownJson = Collections.unmodifiableMap(new DictionaryMap<>(mCoreDomain.getUnknownJson()));
    }
    return mUnknownJson;
  }

  /**
   * Gets the unsupported JSON values that were found when parsing.
   */
  @Override
  public Map<String, Object> getUnsupportedJson() {
    if (mUnsupportedJson == null) {
      mUnsupportedJson = Collections.unmodifiableMap(new DictionaryMap<>(mCoreDomain.getUnsupportedJson()));
    }
    return mUnsupportedJson;
  }

  /**
   * Convert a Domain to JSON.
   */
  @Override
  public String toJson() {
    // Not cached: the core object serialises itself again on each call.
    return mCoreDomain.toJson();
  }

  public CoreDomain getInternal() {
    return mCoreDomain;
  }
}
