package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.impl.util.DictionaryMap;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.arcade.ArcadeExpression;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.internal.jni.CoreDictionaryRenderer;
import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.Map;

/**
 * A renderer that takes a DictionarySymbolStyle and obtains its symbols from it.
 */
public final class DictionaryRenderer extends Renderer {

  private final CoreDictionaryRenderer mCoreDictionaryRenderer;

  /**
   * Caches of wrappers. Each is filled lazily from the core or set by a setter or constructor.
   */
  private DictionarySymbolStyle mDictionarySymbolStyle;
  private ArcadeExpression mScaleExpression;
  private Map<String, String> mSymbologyFieldOverrides;
  private Map<String, String> mTextFieldOverrides;

  /**
   * Constructs an initialized DictionaryRenderer instance with the specified dictionarySymbolStyle.
   *
   * @param dictionarySymbolStyle A valid DictionarySymbolStyle object
   */
  public DictionaryRenderer(DictionarySymbolStyle dictionarySymbolStyle) {
    // The style passed in is cached after construction, so getDictionarySymbolStyle returns that
    // same instance.
    this(toCoreRenderer(dictionarySymbolStyle));
    mDictionarySymbolStyle = dictionarySymbolStyle;
  }

  /**
   * Checks the style and creates a CoreDictionaryRenderer for it.
   *
   * @param dictionarySymbolStyle dictionary symbol style to use
   * @return Core dictionary Renderer for that dictionary symbol style
   */
  private static CoreDictionaryRenderer toCoreRenderer(DictionarySymbolStyle dictionarySymbolStyle) {
    // The null check sits in a static helper because it has to run before this(...) builds the
    // core renderer.
    Preconditions.checkNotNull(dictionarySymbolStyle, "dictionarySymbolStyle");
    return new CoreDictionaryRenderer(dictionarySymbolStyle.getInternal());
  }

  /**
   * Creates a DictionaryRenderer item from the specified internal renderer.
   *
   * @param coreDictionaryRenderer the internal renderer
   * @return an instance of DictionaryRenderer. Null if coreDictionaryRenderer is null
   */
  public static DictionaryRenderer createFromInternal(CoreDictionaryRenderer coreDictionaryRenderer) {
    return coreDictionaryRenderer != null ? new DictionaryRenderer(coreDictionaryRenderer) : null;
  }

  /**
   * Get dictionary style.
   *
   * @return Dictionary style used by the renderer to obtain symbols
   */
  public DictionarySymbolStyle getDictionarySymbolStyle() {
    if (mDictionarySymbolStyle == null) {
      // Converted on first call. A null result is not cached and is looked up again next time.
      mDictionarySymbolStyle = DictionarySymbolStyle.createFromInternal(mCoreDictionaryRenderer.getDictionarySymbolStyle());
    }
    return mDictionarySymbolStyle;
  }

  /**
   * Gets the optional Arcade scale expression that overrides the feature's scale when determining the symbol to use.
   *
   * @return Scale ArcadeExpression
   */
  public ArcadeExpression getScaleExpression() {
    if (mScaleExpression == null) {
      // Same lazy pattern, and a null expression is re-read from the core on each call.
      mScaleExpression = ArcadeExpression.createFromInternal(mCoreDictionaryRenderer.getScaleExpression());
    }
    return mScaleExpression;
  }

  /**
   * Not supported by this renderer.
   *
   * @param feature The feature
   * @return never returns
   * @throws UnsupportedOperationException always
   */
  @Override
  public Symbol getSymbol(Feature feature) {

    // Always throws for this renderer, so callers cannot rely on Renderer.getSymbol for dictionary
    // rendering.
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * Gets the optional dictionary of field name symbology overrides. Allows you to use a different field name for the
   * values of the fields.
   *
   * @return mapping of symbology field name overrides
   */
  public Map<String, String> getSymbologyFieldOverrides() {
    if (mSymbologyFieldOverrides == null) {
      // Built once and, unlike ClassBreak's JSON maps, not wrapped read-only, so callers get a
      // modifiable map.
      mSymbologyFieldOverrides = new DictionaryMap<>(mCoreDictionaryRenderer.getSymbologyFieldOverrides());
    }
    return mSymbologyFieldOverrides;
  }

  /**
   * Gets the optional dictionary of field name text overrides. Allows you to use a different field name for the values
   * of the fields.
   *
   * @return mapping of text field name overrides
   */
  public Map<String, String> getTextFieldOverrides() {
    if (mTextFieldOverrides == null) {
      // Same build-once, modifiable wrapper as the symbology overrides.
      mTextFieldOverrides = new DictionaryMap<>(mCoreDictionaryRenderer.getTextFieldOverrides());
    }
    return mTextFieldOverrides;
  }

  /**
   * Gets the maximum scale at which to display the text symbols.
   *
   * @return A double indicating the maximum scale at which to show the text.
   */
  @Deprecated
  public double getTextVisibilityMaxScale() {
    return mCoreDictionaryRenderer.getTextVisibilityMaxScale();
  }

  /**
   * Gets the minimum scale at which to display the text symbols.
   *
   * @return A double indicating the minimum scale at which to show the text.
   */
  @Deprecated
  public double getTextVisibilityMinScale() {
    return mCoreDictionaryRenderer.getTextVisibilityMinScale();
  }

  /**
   * Gets whether the text symbols returned by the DictionaryRenderer are visible.
   *
   * @return A Boolean indicating if text should be visible.
   */
  @Deprecated
  public boolean isTextVisible() {
    return mCoreDictionaryRenderer.isTextVisible();
  }

  /**
   * Sets the DictionaryRenderer's Dictionary Style Symbol.
   *
   * @param dictionarySymbolStyle Target dictionary symbol style
   */
  public void setDictionarySymbolStyle(DictionarySymbolStyle dictionarySymbolStyle) {
    // Checked before any assignment, so a null argument leaves both the cache and the core
    // unchanged.
    Preconditions.checkNotNull(dictionarySymbolStyle, "dictionarySymbolStyle");
    this.mDictionarySymbolStyle = dictionarySymbolStyle;
    mCoreDictionaryRenderer.setDictionarySymbolStyle(dictionarySymbolStyle.getInternal());
  }

  /**
   * Sets the optional Arcade scale expression that overrides the feature's scale when determining the symbol to use.
   *
   * @param scaleExpression ArcadeExpression indicating scale
   */
  public void setScaleExpression(ArcadeExpression scaleExpression) {
    // Null is allowed and clears the scale expression in both the cache and the core.
    this.mScaleExpression = scaleExpression;
    mCoreDictionaryRenderer.setScaleExpression(scaleExpression == null ? null : scaleExpression.getInternal());
  }

  /**
   * Sets the maximum scale at which to display the text symbols.
   *
   * @param textVisibilityMaxScale A double indicating the maximum scale at which to show the text
   */
  @Deprecated
  public void setTextVisibilityMaxScale(double textVisibilityMaxScale) {
    mCoreDictionaryRenderer.setTextVisibilityMaxScale(textVisibilityMaxScale);
  }

  /**
   * Sets the minimum scale at which to display the text symbols.
   *
   * @param textVisibilityMinScale A double indicating the minimum scale at which to show the text
   */
  @Deprecated
  public void setTextVisibilityMinScale(double textVisibilityMinScale) {
    mCoreDictionaryRenderer.setTextVisibilityMinScale(textVisibilityMinScale);
  }

  /**
   * Sets whether the text symbols returned by the DictionaryRenderer are visible.
   *
   * @param textVisible Boolean indicating text is visible
   */
  @Deprecated
  public void setTextVisible(boolean textVisible) {
    mCoreDictionaryRenderer.setTextVisible(textVisible);
  }

  /**
   * Retrieves the internal CoreDictionaryRenderer for this DictionaryRenderer.
   *
   * @return internal Renderer instance
   */
  @Override
  public CoreDictionaryRenderer getInternal() {
    return mCoreDictionaryRenderer;
  }

  /**
   * Not supported by this renderer.
   *
   * @param graphic The Graphic instance
   * @return never returns
   * @throws UnsupportedOperationException always
   */
  @Override
  public Symbol getSymbol(Graphic graphic) {

    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * Constructs a DictionaryRenderer instance with the specified dictionary style, symbology overrides and text
   * overrides.
   *
   * @param style              Dictionary style to use when retrieving symbols
   * @param symbologyOverrides Dictionary of string->string with symbology from fields
   * @param textOverrides      Dictionary of string->string with text fields
   */
  public DictionaryRenderer(DictionarySymbolStyle style, Map<String, String> symbologyOverrides,
      Map<String, String> textOverrides) {
    this(toCoreRendererWithOverrides(style, symbologyOverrides, textOverrides));
    // The style is cached so the getter returns the instance passed in, not a new wrapper.
    mDictionarySymbolStyle = style;
  }

  /**
   * Checks input parameters required to construct a dictionary renderer.
   *
   * @param style              Dictionary style to use when retrieving symbols
   * @param symbologyOverrides Dictionary of string->string with symbology from fields
   * @param textOverrides      Dictionary of string->string with text fields
   * @return Core dictionary Renderer for that dictionary symbol style
   */
  private static CoreDictionaryRenderer toCoreRendererWithOverrides(DictionarySymbolStyle style,
      Map<String, String> symbologyOverrides, Map<String, String> textOverrides) {
    // All three arguments are required. Error messages use the property names rather than the
    // parameter names.
    Preconditions.checkNotNull(style, "dictionarySymbolStyle");
    Preconditions.checkNotNull(symbologyOverrides, "symbologyFieldOverrides");
    Preconditions.checkNotNull(textOverrides, "textFieldOverrides");

    // Both maps are converted into core dictionaries. Empty maps are accepted.
    return new CoreDictionaryRenderer(style.getInternal(),
        ArrayConverter.toCoreDictionary(symbologyOverrides, String.class, String.class),
        ArrayConverter.toCoreDictionary(textOverrides, String.class, String.class));
  }

  /**
   * The base class and this field share one core object.
   */
  private DictionaryRenderer(CoreDictionaryRenderer coreDictionaryRenderer) {
    super(coreDictionaryRenderer);
    mCoreDictionaryRenderer = coreDictionaryRenderer;
  }

}
