/*
 * Base class for three-dimensional scene symbols; it passes the engine symbol to Symbol and
 * declares the anchor positions.
 */
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.internal.jni.CoreSymbol;

/**
 * The base class of the symbols drawn in three dimensions in a scene.
 */
public class SceneSymbol extends Symbol {

  /**
   * Which point of a scene symbol is placed at the geometry's location.
   */
  public enum AnchorPosition {
    BOTTOM,
    CENTER,
    ORIGIN,
    TOP
  }

  protected SceneSymbol(CoreSymbol coreSymbol) {
    // The engine symbol is passed straight to Symbol.
    super(coreSymbol);
  }
}
