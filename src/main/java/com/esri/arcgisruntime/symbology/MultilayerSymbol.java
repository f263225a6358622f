package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.impl.util.ListWrapper;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreMultilayerSymbol;

import java.util.List;

/**
 * A {@code Symbol} that is composed of a list of {@code SymbolLayer}s.
 * <p>
 * Multilayer Symbol has these subclasses:
 * <ul>
 * <li>MultilayerPointSymbol</li>
 * <li>MultilayerPolylineSymbol</li>
 * <li>MultilayerPolygonSymbol</li>
 * </ul>
 * </p>
 */
public class MultilayerSymbol extends Symbol {

  /**
   * Shared with subclasses, which store the same object under their own typed field.
   */
  private final CoreMultilayerSymbol mCoreMultiLayerSymbol;
  /**
   * Not final: it stays null until getSymbolLayers is first called.
   */
  private List<SymbolLayer> mSymbolLayers;

  /**
   * Constructs a new instance from an internal implementation symbol object. Only for internal use.
   *
   * @hide
   */
  public static MultilayerSymbol createFromInternal(CoreMultilayerSymbol coreSymbol) {
    // A null core object maps to null rather than to an empty symbol.
    return coreSymbol != null ? new MultilayerSymbol(coreSymbol) : null;
  }

  /**
   * Protected so each typed subclass can pass its own core symbol while this class keeps the
   * common view of it.
   */
  protected MultilayerSymbol(CoreMultilayerSymbol coreSymbol) {
    super(coreSymbol);
    mCoreMultiLayerSymbol = coreSymbol;
  }

  /** Returns the color of the MultilayerSymbol.
   *
   * @return the color.
   */
  public int getColor() {
    return CoreConverter.fromCoreColor(mCoreMultiLayerSymbol.getColor());
  }

  /**
   * Returns the list of SymbolLayer objects used in the MultilayerSymbol.
   * @return the symbol layers.
   */
  public List<SymbolLayer> getSymbolLayers() {
    // The adapter is built on the first call and reused, so every later call returns the same list
    // instance.
    if(mSymbolLayers==null) {
      mSymbolLayers = new ListWrapper<>(mCoreMultiLayerSymbol.getSymbolLayers());
    }
    return mSymbolLayers;
  }

  /**
   * Set the color of the MultilayerSymbol.
   *
   * @param color the color.
   */
  public void setColor(int color) {
    mCoreMultiLayerSymbol.setColor(CoreConverter.toCoreColor(color));
  }

  @Override
  public CoreMultilayerSymbol getInternal() {
    return mCoreMultiLayerSymbol;
  }
}
