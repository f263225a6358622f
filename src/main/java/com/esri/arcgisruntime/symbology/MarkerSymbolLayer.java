package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreMarkerSymbolLayer;

/**
 * The base class for marker symbol layers.
 *
 * @see SymbolLayer
 */
public abstract class MarkerSymbolLayer extends SymbolLayer {
  /**
   * Typed reference to the same core object that is passed to SymbolLayer.
   */
  private final CoreMarkerSymbolLayer mCoreMarkerSymbolLayer;

  /**
   * Create a MarkerSymbolLayer from an instance of the native CoreMarkerSymbolLayer.
   *
   * @param native_pointer the CoreMarkerSymbolLayer
   */
  protected MarkerSymbolLayer(CoreMarkerSymbolLayer native_pointer) {
    // native_pointer is both passed to SymbolLayer and kept here with its specific type.
    super(native_pointer);
    mCoreMarkerSymbolLayer = native_pointer;
  }

  /**
   * Gets the location on the symbol that should be placed on the geometry.
   *
   * @return anchor point
   */
  public SymbolAnchor getAnchor() {
    // Nothing is cached, so each call wraps the core anchor again.
    return SymbolAnchor.createFromInternal(mCoreMarkerSymbolLayer.getAnchor());
  }

  /**
   * Gets the heading of the symbol.
   *
   * @return heading
   */
  public double getHeading() {
    return mCoreMarkerSymbolLayer.getHeading();
  }

  /**
   * Gets offset in the x direction, from the origin to use when rendering the symbol.
   *
   * @return offset x-component
   */
  public double getOffsetX() {
    return mCoreMarkerSymbolLayer.getOffsetX();
  }

  /**
   * Gets offset in the y direction, from the origin to use when rendering the symbol.
   *
   * @return offset y-component
   */
  public double getOffsetY() {
    return mCoreMarkerSymbolLayer.getOffsetY();
  }

  /**
   * Gets the size of the symbol.
   *
   * @return The size of the marker
   */
  public double getSize() {
    return mCoreMarkerSymbolLayer.getSize();
  }

  /**
   * Sets the location on the symbol that should be placed on the geometry.
   *
   * @param symbolAnchor the position
   */
  public void setAnchor(SymbolAnchor symbolAnchor) {
    Preconditions.checkValid(symbolAnchor, "symbolAnchor");
    // Only the anchor's core object is handed on. No Java reference is kept, so getAnchor builds a
    // new wrapper.
    mCoreMarkerSymbolLayer.setAnchor(symbolAnchor.getInternal());
  }

  /**
   * Sets the heading of the symbol.
   *
   * @param heading the heading
   */
  public void setHeading(double heading) {
    // Unlike MarkerSceneSymbol, the value stays a double and is not range-checked.
    mCoreMarkerSymbolLayer.setHeading(heading);
  }

  /**
   * Sets offset in the x direction from the origin to use when the symbol is rendered.
   *
   * @param offsetX offset x-component
   */
  public void setOffsetX(double offsetX) {
    mCoreMarkerSymbolLayer.setOffsetX(offsetX);
  }

  /**
   * Sets offset in the y direction from the origin to use when the symbol is rendered.
   *
   * @param offsetY offset y-component
   */
  public void setOffsetY(double offsetY) {
    mCoreMarkerSymbolLayer.setOffsetY(offsetY);
  }

  /**
   * Sets the size of the symbol.
   *
   * @param size size of the symbol
   */
  public void setSize(double size) {
    // The size goes to the core as a double, with no local check for negative values.
    mCoreMarkerSymbolLayer.setSize(size);
  }
}
