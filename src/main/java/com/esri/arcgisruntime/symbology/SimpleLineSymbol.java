package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreSimpleLineSymbol;

/**
 * A simple line symbol that displays graphics using a solid or dashed line.
 */
public final class SimpleLineSymbol extends LineSymbol {

  /**
   * Every property read and write of the line goes through this native line symbol.
   */
  private final CoreSimpleLineSymbol mCoreSimpleLineSymbol;
  /**
   * Cached style. It is set by the three-argument constructor and by setStyle, and otherwise read
   * from the native symbol on the first getStyle call.
   */
  private Style mStyle;

  /**
   * Creates a simple line symbol with default values.
   */
  public SimpleLineSymbol() {
    this(new CoreSimpleLineSymbol());
  }

  /**
   * Constructs a SimpleLineSymbol.
   *
   * @param style Style of line to draw.
   * @param color Color to draw lines.
   * @param width Width of lines.
   * @throws java.lang.IllegalArgumentException if the style is {@code null}.
   */
  public SimpleLineSymbol(Style style, int color, float width) {
    // Style is checked in the static helper because the call to this(...) must be the first
    // statement.
    this(createCoreSymbolWithoutMarkers(style, color, width));
    mStyle = style;
  }

  /**
   * Constructs a SimpleLineSymbol.
   *
   * @param style           Style of line to draw.
   * @param color           Color to draw lines.
   * @param width           Width of lines.
   * @param markerStyle     Marker style for lines.
   * @param markerPlacement Marker placement for lines.
   */
  public SimpleLineSymbol(Style style, int color, float width,
      MarkerStyle markerStyle,
      MarkerPlacement markerPlacement) {
    // This constructor leaves mStyle null, so the first getStyle call reads the style from the
    // native symbol.
    this(createCoreSymbolWithMarkers(style, color, width, markerStyle, markerPlacement));
  }

  private static CoreSimpleLineSymbol createCoreSymbolWithoutMarkers(Style style, int color,
      float width) {
    // A null style is reported as IllegalArgumentException, the same way setStyle reports it.
    if (style == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "style"));
    }
    return new CoreSimpleLineSymbol(CoreConverter.convert(style), CoreConverter.convert(color),
        width
    );
  }

  private static CoreSimpleLineSymbol createCoreSymbolWithMarkers(Style style, int color, float width,
      MarkerStyle markerStyle, MarkerPlacement markerPlacement) {
    // All three enum arguments are checked before any conversion is done.
    Preconditions.checkNotNull(style, "style");
    Preconditions.checkNotNull(markerStyle, "markerStyle");
    Preconditions.checkNotNull(markerPlacement, "markerPlacement");

    return new CoreSimpleLineSymbol(CoreConverter.convert(style), CoreConverter.convert(color),
        width, CoreConverter
        .convert(markerStyle), CoreConverter.convert(markerPlacement)
    );
  }

  /**
   * Create an instance of this class from a CoreSimpleLineSymbol object.
   *
   * @param coreLine the CoreSimpleLineSymbol object.
   * @return an instance of this class, or null if the core simple line symbol was null
   */
  public static SimpleLineSymbol createFromInternal(CoreSimpleLineSymbol coreLine) {
    // A null native symbol gives null instead of a wrapper.
    return (coreLine != null) ? new SimpleLineSymbol(coreLine) : null;
  }

  @Override
  public CoreSimpleLineSymbol getInternal() {
    return mCoreSimpleLineSymbol;
  }

  /**
   * @return the marker placement.
   */
  public MarkerPlacement getMarkerPlacement() {
    // Marker placement and marker style are not cached. Each call reads them from the native
    // symbol.
    return CoreConverter.convert(mCoreSimpleLineSymbol.getMarkerPlacement());
  }

  /**
   * @return the marker style.
   */
  public MarkerStyle getMarkerStyle() {
    return CoreConverter.convert(mCoreSimpleLineSymbol.getMarkerStyle());
  }

  /**
   * @return the style of the line.
   */
  public Style getStyle() {

    if (mStyle == null) {
      mStyle = CoreConverter.convert(mCoreSimpleLineSymbol.getStyle());
    }
    return mStyle;
  }

  /**
   * Sets the marker placement.
   *
   * @param markerPlacement the marker placement.
   */
  public void setMarkerPlacement(MarkerPlacement markerPlacement) {

    // A null placement is rejected before conversion.
    Preconditions.checkNotNull(markerPlacement, "markerPlacement");
    mCoreSimpleLineSymbol.setMarkerPlacement(CoreConverter.convert(markerPlacement));
  }

  /**
   * Sets the marker style.
   *
   * @param markerStyle the marker style.
   */
  public void setMarkerStyle(MarkerStyle markerStyle) {

    // A null marker style is rejected before conversion.
    Preconditions.checkNotNull(markerStyle, "markerStyle");
    mCoreSimpleLineSymbol.setMarkerStyle(CoreConverter.convert(markerStyle));
  }

  /**
   * Sets the style of the line.
   *
   * @param style the style of the line.
   * @throws java.lang.IllegalArgumentException if the argument is {@code null}.
   */
  public void setStyle(Style style) {

    if (style == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "style"));
    }
    // The native symbol is updated before the cached style, so the cache changes only after that
    // call returns.
    mCoreSimpleLineSymbol.setStyle(CoreConverter.convert(style));
    mStyle = style;
  }

  /**
   * Converts the SimpleLineSymbol to a MultilayerPolylineSymbol.
   */
  public MultilayerPolylineSymbol toMultilayerSymbol() {

    return MultilayerPolylineSymbol.createFromInternal(mCoreSimpleLineSymbol.toMultilayerSymbol());
  }

  private SimpleLineSymbol(CoreSimpleLineSymbol line) {

    super(line);
    mCoreSimpleLineSymbol = line;
  }

  /**
   * Styles for simple line symbols.
   */
  public enum Style {
    /**
     * Dashed line.
     */
    DASH,
    /**
     * Dash and dot line.
     */
    DASH_DOT,
    /**
     * Dash, dot and dot line.
     */
    DASH_DOT_DOT,
    /**
     * Dotted line.
     */
    DOT,
    /**
     * No line style.
     */
    NULL,
    /**
     * Solid line style.
     */
    SOLID,
    LONG_DASH,
    LONG_DASH_DOT,
    SHORT_DASH,
    SHORT_DASH_DOT,
    SHORT_DASH_DOT_DOT,
    SHORT_DOT
  }

  /**
   * Styles for marker placements.
   */
  public enum MarkerPlacement {
    /**
     * Display markers at the beginning of a line.
     */
    BEGIN,
    /**
     * Display markers at the end of a line.
     */
    END,
    /**
     * Display markers at both the beginning and end of a line.
     */
    BEGIN_AND_END
  }

  /**
   * Styles for simple line marker.
   */
  public enum MarkerStyle {
    /**
     * No custom marker.
     */
    NONE,
    /**
     * An arrow marker.
     */
    ARROW
  }
}
