/*
 * Wraps a core renderer that gives one symbol to everything it draws, and exposes its description,
 * label and symbol as Java properties. Every getter and setter forwards to the one core object in
 * mCoreSimpleRenderer. That same object is also handed to the Renderer base class, so both share
 * its state. The symbol wrapper is cached on the Java side: the symbol constructor and setSymbol
 * store the wrapper they were given, and the no-argument getSymbol converts the core symbol only
 * while nothing is cached.
 */
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.internal.jni.CoreSimpleRenderer;
import com.esri.arcgisruntime.mapping.view.Graphic;

/**
 * Universal renderer; draws all features with same symbol. Applicable to all feature types.
 */
public final class SimpleRenderer extends Renderer {

  private final CoreSimpleRenderer mCoreSimpleRenderer;
  /**
   * Cached wrapper for the core symbol. It stays null until a symbol is set or getSymbol converts
   * a non-null result.
   */
  private Symbol mSymbol;
  
  /**
   * Creates a new instance of a SimpleRenderer.
   */
  public SimpleRenderer() {
    this(new CoreSimpleRenderer());
  }

  /**
   * Creates a new instance of a SimpleRenderer using the specified Symbol.
   *
   * @param symbol to be used for all objects of this renderer
   */
  public SimpleRenderer(Symbol symbol) {
    // A null symbol is not rejected; it is passed on as a null core symbol, so a renderer can
    // start with no symbol.
    this(new CoreSimpleRenderer(symbol == null ? null : symbol.getInternal()));
    mSymbol = symbol;
  }

  /**
   * All public constructors end here, so the base class and this subclass hold the same core
   * renderer.
   */
  private SimpleRenderer(CoreSimpleRenderer coreRenderer) {
    super(coreRenderer);
    mCoreSimpleRenderer = coreRenderer;
  }

  public static SimpleRenderer createFromInternal(CoreSimpleRenderer coreRenderer) {
    // A null core renderer gives null instead of a wrapper.
    return coreRenderer != null ? new SimpleRenderer(coreRenderer) : null;
  }

  /**
   * Gets the description of this renderer.
   *
   * @return description
   */
  public String getDescription() {
    return mCoreSimpleRenderer.getDescription();
  }

  @Override
  public CoreSimpleRenderer getInternal() {
    return mCoreSimpleRenderer;
  }

  /**
   * Gets the label of this renderer.
   *
   * @return label
   */
  public String getLabel() {
    return mCoreSimpleRenderer.getLabel();
  }

  /**
   * Gets the symbol associated with this renderer. May be null.
   *
   * @return symbol
   */
  public Symbol getSymbol() {
    // Converts once and reuses the result afterwards. If the conversion yields null, the cache
    // stays null and the conversion runs again on the next call.
    if(mSymbol == null) {
      mSymbol = CoreConverter.toSymbol(mCoreSimpleRenderer.getSymbol());
    }
    return mSymbol;
  }

  @Override
  public Symbol getSymbol(Feature feature) {
    Preconditions.checkNotNull(feature, "feature");
    // Unlike the no-argument overload, the per-feature symbol is converted again on every call and
    // never cached.
    return CoreConverter.toSymbol(mCoreSimpleRenderer.getSymbolForFeature(feature.getInternal()));
  }

  @Override
  public Symbol getSymbol(Graphic graphic) {
    Preconditions.checkNotNull(graphic, "graphic");
    return CoreConverter.toSymbol(mCoreSimpleRenderer.getSymbolForGraphic(graphic.getInternal()));
  }

  /**
   * Sets the description of this renderer.
   *
   * @param description for this renderer
   */
  public void setDescription(String description) {
    mCoreSimpleRenderer.setDescription(description);
  }

  /**
   * Sets the label of this renderer.
   *
   * @param label for this renderer
   */
  public void setLabel(String label) {
    mCoreSimpleRenderer.setLabel(label);
  }

  /**
   * Sets the symbol associated with this renderer.
   *
   * @param symbol associated with this renderer
   */
  public void setSymbol(Symbol symbol) {
    // Keeps the core symbol and the cached wrapper in step; passing null clears both.
    mCoreSimpleRenderer.setSymbol(symbol == null ? null : symbol.getInternal());
    mSymbol = symbol;
  }

}
