/*
 * Gives a core symbol's JSON form, its unknown and unsupported JSON parts, and swatch tasks. The
 * three swatch overloads all end in the five-argument one, which hands everything to the core
 * symbol.
 */
package com.esri.arcgisruntime.impl.symbology;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.impl.util.DictionaryMap;
import com.esri.arcgisruntime.internal.jni.CoreSymbol;
import com.esri.arcgisruntime.internal.jni.CoreTask;

import java.util.Collections;
import java.util.Map;

/**
 * The JSON and swatch parts of a symbol, over its core symbol.
 */
public final class SymbolImpl {

  /** The background of a swatch made without one (transparent). */
  private static final int TRANSPARENT = 0;

  private final CoreSymbol mCoreSymbol;

  public SymbolImpl(CoreSymbol coreSymbol) {
    mCoreSymbol = coreSymbol;
  }

  /**
   * Static, and returns a core symbol rather than a SymbolImpl.
   */
  public static CoreSymbol fromJson(String json) {
    return CoreSymbol.fromJson(json);
  }

  public CoreSymbol getCoreSymbol() {
    return mCoreSymbol;
  }

  /**
   * A swatch of the symbol drawing the geometry (null for the symbol's default shape).
   */
  public CoreTask createSwatchTask(int width, int height, float screenScale, int backgroundColor, Geometry geometry) {
    // getInternal is called only for a non-null geometry, so a null geometry never throws here.
    return mCoreSymbol.createSwatch(width, height, screenScale, backgroundColor,
        geometry != null ? geometry.getInternal() : null);
  }

  public CoreTask createSwatchTask(int width, int height, float screenScale, int backgroundColor) {
    return createSwatchTask(width, height, screenScale, backgroundColor, null);
  }

  public CoreTask createSwatchTask(int size, float screenScale) {
    // A size of 32 gives a 32 by 32 swatch on a transparent background with no geometry.
    return createSwatchTask(size, size, screenScale, TRANSPARENT, null);
  }

  public Map<String, Object> getUnknownJson() {
    // Writes through the returned map throw UnsupportedOperationException.
    return Collections.unmodifiableMap(new DictionaryMap<String, Object>(mCoreSymbol.getUnknownJson()));
  }

  public Map<String, Object> getUnsupportedJson() {
    return Collections.unmodifiableMap(new DictionaryMap<String, Object>(mCoreSymbol.getUnsupportedJson()));
  }

  public String toJson() {
    return mCoreSymbol.toJson();
  }
}
