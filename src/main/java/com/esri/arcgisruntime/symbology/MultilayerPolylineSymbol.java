package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreMultilayerPolylineSymbol;

/**
 * A suite of symbology structures that define how anything that is mapped to a line is drawn.
 */
public final class MultilayerPolylineSymbol extends MultilayerSymbol {
  /**
   * Typed handle to the same core object given to the superclass, used for the width accessors.
   */
  private final CoreMultilayerPolylineSymbol mCoreMultilayerPolylineSymbol;

  /**
   * Constructs a new MultilayerPolylineSymbol from the provided {@code symbolLayers}.
   *
   * @param symbolLayers the symbol layers used to render this symbol.
   */
  public MultilayerPolylineSymbol(Iterable<SymbolLayer> symbolLayers) {
    this(createCoreSymbol(symbolLayers));
  }

  /**
   * The static helper lets the null check run before this(...) delegates, since no statement may
   * precede it.
   */
  private static CoreMultilayerPolylineSymbol createCoreSymbol(Iterable<SymbolLayer> symbolLayers) {
    Preconditions.checkNotNull(symbolLayers, "symbolLayers");
    return new CoreMultilayerPolylineSymbol(
        ArrayConverter.toCoreVector(symbolLayers, SymbolLayer.class));
  }

  /**
   * Constructs a new instance from an internal implementation symbol object. Only for internal use.
   *
   * @hide
   */
  public static MultilayerPolylineSymbol createFromInternal(CoreMultilayerPolylineSymbol coreSymbol) {
    // A null core object maps to null rather than to an empty symbol.
    return coreSymbol != null ? new MultilayerPolylineSymbol(coreSymbol) : null;
  }

  private MultilayerPolylineSymbol(CoreMultilayerPolylineSymbol coreSymbol) {
    super(coreSymbol);
    mCoreMultilayerPolylineSymbol = coreSymbol;
  }

  /**
   * Returns the {@code width} of the symbol.
   *
   * @return the width.
   */
  public float getWidth() {
    return mCoreMultilayerPolylineSymbol.getWidth();
  }

  /**
   * Sets the width for the symbol.
   *
   * @param width the width.
   */
  public void setWidth(float width) {
    // Only negative widths are rejected; zero passes through to the core symbol.
    Preconditions.checkNotNegative(width, "width");
    mCoreMultilayerPolylineSymbol.setWidth(width);
  }
}
