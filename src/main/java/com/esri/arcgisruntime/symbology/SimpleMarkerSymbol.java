package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreSimpleMarkerSymbol;

/**
 * Simple marker symbols can be circle, cross, diamond, square, triangle, or X
 * (diagonal cross). A simple marker symbol has a style, a color, a size and an outline.
 */
public final class SimpleMarkerSymbol extends MarkerSymbol {

  /**
   * Color and size are read from and written to this native symbol without caching.
   */
  private final CoreSimpleMarkerSymbol mCoreSimpleMarkerSymbol;
  /**
   * Cached style, set by the style constructor and by setStyle, or read from the native symbol on
   * the first getStyle call.
   */
  private Style mStyle;
  /**
   * Cached outline wrapper. setOutline keeps the caller's object, so getOutline returns that same
   * instance.
   */
  private SimpleLineSymbol mOutline;

  /**
   * Creates a simple marker symbol with default values.
   */
  public SimpleMarkerSymbol() {

    this(new CoreSimpleMarkerSymbol());
  }

  /**
   * Constructs a SimpleMarkerSymbol.
   *
   * @param style Style of marker.
   * @param color Fill color of marker.
   * @param size  Size of marker.
   */
  public SimpleMarkerSymbol(Style style, int color, float size) {

    this(createCoreSymbol(style, color, size));
    mStyle = style;
  }

  private static CoreSimpleMarkerSymbol createCoreSymbol(Style style, int color, float size) {
    Preconditions.checkNotNull(style, "style");
    // The size must be positive for this constructor, so a size of 0 is rejected.
    Preconditions.checkPositive(size, "size");
    return new CoreSimpleMarkerSymbol(CoreConverter.convert(style), CoreConverter.convert(color),
        size
    );
  }

  /**
   * Create an instance of this class from a CoreSimpleMarkerSymbol object.
   *
   * @param coreSymbol the CoreSimpleMarkerSymbol object
   * @return an instance of this class, or null if the core simple marker symbol was null
   */
  public static SimpleMarkerSymbol createFromInternal(CoreSimpleMarkerSymbol coreSymbol) {
    return (coreSymbol != null) ? new SimpleMarkerSymbol(coreSymbol) : null;
  }

  public int getColor() {
    return CoreConverter.convert(mCoreSimpleMarkerSymbol.getColor());
  }

  /**
   * @return the marker's outline.
   */
  public SimpleLineSymbol getOutline() {

    // The outline is converted from the native symbol only while the cache is null.
    if (mOutline == null) {
      mOutline = CoreConverter.convert(mCoreSimpleMarkerSymbol.getOutline());
    }
    return mOutline;
  }

  public float getSize() {
    return mCoreSimpleMarkerSymbol.getSize();
  }

  /**
   * @return the marker's style - the shape of the marker used for the symbol.
   */
  public Style getStyle() {
    if (mStyle == null) {
      mStyle = CoreConverter.convert(mCoreSimpleMarkerSymbol.getStyle());
    }
    return mStyle;
  }

  public void setColor(int color) {
    mCoreSimpleMarkerSymbol.setColor(CoreConverter.convert(color));
  }

  /**
   * Sets the marker's outline.
   *
   * @param outline the marker's outline.
   * @throws java.lang.IllegalArgumentException if the argument is {@code null}.
   */
  public void setOutline(SimpleLineSymbol outline) {

    // Because null is rejected, this method cannot be used to clear the outline.
    if (outline == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "outline"));
    }
    // The native outline is set before the cached wrapper is replaced.
    mCoreSimpleMarkerSymbol.setOutline(outline.getInternal());
    mOutline = outline;
  }

  public void setSize(float size) {
    mCoreSimpleMarkerSymbol.setSize(size);
  }

  /**
   * Sets the marker's style.
   *
   * @param style the markers style.
   * @throws java.lang.IllegalArgumentException if the argument is {@code null}.
   */
  public void setStyle(Style style) {

    if (style == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "style"));
    }
    // The native symbol is updated before the cached style.
    mCoreSimpleMarkerSymbol.setStyle(CoreConverter.convert(style));
    mStyle = style;
  }

  /**
   * Converts the SimpleMarkerSymbol to a MultilayerPointSymbol.
   */
  public MultilayerPointSymbol toMultilayerSymbol() {
    return MultilayerPointSymbol.createFromInternal(mCoreSimpleMarkerSymbol.toMultilayerSymbol());
  }

  private SimpleMarkerSymbol(CoreSimpleMarkerSymbol marker) {

    super(marker);
    mCoreSimpleMarkerSymbol = marker;
  }

  /**
   * Styles for simple marker symbols.
   */
  public enum Style {
    /**
     * Represents a circle style.
     */
    CIRCLE,

    /**
     * Represents a cross style.
     */
    CROSS,

    /**
     * Represents a diamond style.
     */
    DIAMOND,

    /**
     * Represents a square style.
     */
    SQUARE,

    /**
     * Represents a triangle style.
     */
    TRIANGLE,

    /**
     * Represents an 'X' diagonal cross style.
     */
    X
  }
}
