package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreLineSymbol;
import com.esri.arcgisruntime.internal.jni.CoreSimpleFillSymbol;

/**
 * Renders polygon geometry using a color fill, outline, or combination of both.
 */
public final class SimpleFillSymbol extends FillSymbol {

  /**
   * Every property read and write of the symbol goes through this native fill symbol.
   */
  private final CoreSimpleFillSymbol mSimpleFillSymbol;
  /**
   * Cached style, set by the style constructor and by setStyle, or read from the native symbol on
   * the first getStyle call.
   */
  private Style mStyle;

  /**
   * Creates a simple fill symbol with default values.
   */
  public SimpleFillSymbol() {

    this(new CoreSimpleFillSymbol());
  }

  /**
   * Creates a new instance of <code>SimpleFillSymbol</code> with the given parameters.
   *
   * @param style   style of the fill
   * @param color   color of the fill
   * @param outline outline for the fill
   * @throws java.lang.IllegalArgumentException if the style is {@code null}.
   */

  public SimpleFillSymbol(Style style, int color, LineSymbol outline) {
    // The null check on style is done in createCoreSymbol because the call to this(...) has to
    // come first.
    this(createCoreSymbol(style, color, outline));
    mStyle = style;
    // The caller's outline object is kept in the inherited field. The fill constructor can pass
    // null here.
    mOutline = outline;
  }

  private static CoreSimpleFillSymbol createCoreSymbol(Style style, int color,
      LineSymbol outline) {
    if (style == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "style"));
    }
    // A null outline reaches the native constructor as null, which gives a fill with no outline.
    return new CoreSimpleFillSymbol(CoreConverter.convert(style), CoreConverter.convert(color),
        outline != null ? (CoreLineSymbol) (outline.getInternal()) : null
    );
  }

  /**
   * Create an instance of this class from a CoreSimpleFillSymbol object.
   *
   * @param coreFill the CoreSimpleFillSymbol object.
   * @return an instance of this class, or null if the core simple fill symbol was null
   */
  public static SimpleFillSymbol createFromInternal(CoreSimpleFillSymbol coreFill) {
    // A null native symbol gives null instead of a wrapper.
    return (coreFill != null) ? new SimpleFillSymbol(coreFill) : null;
  }

  @Override
  public CoreSimpleFillSymbol getInternal() {
    return mSimpleFillSymbol;
  }

  /**
   * @return the style of the fill.
   */
  public Style getStyle() {

    // The style is converted from the native symbol only on the first call.
    if (mStyle == null) {
      mStyle = CoreConverter.convert(mSimpleFillSymbol.getStyle());
    }
    return mStyle;
  }

  /**
   * Sets the style of the fill.
   *
   * @param style the style of the fill.
   * @throws java.lang.IllegalArgumentException if the argument is {@code null}.
   */
  public void setStyle(Style style) {
    if (style == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "style"));
    }
    // The native symbol is updated first, and the cache changes only after that call returns.
    mSimpleFillSymbol.setStyle(CoreConverter.convert(style));
    this.mStyle = style;
  }

  /**
   * Converts the SimpleFillSymbol to a MultilayerPolygonSymbol.
   */
  public MultilayerPolygonSymbol toMultilayerSymbol() {

    return MultilayerPolygonSymbol.createFromInternal(mSimpleFillSymbol.toMultilayerSymbol());
  }

  private SimpleFillSymbol(CoreSimpleFillSymbol fill) {

    super(fill);
    mSimpleFillSymbol = fill;
  }

  /**
   * Styles for simple fill symbols.
   */
  public enum Style {
    /**
     * Represents a backward diagonal line style.
     */
    BACKWARD_DIAGONAL,
    /**
     * Represents a forward diagonal line style.
     */
    FORWARD_DIAGONAL,
    /**
     * Represents a diagonal cross line style.
     */
    DIAGONAL_CROSS,
    /**
     * Represents a horizontal line style.
     */
    HORIZONTAL,
    /**
     * Represents a vertical line style.
     */
    VERTICAL,
    /**
     * Represents a cross line style.
     */
    CROSS,
    /**
     * Represents a solid style.
     */
    SOLID,
    /**
     * No fill style.
     */
    NULL
  }
}
