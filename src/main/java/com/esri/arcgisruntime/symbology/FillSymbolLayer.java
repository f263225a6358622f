package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.internal.jni.CoreFillSymbolLayer;

/**
 * The base class for symbol layers that fill an area.
 *
 * @see HatchFillSymbolLayer
 * @see SymbolLayer
 */
public abstract class FillSymbolLayer extends SymbolLayer {
  /**
   * Creates a symbol layer from the native layer instance
   *
   * @param coreFillSymbolLayer native {@link CoreFillSymbolLayer} instance that this object will be based on
   */
  protected FillSymbolLayer(CoreFillSymbolLayer coreFillSymbolLayer) {
    // Passes the core layer straight to SymbolLayer. This class keeps no state of its own.
    super(coreFillSymbolLayer);
  }
}
