/*
 * Holds one native ENC cell and hands that same object back through getInternal.
 */
package com.esri.arcgisruntime.hydrography;

import com.esri.arcgisruntime.internal.jni.CoreENCCell;

/**
 * A cell of an ENC exchange set.
 */
public final class EncCell {

  private final CoreENCCell mCoreENCCell;

  private EncCell(CoreENCCell coreENCCell) {
    mCoreENCCell = coreENCCell;
  }

  /**
   * Internal helper method to wrap a native object.
   *
   * @param coreENCCell the native object
   * @return the wrapper, or null if the native object is null
   */
  public static EncCell createFromInternal(CoreENCCell coreENCCell) {
    // Null maps to null; otherwise each call makes a new wrapper, so two calls give distinct
    // wrappers around the same native cell.
    return coreENCCell != null ? new EncCell(coreENCCell) : null;
  }

  /**
   * Internal helper method to get the native object.
   *
   * @return the native object
   */
  public CoreENCCell getInternal() {
    return mCoreENCCell;
  }
}
