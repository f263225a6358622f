package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreMultilayerPolygonSymbol;

/**
 * A suite of symbology structures that define how anything that is mapped to a polygon is drawn.
 */
public final class MultilayerPolygonSymbol extends MultilayerSymbol {
  /**
   * Typed handle to the same core object given to the superclass.
   */
  private final CoreMultilayerPolygonSymbol mCoreMultilayerPolygonSymbol;

  /**
   * Constructs a new MultilayerPolygonSymbol from the provided {@code symbolLayers}.
   *
   * @param symbolLayers the symbol layers used to render this symbol
   */
  public MultilayerPolygonSymbol(Iterable<SymbolLayer> symbolLayers) {
    this(createCoreSymbol(symbolLayers));
  }

  /**
   * The static helper lets the null check run before this(...) delegates, since no statement may
   * precede it.
   */
  private static CoreMultilayerPolygonSymbol createCoreSymbol(Iterable<SymbolLayer> symbolLayers) {
    Preconditions.checkNotNull(symbolLayers, "symbolLayers");
    return new CoreMultilayerPolygonSymbol(
        ArrayConverter.toCoreVector(symbolLayers, SymbolLayer.class));
  }

  /**
   * Constructs a new instance from an internal implementation symbol object. Only for internal use.
   *
   * @hide
   */
  public static MultilayerPolygonSymbol createFromInternal(CoreMultilayerPolygonSymbol coreSymbol) {
    // A null core object maps to null rather than to an empty symbol.
    return coreSymbol != null ? new MultilayerPolygonSymbol(coreSymbol) : null;
  }

  private MultilayerPolygonSymbol(CoreMultilayerPolygonSymbol coreSymbol) {
    super(coreSymbol);
    mCoreMultilayerPolygonSymbol = coreSymbol;
  }
}
