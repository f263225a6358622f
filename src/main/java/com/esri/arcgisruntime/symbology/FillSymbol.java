package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreFillSymbol;
import com.esri.arcgisruntime.internal.jni.CoreLineSymbol;

/**
 * The base class to be inherited by concrete fill symbols.
 */
public abstract class FillSymbol extends Symbol {
  /**
   * Typed reference to the same core object that is passed to Symbol.
   */
  private final CoreFillSymbol mCoreFillSymbol;

  /**
   * Cached outline wrapper. It is filled lazily by getOutline or directly by setOutline.
   */
  protected LineSymbol mOutline;

  protected FillSymbol(CoreFillSymbol coreFillSymbol) {
    super(coreFillSymbol);
    mCoreFillSymbol = coreFillSymbol;
  }


  /**
   * Returns the fill color of the symbol.
   *
   * @return the color
   */
  public int getColor() {
    return CoreConverter.convert(mCoreFillSymbol.getColor());
  }

  /**
   * Returns the outline of the symbol.
   *
   * @return the outline
   */
  public LineSymbol getOutline() {
    if (mOutline == null) {
      // The converted outline is cast to LineSymbol and cached, so repeated calls return the same
      // instance.
      mOutline = (LineSymbol) CoreConverter.convert(mCoreFillSymbol.getOutline());
    }
    return mOutline;
  }

  /**
   * Sets the fill color.
   *
   * @param color the color
   */
  public void setColor(int color) {
    mCoreFillSymbol.setColor(CoreConverter.convert(color));
  }

  /**
   * Sets the fill outline.
   *
   * @param outline the outline
   */
  public void setOutline(LineSymbol outline) {
    // A null outline reaches the core as null and also clears the cache. The next getOutline then
    // converts from the core again.
    mCoreFillSymbol.setOutline(outline != null ? (CoreLineSymbol) outline.getInternal() : null);
    mOutline = outline;
  }
}
