/*
 * Wraps engine search parameters for a symbol style search. The private constructor leaves
 * createFromInternal as the only way to make a wrapper, and it turns a null engine object into
 * null rather than a wrapper around null.
 */
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.internal.jni.CoreSymbolStyleSearchParameters;

/**
 * Parameters of a symbol style search.
 */
public final class SymbolStyleSearchParameters {

  /**
   * Never null, since the factory builds a wrapper only for a non-null engine object.
   */
  private final CoreSymbolStyleSearchParameters mCoreSymbolStyleSearchParameters;

  private SymbolStyleSearchParameters(CoreSymbolStyleSearchParameters coreSymbolStyleSearchParameters) {
    mCoreSymbolStyleSearchParameters = coreSymbolStyleSearchParameters;
  }

  /**
   * Internal helper method to wrap a native object.
   *
   * @param coreSymbolStyleSearchParameters the native object
   * @return the wrapper, or null if the native object is null
   */
  public static SymbolStyleSearchParameters createFromInternal(CoreSymbolStyleSearchParameters coreSymbolStyleSearchParameters) {
    return coreSymbolStyleSearchParameters != null ? new SymbolStyleSearchParameters(coreSymbolStyleSearchParameters) : null;
  }

  /**
   * Internal helper method to get the native object.
   *
   * @return the native object
   */
  public CoreSymbolStyleSearchParameters getInternal() {
    return mCoreSymbolStyleSearchParameters;
  }
}
