package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreLineSymbol;

/**
 * The base class to be inherited by concrete line symbols such as {@link SimpleLineSymbol} and
 * {@link MultilayerPolylineSymbol}.
 */
public abstract class LineSymbol extends Symbol {
  /**
   * Typed reference to the same core object that is passed to Symbol.
   */
  private final CoreLineSymbol mCoreLineSymbol;

  protected LineSymbol(CoreLineSymbol coreLineSymbol) {
    super(coreLineSymbol);
    mCoreLineSymbol = coreLineSymbol;
  }

  /**
   * Returns the color of the line symbol.
   *
   * @return symbol color
   */
  public int getColor() {
    // The core color is converted to an int. setColor performs the reverse conversion.
    return CoreConverter.convert(mCoreLineSymbol.getColor());
  }

  /**
   * Returns the width of the symbol.
   *
   * @return width
   */
  public float getWidth() {
    // Returned as the core gives it, with no unit conversion on this side.
    return mCoreLineSymbol.getWidth();
  }

  /**
   * Returns true if anti-aliasing is enabled. False otherwise.
   *
   * @return true if anti-aliasing is enabled
   */
  public boolean isAntiAlias() {
    return mCoreLineSymbol.isAntiAlias();
  }

  /**
   * Sets the property to enable or disable the anti-aliasing.
   *
   * @param enabled true to enable anti-aliasing
   */
  public void setAntiAlias(boolean enabled) {
    mCoreLineSymbol.setAntiAlias(enabled);
  }

  /**
   * Sets the line color.
   *
   * @param color symbol color
   */
  public void setColor(int color) {
    mCoreLineSymbol.setColor(CoreConverter.convert(color));
  }

  /**
   * Sets the line width.
   *
   * @param width line width
   */
  public void setWidth(float width) {
    // The width goes to the core as given. This class does not check its range.
    mCoreLineSymbol.setWidth(width);
  }
}
