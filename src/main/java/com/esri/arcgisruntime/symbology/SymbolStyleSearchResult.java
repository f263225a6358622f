/*
 * Wraps one engine symbol style search result; createFromInternal is the only way to make one, and
 * a null engine object gives null instead of a wrapper.
 */
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.internal.jni.CoreSymbolStyleSearchResult;

/**
 * A symbol found by a symbol style search.
 */
public final class SymbolStyleSearchResult {

  /**
   * Never null, for the same reason: the only factory checks before building.
   */
  private final CoreSymbolStyleSearchResult mCoreSymbolStyleSearchResult;

  private SymbolStyleSearchResult(CoreSymbolStyleSearchResult coreSymbolStyleSearchResult) {
    mCoreSymbolStyleSearchResult = coreSymbolStyleSearchResult;
  }

  /**
   * Internal helper method to wrap a native object.
   *
   * @param coreSymbolStyleSearchResult the native object
   * @return the wrapper, or null if the native object is null
   */
  public static SymbolStyleSearchResult createFromInternal(CoreSymbolStyleSearchResult coreSymbolStyleSearchResult) {
    return coreSymbolStyleSearchResult != null ? new SymbolStyleSearchResult(coreSymbolStyleSearchResult) : null;
  }

  /**
   * Internal helper method to get the native object.
   *
   * @return the native object
   */
  public CoreSymbolStyleSearchResult getInternal() {
    return mCoreSymbolStyleSearchResult;
  }
}
