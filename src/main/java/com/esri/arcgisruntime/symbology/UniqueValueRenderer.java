/*
 * Wraps an engine unique-value renderer that picks a symbol by matching feature or graphic field
 * values. Field names, unique values and the default symbol are wrapped lazily on first use and
 * cached, while getSymbol asks the engine anew on every call. The nested UniqueValue wraps each
 * value set and its symbol in the same lazy way.
 */
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.ListWrapper;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.internal.jni.CoreUniqueValue;
import com.esri.arcgisruntime.internal.jni.CoreUniqueValueRenderer;
import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.List;

/**
 * A renderer that symbolizes features and graphics by the unique values of one or more of their fields.
 */
public final class UniqueValueRenderer extends Renderer {

  /**
   * The base class and this field share one core object.
   */
  private final CoreUniqueValueRenderer mCoreUniqueValueRenderer;
  /**
   * Null until first read; set from the engine on first use.
   */
  private List<String> mFieldNames;
  private List<UniqueValue> mUniqueValues;
  private Symbol mDefaultSymbol;

  private UniqueValueRenderer(CoreUniqueValueRenderer coreUniqueValueRenderer) {
    super(coreUniqueValueRenderer);
    mCoreUniqueValueRenderer = coreUniqueValueRenderer;
  }

  public static UniqueValueRenderer createFromInternal(CoreUniqueValueRenderer coreUniqueValueRenderer) {
    return coreUniqueValueRenderer != null ? new UniqueValueRenderer(coreUniqueValueRenderer) : null;
  }

  @Override
  public CoreUniqueValueRenderer getInternal() {
    return mCoreUniqueValueRenderer;
  }

  /**
   * Gets the names of the fields whose values pick the symbol.
   *
   * @return the field names, in the order the values of a {@link UniqueValue} follow
   */
  public List<String> getFieldNames() {
    // Created once over the core vector; later calls return the same list.
    if (mFieldNames == null) {
      mFieldNames = new ListWrapper<>(mCoreUniqueValueRenderer.getFieldNames());
    }
    return mFieldNames;
  }

  /**
   * Gets the unique values and the symbol of each.
   *
   * @return the unique values
   */
  public List<UniqueValue> getUniqueValues() {
    if (mUniqueValues == null) {
      // The first call wraps the engine list; every later call returns that same wrapper.
      mUniqueValues = new ListWrapper<>(mCoreUniqueValueRenderer.getUniqueValues());
    }
    return mUniqueValues;
  }

  /**
   * Gets the symbol for values that match no unique value.
   *
   * @return the default symbol, may be null
   */
  public Symbol getDefaultSymbol() {
    if (mDefaultSymbol == null) {
      // If the engine has no default symbol, the cache stays null, so each call asks the engine
      // again.
      mDefaultSymbol = CoreConverter.toSymbol(mCoreUniqueValueRenderer.getDefaultSymbol());
    }
    return mDefaultSymbol;
  }

  @Override
  public Symbol getSymbol(Feature feature) {
    // A null feature fails here, before any engine call.
    Preconditions.checkNotNull(feature, "feature");
    // The result is not cached, because the matching symbol depends on the feature's current
    // values.
    return CoreConverter.toSymbol(mCoreUniqueValueRenderer.getSymbolForFeature(feature.getInternal()));
  }

  @Override
  public Symbol getSymbol(Graphic graphic) {
    Preconditions.checkNotNull(graphic, "graphic");
    // Graphics are matched through their own engine call, separate from the one for features.
    return CoreConverter.toSymbol(mCoreUniqueValueRenderer.getSymbolForGraphic(graphic.getInternal()));
  }

  /**
   * A set of field values and the symbol drawn for them.
   */
  public static final class UniqueValue {

    /**
     * The engine value set this wrapper reads from.
     */
    private final CoreUniqueValue mCoreUniqueValue;
    private List<Object> mValues;
    private Symbol mSymbol;

    private UniqueValue(CoreUniqueValue coreUniqueValue) {
      mCoreUniqueValue = coreUniqueValue;
    }

    public static UniqueValue createFromInternal(CoreUniqueValue coreUniqueValue) {
      // A null engine value gives null instead of a wrapper.
      return coreUniqueValue != null ? new UniqueValue(coreUniqueValue) : null;
    }

    public CoreUniqueValue getInternal() {
      return mCoreUniqueValue;
    }

    /**
     * Gets the field values, one for each of the renderer's field names.
     *
     * @return the values
     */
    public List<Object> getValues() {
      if (mValues == null) {
        // Wrapped once and cached; the order of the values follows the renderer's field names.
        mValues = new ListWrapper<>(mCoreUniqueValue.getValues());
      }
      return mValues;
    }

    /**
     * Gets the symbol drawn for these values.
     *
     * @return the symbol
     */
    public Symbol getSymbol() {
      if (mSymbol == null) {
        // Converted once; if the engine gives null, each call tries the conversion again.
        mSymbol = CoreConverter.toSymbol(mCoreUniqueValue.getSymbol());
      }
      return mSymbol;
    }
  }
}
