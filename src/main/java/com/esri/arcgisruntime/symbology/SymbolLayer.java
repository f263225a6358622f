/*
 * Base wrapper for one layer of a structured symbol. It holds the core layer and forwards the
 * enabled and color-lock flags to it. Subclasses pass their own core layer up through the
 * protected constructor, so these flags and the subclass properties act on one object.
 * createFromInternal builds a plain SymbolLayer, never a subclass, and returns null for null
 * input.
 */
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.internal.jni.CoreSymbolLayer;

/**
 * The base class for structured Symbols.
 */
public class SymbolLayer {

  private final CoreSymbolLayer mCoreSymbolLayer;
  protected SymbolLayer(CoreSymbolLayer coreSymbolLayer) {
    mCoreSymbolLayer = coreSymbolLayer;
  }

  public static SymbolLayer createFromInternal(CoreSymbolLayer coreSymbolLayer) {
    return coreSymbolLayer != null ? new SymbolLayer(coreSymbolLayer) : null;
  }

  /**
   * Returns the same core object that subclasses hold in their own fields.
   */
  public CoreSymbolLayer getInternal() {
    return mCoreSymbolLayer;
  }

  /**
   * Gets if the color of this layer is locked.
   */
  public boolean isColorLocked() {
    return mCoreSymbolLayer.isColorLocked();
  }

  /**
   * Gets if this layer is enabled for rendering.
   */
  public boolean isEnabled() {
    return mCoreSymbolLayer.isEnabled();
  }

  /**
   * Sets the lock state of the color for this layer.
   * 
   * @param colorLocked color state to apply
   */
  public void setColorLocked(boolean colorLocked) {
    mCoreSymbolLayer.setColorLocked(colorLocked);
  }

  /**
   * Sets whether this layer is enabled for rendering.
   * 
   * @param enabled to apply
   */
  public void setEnabled(boolean enabled) {
    mCoreSymbolLayer.setEnabled(enabled);
  }

}
