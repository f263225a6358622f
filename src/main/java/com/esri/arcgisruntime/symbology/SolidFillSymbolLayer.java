/*
 * Wraps a core fill symbol layer whose only own property is a single color. The Java int color is
 * converted to and from the core color form on every read and write. Constructors build the core
 * layer and pass it up to FillSymbolLayer, so both refer to one object. createFromInternal wraps
 * an existing core layer and maps null to null.
 */
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreSolidFillSymbolLayer;

/**
 * A fill symbol layer that contains a single color used to fill geographies.
 */
public final class SolidFillSymbolLayer extends FillSymbolLayer {

  private final CoreSolidFillSymbolLayer mCoreSolidFillSymbolLayer;

  /**
   * Instantiates a new instance of SolidFillSymbolLayer with default constructor.
   */
  public SolidFillSymbolLayer() {
    this(new CoreSolidFillSymbolLayer());
  }

  /**
   * Instantiates a new instance of SolidFillSymbolLayer based on the specified color.
   *
   * @param color The color of the layer
   */
  public SolidFillSymbolLayer(int color) {
    // The color is converted before construction and no Java copy is kept, so getColor always
    // reads back from the core layer.
    this(new CoreSolidFillSymbolLayer(CoreConverter.toCoreColor(color)));
  }

  private SolidFillSymbolLayer(CoreSolidFillSymbolLayer coreFillSymbolLayer) {
    super(coreFillSymbolLayer);
    mCoreSolidFillSymbolLayer = coreFillSymbolLayer;
  }

  public static SolidFillSymbolLayer createFromInternal(CoreSolidFillSymbolLayer coreFillSymbolLayer) {
    return coreFillSymbolLayer != null ? new SolidFillSymbolLayer(coreFillSymbolLayer) : null;
  }

  /**
   * Gets the color of this layer.
   */
  public int getColor() {
    // The value is converted from the core color on each call, so it reflects any change made
    // directly on the core layer.
    return CoreConverter.toColor(mCoreSolidFillSymbolLayer.getColor());
  }

  /**
   * Sets the color of this layer.
   * 
   * @param color to apply
   */
  public void setColor(int color) {
    mCoreSolidFillSymbolLayer.setColor(CoreConverter.toCoreColor(color));
  }
}
