/*
 * Holds the native sublayer source a subclass passes in and returns it from getInternal; the
 * subclass decides what kind of source it is, and this base adds no other state.
 */
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.internal.jni.CoreSublayerSource;

/**
 * The base class of the sources a map image sublayer can draw from: a map layer of the service, a table, a query or
 * a join of tables.
 */
public abstract class SublayerSource {

  /**
   * Fixed by the subclass constructor and returned unchanged; nothing here checks it against null.
   */
  private final CoreSublayerSource mCoreSublayerSource;

  protected SublayerSource(CoreSublayerSource coreSublayerSource) {
    mCoreSublayerSource = coreSublayerSource;
  }

  /**
   * Internal helper method to get the native sublayer source.
   *
   * @return the native sublayer source
   */
  public CoreSublayerSource getInternal() {
    return mCoreSublayerSource;
  }
}
