package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.DictionaryMap;
import com.esri.arcgisruntime.impl.util.ListWrapper;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.internal.jni.CoreClassBreak;
import com.esri.arcgisruntime.internal.jni.CoreClassBreaksRenderer;
import com.esri.arcgisruntime.io.JsonSerializable;
import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A renderer that symbolizes features and graphics by the class break range their field value falls into.
 */
public final class ClassBreaksRenderer extends Renderer {

  /**
   * The core renderer holds every property. The fields below only cache API wrappers, so values
   * read straight from the core stay current without any syncing.
   */
  private final CoreClassBreaksRenderer mCoreClassBreaksRenderer;

  /**
   * Cached wrappers are filled on first get. The setters update the core and the cache together,
   * so a getter returns the instance that was set.
   */
  private Symbol mBackgroundFillSymbol;
  private ListWrapper<ClassBreak> mClassBreaks;
  private Symbol mDefaultSymbol;

  /**
   * Constructs an initialized empty <code>ClassBreaksRenderer</code> instance.
   */
  public ClassBreaksRenderer() {
    // Starts from an empty core renderer, so there are no class breaks and no field name until
    // they are set.
    this(new CoreClassBreaksRenderer());
  }

  /**
   * Adds a collection of ClassBreaks to this ClassBreaksRenderer.
   */
  private void addClassBreaks(Iterable<ClassBreak> classBreaks) {
    // A null iterable is rejected with IllegalArgumentException, not a null-pointer exception. An
    // empty iterable adds nothing.
    if (classBreaks == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "classBreaks"));
    }
    // Items go through the list returned by getClassBreaks, so they land in the same wrapper the
    // getter hands out. They keep iteration order, and this loop does not filter duplicates.
    List<ClassBreak> target = getClassBreaks();
    for (ClassBreak item : classBreaks) {
      target.add(item);
    }
  }

  /**
   * Creates and returns a ClassBreaksRenderer instance from the specified internal CoreClassBreaksRenderer instance.
   *
   * @param coreClassBreaksRenderer CoreClassBreaksRenderer to convert
   * @return ClassBreaksRenderer instance. Null if CoreClassBreaksRenderer parameter null.
   */
  public static ClassBreaksRenderer createFromInternal(CoreClassBreaksRenderer coreClassBreaksRenderer) {
    // A null core object maps to null rather than to an empty renderer.
    return coreClassBreaksRenderer != null ? new ClassBreaksRenderer(coreClassBreaksRenderer) : null;
  }

  /**
   * Gets the background fill symbol. This symbol is used to fill a feature, to represent the entire domain of values
   * that may be defined by the ClassBreaks member of this ClassBreaksRenderer instance.
   *
   * @return Symbol representing the background fill
   */
  public Symbol getBackgroundFillSymbol() {
    // Converted lazily on first call. A null result is not cached, so the core is asked again on
    // the next call.
    if (mBackgroundFillSymbol == null) {
      mBackgroundFillSymbol = CoreConverter.toSymbol(mCoreClassBreaksRenderer.getBackgroundFillSymbol());
    }
    return mBackgroundFillSymbol;
  }

  /**
   * Gets the collection of ClassBreaks defined for this ClassBreaksRenderer.
   *
   * @return collection of <code>ClassBreak</code> items
   */
  public List<ClassBreak> getClassBreaks() {
    // The wrapper over the core collection is built once. Every call returns the same list, so
    // additions made through it accumulate.
    if (mClassBreaks == null) {
      mClassBreaks = new ListWrapper<>(mCoreClassBreaksRenderer.getClassBreaks());
    }
    return mClassBreaks;
  }

  /**
   * Gets the default class break label that is used for features which do not fall within the ClassBreak minimum and
   * maximum values.
   *
   * @return String representing a label for features that do not fall within the class break value range
   */
  public String getDefaultLabel() {
    return mCoreClassBreaksRenderer.getDefaultLabel();
  }

  /**
   * Gets the Symbol that is used for features which do not fall within the ClassBreak minimum and maximum values.
   *
   * @return Default Symbol instance
   */
  public Symbol getDefaultSymbol() {
    // Same lazy pattern as the background fill symbol. A null result is converted again on each
    // call.
    if (mDefaultSymbol == null) {
      mDefaultSymbol = CoreConverter.toSymbol(mCoreClassBreaksRenderer.getDefaultSymbol());
    }
    return mDefaultSymbol;
  }

  /**
   * Gets the field name for this ClassBreaksRenderer.
   *
   * @return attribute field name
   */
  public String getFieldName() {
    return mCoreClassBreaksRenderer.getFieldName();
  }

  /**
   * Gets the minimum value to be used when calculating the class breaks for this ClassBreaksRenderer.
   *
   * @return minimum value
   */
  public double getMinValue() {
    return mCoreClassBreaksRenderer.getMinValue();
  }

  /**
   * Gets the field name used to normalize the values when creating class breaks for this ClassBreaksRenderer.
   *
   * @return normalization field name
   */
  public String getNormalizationField() {
    return mCoreClassBreaksRenderer.getNormalizationField();
  }

  /**
   * Gets the value used to calculate percentage when this ClassBreaksRenderer requires normalization by percent of
   * total.
   *
   * @return Total value used for normalization based on percent of total
   */
  public double getNormalizationTotal() {
    return mCoreClassBreaksRenderer.getNormalizationTotal();
  }

  /**
   * Gets the type of normalization to apply to this ClassBreakRenderer.
   *
   * @return type of normalization
   */
  public NormalizationType getNormalizationType() {
    return CoreConverter.toNormalizationType(mCoreClassBreaksRenderer.getNormalizationType());
  }

  /**
   * Gets the classification method used by ClassBreaksRenderer to determine class breaks.
   *
   * @return Classification method
   */
  public RendererClassificationMethod getRendererClassificationMethod() {
    return CoreConverter.toRendererClassificationMethod(mCoreClassBreaksRenderer.getRendererClassificationMethod());
  }

  /**
   * Returns the effective symbol for the feature according to the renderer.
   *
   * @param feature The feature to get the symbol for
   * @return Symbol used to symbolize the feature
   */
  @Override
  public Symbol getSymbol(Feature feature) {
    // Null is rejected before feature.getInternal() is called. The returned symbol is converted on
    // every call and never cached.
    Preconditions.checkNotNull(feature, "feature");
    return CoreConverter.toSymbol(mCoreClassBreaksRenderer.getSymbolForFeature(feature.getInternal()));
  }

  /**
   * Sets the background fill symbol. This symbol is used to fill a feature, to represent the entire domain of values
   * that may be defined by the ClassBreaks member of this ClassBreaksRenderer instance.
   *
   * @param backgroundFillSymbol Symbol representing the background fill
   */
  public void setBackgroundFillSymbol(Symbol backgroundFillSymbol) {
    // Unlike setDefaultSymbol, null is not accepted here, so the background fill can be replaced
    // but not cleared.
    Preconditions.checkNotNull(backgroundFillSymbol, "backgroundFillSymbol");

    // The core is updated before the cache. If the core call throws, the getter still returns the
    // previous symbol.
    mCoreClassBreaksRenderer.setBackgroundFillSymbol(backgroundFillSymbol.getInternal());
    mBackgroundFillSymbol = backgroundFillSymbol;
  }

  /**
   * Sets the default class break label that is used for features which do not fall within the ClassBreak minimum and
   * maximum values.
   *
   * @param defaultLabel Target default label
   */
  public void setDefaultLabel(String defaultLabel) {
    mCoreClassBreaksRenderer.setDefaultLabel(defaultLabel);
  }

  /**
   * Sets the Symbol that is used for features which do not fall within the ClassBreak minimum and maximum values.
   *
   * @param defaultSymbol Target Symbol to use for features outside of Class Break range
   */
  public void setDefaultSymbol(Symbol defaultSymbol) {
    // Null is allowed and clears the default symbol in both the cache and the core.
    mDefaultSymbol = defaultSymbol;
    mCoreClassBreaksRenderer.setDefaultSymbol(defaultSymbol == null ? null : defaultSymbol.getInternal());
  }

  /**
   * Set the field name used to calculate the values used when creating class breaks for this ClassBreaksRenderer. This
   * can be used in conjunction with normalization attributes to normalize the values used in the field name.
   *
   * @param fieldName Target field name to use in the calculation of Class Break values
   */
  public void setFieldName(String fieldName) {
    mCoreClassBreaksRenderer.setFieldName(fieldName);
  }

  /**
   * Sets the minimum value to be used when calculating the class breaks for this ClassBreaksRenderer.
   *
   * @param minValue minimum value
   */
  public void setMinValue(double minValue) {
    mCoreClassBreaksRenderer.setMinValue(minValue);
  }

  /**
   * Sets the field name used to normalize the values when creating class breaks for this ClassBreaksRenderer.
   *
   * @param normalizationField normalization field name
   */
  public void setNormalizationField(String normalizationField) {
    mCoreClassBreaksRenderer.setNormalizationField(normalizationField);
  }

  /**
   * Sets the value used to calculate percentage when this ClassBreaksRenderer requires normalization by percent of
   * total.
   *
   * @param normalizationTotal Total value used for normalization based on percent of total
   */
  public void setNormalizationTotal(double normalizationTotal) {
    mCoreClassBreaksRenderer.setNormalizationTotal(normalizationTotal);
  }

  /**
   * Sets the type of normalization to apply to this ClassBreaksRenderer.
   *
   * @param normalizationType Target type of normalization
   */
  public void setNormalizationType(NormalizationType normalizationType) {
    mCoreClassBreaksRenderer.setNormalizationType(CoreConverter.toCoreNormalizationType(normalizationType));
  }

  /**
   * Constructs an initialized ClassBreaksRenderer instance with the specified field name and collection of ClassBreak
   * items.
   *
   * @param fieldName    field name
   * @param classBreaks  collection of class breaks
   */
  public ClassBreaksRenderer(String fieldName, Iterable<ClassBreak> classBreaks) {
    // Field name is set first, then breaks are added. A null classBreaks throws only after the
    // core renderer has been constructed.
    this(new CoreClassBreaksRenderer());
    setFieldName(fieldName);
    addClassBreaks(classBreaks);
  }

  @Override
  public CoreClassBreaksRenderer getInternal() {
    return mCoreClassBreaksRenderer;
  }

  @Override
  public Symbol getSymbol(Graphic graphic) {
    // Null is rejected before graphic.getInternal() is called. The symbol is converted fresh on
    // every call.
    Preconditions.checkNotNull(graphic, "graphic");
    return CoreConverter.toSymbol(mCoreClassBreaksRenderer.getSymbolForGraphic(graphic.getInternal()));
  }

  /**
   * The base class and this field share one core object, so base-class properties and class-break
   * properties act on the same renderer.
   */
  private ClassBreaksRenderer(CoreClassBreaksRenderer coreClassBreaksRenderer) {
    super(coreClassBreaksRenderer);
    mCoreClassBreaksRenderer = coreClassBreaksRenderer;
  }

  /**
   * Specifies the algorithm used to map values to symbols.
   */
  public enum RendererClassificationMethod {

    /**
     * Defined interval
     */
    DEFINED_INTERVAL,

    /**
     * Equal interval
     */
    EQUAL_INTERVAL,

    /**
     * Geometrical interval
     */
    GEOMETRICAL_INTERVAL,

    /**
     * Natural breaks
     */
    NATURAL_BREAKS,

    /**
     * Quantile
     */
    QUANTILE,

    /**
     * Standard deviation
     */
    STANDARD_DEVIATION,

    /**
     * Manually configured class breaks
     */
    MANUAL
  }

  /**
   * Specifies the method of normalization applied before classification is determined.
   */
  public enum NormalizationType {

    /**
     * Normalize using the values associated with a specific attribute field
     */
    BY_FIELD,

    /**
     * Normalize by taking the Logarithm of a specific attribute field
     */
    BY_LOG,

    /**
     * Normalize by computing a percentage of total, using the value associated with a specific attribute field
     */
    BY_PERCENT_OF_TOTAL,

    /**
     * Normalization is disabled
     */
    NONE
  }

  /**
   * Represents a ClassBreak used to describe Symbol range.
   */
  public final static class ClassBreak implements JsonSerializable {

    /**
     * Each ClassBreak wraps one core class break. Values come from the core and only wrappers are
     * cached.
     */
    private final CoreClassBreak mCoreClassBreak;

    /**
     * Lazily built caches. The symbol cache is also set by the setter and the full constructor.
     */
    private Symbol mSymbol;
    private Map<String, Object> mUnknownJson;
    private Map<String, Object> mUnsupportedJson;

    /**
     * Constructs an empty ClassBreak.
     */
    public ClassBreak() {
      this(new CoreClassBreak());
    }

    /**
     * Given a Core instance of a ClassBreak create and return the corresponding API instance.
     *
     * @param coreClassBreak the Core instance to convert
     * @return an instance of ClassBreak
     */
    public static ClassBreak createFromInternal(CoreClassBreak coreClassBreak) {
      // A null core object maps to null, so fromJson can return null if the core parse yields
      // nothing.
      return coreClassBreak != null ? new ClassBreak(coreClassBreak) : null;
    }

    /**
     * Given an Esri JSON class break string, return an equivalent API ClassBreak instance.
     *
     * @param json an Esri JSON class break string
     * @return an instance of ClassBreak based on input json string
     */
    public static ClassBreak fromJson(String json) {
      // Null or empty JSON is rejected before parsing.
      Preconditions.checkNotEmpty(json, "json");
      return createFromInternal(CoreClassBreak.fromJson(json));
    }

    /**
     * Get the user description for this ClassBreak item.
     *
     * @return user defined description
     */
    public String getDescription() {
      return mCoreClassBreak.getDescription();
    }

    /**
     * Gets the internal <code>CoreClassBreak</code> instance that underpins this <code>ClassBreak</code>.
     *
     * @return internal <code>CoreClassBreak</code> instance
     */
    public CoreClassBreak getInternal() {
      return mCoreClassBreak;
    }

    /**
     * Get the label for this ClassBreak item.
     *
     * @return a label
     */
    public String getLabel() {
      return mCoreClassBreak.getLabel();
    }

    /**
     * Get the maximum value for this ClassBreak defines the maximum value to be used when determining whether a given
     * value falls within the range of class break specifications.
     *
     * @return maximum value
     */
    public double getMaxValue() {
      return mCoreClassBreak.getMaxValue();
    }

    /**
     * Get the minimum value for this ClassBreak defines the minimum value to be used when determining whether a given
     * value falls within the range of class break specifications.
     *
     * @return minimum value
     */
    public double getMinValue() {
      return mCoreClassBreak.getMinValue();
    }

    /**
     * Get the Symbol for this ClassBreak. The Symbol provided here will be used to represent a feature when that
     * feature falls within the range of values defined by minimum and maximum value members.
     *
     * @return Symbol to use when symbolizing features that fall within minimum and maximum value range
     */
    public Symbol getSymbol() {
      // Converted on first call. A null symbol is not cached and is looked up again next time.
      if (mSymbol == null) {
        mSymbol = CoreConverter.toSymbol(mCoreClassBreak.getSymbol());
      }
      return mSymbol;
    }

    /**
     * Returns Properties not understood by the SDK.
     *
     * @return dictionary of properties not understood by the SDK
     */
    @Override
    public Map<String, Object> getUnknownJson() {
      if (mUnknownJson == null) {
        // Wrapped once and returned read-only, so callers cannot add or remove unknown properties
        // through this map.
        mUnknownJson = Collections.unmodifiableMap(new DictionaryMap<>(mCoreClassBreak.getUnknownJson()));
      }
      return mUnknownJson;
    }

    /**
     * Returns Properties understood by the SDK but not supported or able to be represented in the SDK.
     *
     * @return dictionary of unsupported properties
     */
    @Override
    public Map<String, Object> getUnsupportedJson() {
      if (mUnsupportedJson == null) {
        // Same read-only, build-once treatment as the unknown-properties map.
        mUnsupportedJson = Collections.unmodifiableMap(new DictionaryMap<>(mCoreClassBreak.getUnsupportedJson()));
      }
      return mUnsupportedJson;
    }

    /**
     * Set the <i>user assigned</i> description to associate with this ClassBreak item.
     *
     * @param description user description for the <code>ClassBreak</code> item
     */
    public void setDescription(String description) {
      mCoreClassBreak.setDescription(description);
    }

    /**
     * Sets the label for this ClassBreak item.
     *
     * @param label a label
     */
    public void setLabel(String label) {
      mCoreClassBreak.setLabel(label);
    }

    /**
     * Sets the maximum value for this ClassBreak defines the maximum value to be used when determining whether a given
     * value falls within the range of class break specifications.
     *
     * @param maxValue maximum value
     */
    public void setMaxValue(double maxValue) {
      mCoreClassBreak.setMaxValue(maxValue);
    }

    /**
     * Sets the minimum value for this ClassBreak defines the minimum value to be used when determining whether a given
     * value falls within the range of class break specifications.
     *
     * @param minValue minimum value
     */
    public void setMinValue(double minValue) {
      mCoreClassBreak.setMinValue(minValue);
    }

    /**
     * Sets the Symbol for this ClassBreak. The Symbol provided here will be used to represent a feature when that
     * feature falls within the range of values defined by minimum and maximum value members.
     *
     * @param symbol Symbol to use when symbolizing features that fall within minimum and maximum value range
     */
    public void setSymbol(Symbol symbol) {
      // Null clears the symbol. The core is updated before the cache.
      mCoreClassBreak.setSymbol(symbol != null ? symbol.getInternal() : null);
      mSymbol = symbol;
    }

    /**
     * Returns a JSON representation of the ClassBreak instance
     *
     * @return a JSON representation of the ClassBreak
     */
    @Override
    public String toJson() {
      return mCoreClassBreak.toJson();
    }

    /**
     * Constructs an initialized ClassBreak instance with the specified description, label, minimum and maximum values
     * and symbol.
     *
     * @param description ClassBreak description
     * @param label       ClassBreak label
     * @param minValue    ClassBreak minimum value
     * @param maxValue    ClassBreak maximum value
     * @param symbol      Symbol to use when symbolizing features that fall within minimum and maximum value range
     */
    public ClassBreak(String description, String label, double minValue, double maxValue, Symbol symbol) {
      // The symbol is cached right away, so getSymbol returns this same instance without
      // converting back from the core.
      this(new CoreClassBreak(description, label, minValue, maxValue, symbol != null ? symbol.getInternal() : null));
      mSymbol = symbol;
    }

    /**
     * Private so wrappers are only made through createFromInternal, fromJson or the public
     * constructors.
     */
    private ClassBreak(CoreClassBreak coreClassBreak) {
      mCoreClassBreak = coreClassBreak;
    }

  }
}
