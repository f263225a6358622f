/*
 * Draws text at a point through an engine text symbol. The public constructor validates the
 * alignments and builds the engine object in a static helper, then passes it to MarkerSymbol. The
 * text is read and written straight on the engine object, with no Java copy, so a change through
 * setText is what getText returns.
 */
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreTextSymbol;

/**
 * A symbol that draws text at a point, with a size, a color and an alignment to the point.
 */
public final class TextSymbol extends MarkerSymbol {

  /**
   * Horizontal alignment of the text to its point.
   */
  public enum HorizontalAlignment {
    LEFT,
    CENTER,
    RIGHT,
    JUSTIFY
  }

  /**
   * Vertical alignment of the text to its point.
   */
  public enum VerticalAlignment {
    TOP,
    MIDDLE,
    BASELINE,
    BOTTOM
  }

  /**
   * The same object handed to the superclass, kept with its exact type so no cast is needed.
   */
  private final CoreTextSymbol mCoreTextSymbol;

  /**
   * Creates a text symbol.
   *
   * @param size                the size of the text
   * @param text                the text
   * @param color               the color of the text
   * @param horizontalAlignment the horizontal alignment to the point
   * @param verticalAlignment   the vertical alignment to the point
   */
  public TextSymbol(float size, String text, int color, HorizontalAlignment horizontalAlignment,
      VerticalAlignment verticalAlignment) {
    // The static helper runs before the superclass constructor, so null alignments are rejected
    // before any engine symbol exists.
    this(createCoreSymbol(size, text, color, horizontalAlignment, verticalAlignment));
  }

  private static CoreTextSymbol createCoreSymbol(float size, String text, int color,
      HorizontalAlignment horizontalAlignment, VerticalAlignment verticalAlignment) {
    // Only the alignments are checked here; the text and size go to the engine as they are.
    Preconditions.checkNotNull(horizontalAlignment, "horizontalAlignment");
    Preconditions.checkNotNull(verticalAlignment, "verticalAlignment");
    // The int color and both enums are converted to their engine forms; note the engine
    // constructor takes the text first and the size third.
    return new CoreTextSymbol(text, CoreConverter.convert(color), size, CoreConverter.convert(horizontalAlignment),
        CoreConverter.convert(verticalAlignment));
  }

  private TextSymbol(CoreTextSymbol coreTextSymbol) {
    super(coreTextSymbol);
    // getInternal returns this typed reference.
    mCoreTextSymbol = coreTextSymbol;
  }

  /**
   * Creates an instance of this class from a CoreTextSymbol object.
   *
   * @param coreTextSymbol the core text symbol
   * @return the text symbol, or null if the core symbol was null
   */
  public static TextSymbol createFromInternal(CoreTextSymbol coreTextSymbol) {
    return coreTextSymbol != null ? new TextSymbol(coreTextSymbol) : null;
  }

  @Override
  public CoreTextSymbol getInternal() {
    return mCoreTextSymbol;
  }

  public String getText() {
    return mCoreTextSymbol.getText();
  }

  public void setText(String text) {
    // The change goes straight to the engine object, so every wrapper of that object sees it.
    mCoreTextSymbol.setText(text);
  }
}
