package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.impl.request.RequestContext;
import com.esri.arcgisruntime.impl.time.TimeAwareHelper;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.DictionaryMap;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.ListenableListImpl;
import com.esri.arcgisruntime.arcgisservices.FullTimeExtentChangedListener;
import com.esri.arcgisruntime.arcgisservices.LabelDefinition;
import com.esri.arcgisruntime.arcgisservices.TimeAware;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreFeatureLayer;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.mapping.TimeExtent;
import com.esri.arcgisruntime.mapping.TimeValue;
import com.esri.arcgisruntime.mapping.floor.FloorAware;
import com.esri.arcgisruntime.mapping.floor.LayerFloorDefinition;
import com.esri.arcgisruntime.mapping.popup.PopupDefinition;
import com.esri.arcgisruntime.mapping.popup.PopupSource;
import com.esri.arcgisruntime.mapping.view.LayerSceneProperties;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.symbology.Renderer;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A layer that displays the features of a feature table.
 */
public class FeatureLayer extends Layer implements FloorAware, PopupSource, TimeAware {

  /**
   * Feature rendering modes.
   */
  public enum RenderingMode {

    /**
     * The rendering mode is selected by examining the properties of the desired Renderer.
     */
    AUTOMATIC,

    /**
     * Feature rendering favors graphical quality with effects. Graphics are drawn in a vector format. Use this mode
     * when creating static maps or moderately sized datasets.
     */
    STATIC,

    /**
     * Feature rendering is tuned to allow direct interaction with the map view at the cost of graphical quality.
     * Graphics are cached and drawn in a raster format. Use this mode when interacting with larger datasets and
     * display effects are not necessary.
     */
    DYNAMIC;
  }

  /**
   * Selection modes.
   */
  public enum SelectionMode {

    /**
     * If any feature of this layer is selected, then the feature is added to the new selection. If none of its features
     * is selected, then the feature isn't added to the new selection.
     */
    ADD,

    /**
     * Whether or not any feature of this layer is selected, it is not added to the new selection.
     */
    NEW,

    /**
     * If any feature of this layer is selected, the feature isn't added to the new selection. If none of its features
     * is selected, the feature is added to the new selection.
     */
    SUBTRACT
  }

  private final CoreFeatureLayer mCoreFeatureLayer;
  private FeatureTable mFeatureTable;
  private PopupDefinition mPopupDefinition;
  private LayerFloorDefinition mFloorDefinition;
  private LayerSceneProperties mLayerSceneProperties;
  private ListenableListImpl<LabelDefinition> mLabelDefinitions;

  private final TimeAwareHelper mTimeAwareImpl;

  private Renderer mRenderer;

  /**
   * Wrappers made through this callback pass false for addToCache, so the private constructor does
   * not add them to WRAPPER_CACHE; only the public constructors pass true. The feature table
   * wrapper is built from the core layer's own table.
   */
  private static final WrapperCache.WrapperCallback<CoreFeatureLayer, FeatureLayer> WRAPPER_CALLBACK = new WrapperCache.WrapperCallback<CoreFeatureLayer, FeatureLayer>() {
    @Override
    public FeatureLayer create(CoreFeatureLayer featureLayer) {
      return new FeatureLayer(featureLayer, CoreConverter.toFeatureTable(featureLayer.getFeatureTable()), null, false /*addToCache*/);
    }
  };
  /**
   * Maps each CoreFeatureLayer to one FeatureLayer wrapper. createFromInternal goes through
   * getOrCreate, which falls back to WRAPPER_CALLBACK when no wrapper is registered.
   */
  private static final WrapperCache<CoreFeatureLayer, FeatureLayer> WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);

  /**
   * Both maps are filled lazily on first request and then reused.
   */
  private Map<String, Object> mUnknownJson;
  private Map<String, Object> mUnsupportedJson;

  /**
   * Creates a feature layer from a feature table.
   *
   * @param featureTable feature table
   * @throws IllegalArgumentException if {@code featureTable} is {@code null}
   */
  public FeatureLayer(FeatureTable featureTable) {
    // The core layer is created inside this(...) because the constructor call must come first, so
    // createFromTable does the null check before any core object exists. The given table becomes
    // the wrapper's table, and the item is read from the core layer.
    this(createFromTable(featureTable), featureTable, null, true /*addToCache*/);
  }

  /**
   * Creates a feature layer defined in a portal item.
   *
   * @param portalItem item to load feature layer from
   * @param layerId ID of sub-layer in service
   */
  public FeatureLayer(PortalItem portalItem, long layerId) {
    // No table is passed here. The protected constructor takes it from the core layer, and it can
    // be null until the layer loads; see getFeatureTable.
    this(createFromPortalItem(portalItem, layerId), portalItem, true /*addToCache*/);
  }

  /**
   * Constructs a Feature layer from its internal.
   *
   * @param internal layer's internal
   * @param featureTable feature table
   * @param portalItem portal item associated with the layer
   * @param addToCache add to cache automatically
   */
  private FeatureLayer(CoreFeatureLayer internal,
                       FeatureTable featureTable,
                       PortalItem portalItem,
                       boolean addToCache) {
    // The same core object is passed to Layer and kept here with its CoreFeatureLayer type, so the
    // methods below need no cast.
    super(internal);
    mCoreFeatureLayer = internal;
    mFeatureTable = featureTable;


    // With no portal item given, the item comes from the core layer.
    if (portalItem == null) {
      mItem = CoreConverter.toItem(mCoreFeatureLayer.getItem());
    } else {
      mItem = portalItem;
    }

    // Registration makes createFromInternal return this instance for the same core layer instead
    // of building a second wrapper.
    if (addToCache) {
      WRAPPER_CACHE.put(mCoreFeatureLayer, this);
    }

    // All time-aware getters, setters and listeners delegate to this helper, which is bound to
    // both this wrapper and the core layer.
    mTimeAwareImpl = new TimeAwareHelper(this, mCoreFeatureLayer);
  }

  /**
   * Constructs a Feature layer from its internal.
   *
   * @param internal layer's internal
   * @param portalItem portal item associated with the layer
   * @param addToCache add to cache automatically
   */
  protected FeatureLayer(CoreFeatureLayer internal,
                      PortalItem portalItem,
                      boolean addToCache) {
    this(internal, CoreConverter.toFeatureTable(internal.getFeatureTable()), portalItem, addToCache);
  }

  /**
   * Creates a CoreFeatureLayer from a FeatureTable.
   *
   * @param featureTable feature table used to create the {@code CoreFeatureLayer}
   * @return the created CoreFeatureLayer
   */
  private static CoreFeatureLayer createFromTable(FeatureTable featureTable) {

    // Validation lives in this static helper because it runs as an argument to this(...), before
    // the superclass constructor.
    if (featureTable == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "featureTable"));
    }

    return new CoreFeatureLayer(featureTable.getInternal());
  }

  /**
   * @param item portal item
   * @param layerId layer ID of layer to load in portal item
   */
  private static CoreFeatureLayer createFromPortalItem(PortalItem item, long layerId) {
    // Checked before the core layer is built. layerId is passed through unchecked.
    Preconditions.checkNotNull(item, "portalItem");
    return new CoreFeatureLayer(item.getInternal(), layerId);
  }

  /**
   * Creates a feature layer from a native CoreFeatureLayer object. Returns from cache whenever possible.
   *
   * @param internal that has a native CoreFeatureLayer.
   * @return FeatureLayer object that holds a reference to the native CoreFeatureLayer.
   */
  public static FeatureLayer createFromInternal(CoreFeatureLayer internal) {
    // A null core layer yields null rather than an exception.
    return internal != null ? WRAPPER_CACHE.get(internal) : null;
  }

  /**
   * Adds a listener that will be notified when the full extent of time-aware data changes.
   *
   * @param listener to add
   */
  @Override
  public void addFullTimeExtentChangedListener(FullTimeExtentChangedListener listener) {
    mTimeAwareImpl.addFullTimeExtentChangedListener(listener);
  }

  /**
   * Clears the selection of features in this layer.
   */
  public void clearSelection() {
    mCoreFeatureLayer.clearSelection();

  }

  /**
   * Returns a layer that is cloned from this layer.
   *
   * @return FeatureLayer
   */
  public FeatureLayer copy() {
    // The clone is wrapped through createFromInternal, so its wrapper comes from WRAPPER_CALLBACK
    // with addToCache false and a table wrapper converted from the clone's core table.
    CoreFeatureLayer coreCopy = (CoreFeatureLayer) mCoreFeatureLayer.clone();
    return FeatureLayer.createFromInternal(coreCopy);
  }

  /**
   * Gets the definitionExpression of the layer. The definition expression can be used to further refine the features
   * that should be displayed in a layer.
   *
   * @return layer's Definition expression. Can be null.
   */
  public String getDefinitionExpression() {
    return mCoreFeatureLayer.getDefinitionExpression();
  }

  /**
   * Gets the feature table that is used for this layer.
   *
   * @return the feature table in this layer
   */
  public FeatureTable getFeatureTable() {

    // A null table is not cached, so each call asks the core again until one exists.
    // onDoneLoadingInternal calls this after loading to fill it.
    if (mFeatureTable == null) {

      // Create a new feature table in Java for the layer.
      mFeatureTable = CoreConverter.toFeatureTable(mCoreFeatureLayer.getFeatureTable());
    }

    return mFeatureTable;
  }

  /**
   * Gets the layer's floor related properties. Can be null.
   *
   * @return the layer's floor related properties.
   */
  @Override
  public LayerFloorDefinition getFloorDefinition() {

    // A null result is not cached, so while the core has no floor definition each call queries it
    // again. setFloorDefinition replaces this cached wrapper directly.
    if (mFloorDefinition == null) {

      // Create a new layer floor definition in Java depending on FeatureLayer.
      mFloorDefinition = LayerFloorDefinition.createFromInternal(mCoreFeatureLayer.getFloorDefinition());
    }

    return mFloorDefinition;
  }

  /**
   * Gets the time extent for the entire time-aware layer, or null if the layer is not time-aware or if hasn't been
   * loaded yet.
   *
   * @return the full time extent for the time-aware layer, if it exists
   */
  @Override
  public TimeExtent getFullTimeExtent() {
    return mTimeAwareImpl.getFullTimeExtent();
  }

  /**
   * Gets a list of label definitions for this feature layer.
   *
   * @return a list of label definitions
   */
  public List<LabelDefinition> getLabelDefinitions() {

    if (mLabelDefinitions == null) {
      // Created once and kept. Any change to the list copies the whole list back to the core layer
      // through the list-changed listener, so edits made on the returned list take effect on the layer.
      mLabelDefinitions = new ListenableListImpl<LabelDefinition>(null, mCoreFeatureLayer.getLabelDefinitions(),
          event -> mCoreFeatureLayer.setLabelDefinitions(mLabelDefinitions.getInternal()));
    }

    return mLabelDefinitions;
  }

  /**
   * Gets the PopupDefinition of a FeatureLayer.
   *
   * @return If the Layer has a PopupDefinition, this method returns the PopupDefinition, otherwise it returns null.
   */
  @Override
  public PopupDefinition getPopupDefinition() {
    // When a table exists it owns the popup definition. The layer-level field is cleared so that a
    // value stored while there was no table can't be returned later. The layer's own field applies
    // only when there is no table.
    FeatureTable table = getFeatureTable();
    if (table != null) {
      mPopupDefinition = null;
      return table.getPopupDefinition();
    }
    return mPopupDefinition;
  }

  /**
   * Gets the refresh interval of this layer. The refresh interval is the number of milliseconds between
   * updates of a layer's features.
   *
   * @return the refresh interval in milliseconds
   */
  public long getRefreshInterval() {
    return mCoreFeatureLayer.getRefreshInterval();
  }

  /**
   * Gets the renderer of the layer. The renderer defines how a feature will be shown.
   *
   * @return renderer
   */
  public Renderer getRenderer() {

    // Cached after the first read. resetRenderer clears it so the next call reads the core
    // renderer again.
    if (mRenderer == null) {
      mRenderer = CoreConverter.toRenderer(mCoreFeatureLayer.getRenderer());
    }

    return mRenderer;
  }

  /**
   * Gets the rendering mode of the layer.
   *
   * @return current rendering mode
   */
  public RenderingMode getRenderingMode() {
    return CoreConverter.toRenderingMode(mCoreFeatureLayer.getRenderingMode());
  }

  /**
   * Gets the {@link LayerSceneProperties}, comprising 3D-specific properties. These properties allow control over how
   * elevation data can be taken into account and altitude mode of symbols.
   *
   * @return layer's scene properties
   */
  public LayerSceneProperties getSceneProperties() {

    // Cached once non-null; later calls return the same wrapper.
    if (mLayerSceneProperties == null) {
      mLayerSceneProperties = LayerSceneProperties.createFromInternal(mCoreFeatureLayer.getSceneProperties());
    }

    return mLayerSceneProperties;
  }

  /**
   * Gets the list of features selected in the layer.
   *
   * @return a {@code ListenableFuture<FeatureQueryResult>} object representing the result of the
   *         asynchronous operation. Upon successfully asynchronous operation returned object will contain feature
   *         table and features.
   * @see ListenableFuture#addDoneListener(Runnable)
   */
  public ListenableFuture<FeatureQueryResult> getSelectedFeaturesAsync() {

    // The core call starts the selection query at once. convertResult wraps the core result when
    // the task completes.
    CoreTaskFuture<FeatureQueryResult> task = new CoreTaskFuture<FeatureQueryResult>(
        mCoreFeatureLayer.getSelectedFeaturesAsync()) {
      @Override
      protected FeatureQueryResult convertResult(CoreElement element) {
        return FeatureQueryResult.createFromInternal(element.getFeatureQueryResult());
      }
    };

    return task;
  }

  /**
   * Returns the selection color of returned features.
   *
   * @return an int value
   * @deprecated Use {@link #setRenderer(Renderer)} to set feature's colors instead.
   */
  @Deprecated
  public int getSelectionColor() {
    return CoreConverter.toColor(mCoreFeatureLayer.getSelectionColor());
  }

  /**
   * Gets the width of selection symbol for lines and the border width for fill symbols.
   *
   * @return width
   * @deprecated Use {@link #setRenderer(Renderer)} to set feature's width instead.
   */
  @Deprecated
  public double getSelectionWidth() {
    return mCoreFeatureLayer.getSelectionWidth();
  }

  /**
   * Gets the feature tiling mode for this layer.
   *
   * @return the feature tiling mode.
   */
  public FeatureTilingMode getTilingMode() {
    return CoreConverter.toTilingMode(mCoreFeatureLayer.getTilingMode());
  }

  /**
   * Gets the time interval used to filter data for time-aware layers, or null if the layer is not time-aware or does
   * not have an interval.
   *
   * @return the time interval used to filter a time-aware layer
   */
  @Override
  public TimeValue getTimeInterval() {
    return mTimeAwareImpl.getTimeInterval();
  }

  /**
   * Gets the time offset used to offset layer data in a time-aware layer, or null if the layer is not time-aware or
   * does not have an offset.
   *
   * @return the time offset
   */
  @Override
  public TimeValue getTimeOffset() {
    return mTimeAwareImpl.getTimeOffset();
  }

  /**
   * Gets the unknown properties associated with the Feature layer. The unknown properties are those properties that are
   * unknown to the ArcGIS Maps SDK, but are returned as part of layer JSON.
   *
   * @return the unknown properties
   */
  public Map<String, Object> getUnknownJson() {

    // Built on the first call and then reused. The map is read-only, so put or remove throws
    // UnsupportedOperationException.
    if (mUnknownJson == null) {
      mUnknownJson = Collections.unmodifiableMap((
          new DictionaryMap<String, Object>(mCoreFeatureLayer.getUnknownJson())));
    }

    return mUnknownJson;
  }

  /**
   * Gets the unsupported properties of the Feature layer. The unsupported properties are those properties that are
   * known but are currently unsupported by the ArcGIS Maps SDK.
   *
   * @return the unsupported properties
   */
  public Map<String, Object> getUnsupportedJson() {

    // Same as getUnknownJson: built once and read-only.
    if (mUnsupportedJson == null) {
      mUnsupportedJson = Collections
          .unmodifiableMap(new DictionaryMap<String, Object>(mCoreFeatureLayer.getUnsupportedJson()));
    }

    return mUnsupportedJson;
  }

  /**
   * Indicates whether or not this layer's features are labeled.
   *
   * @return true if the labels are visible
   */
  public boolean isLabelsEnabled() {
    return mCoreFeatureLayer.isLabelsEnabled();
  }

  /**
   * Indicates whether a pop-up window displays when selecting a feature.
   *
   * @return true if the pop-up is enabled. Otherwise, false.
   */
  @Override
  public boolean isPopupEnabled() {
    return mCoreFeatureLayer.isPopupEnabled();
  }

  /**
   * Indicates whether the symbol sizes automatically adjust when the map is zoomed or panned.
   *
   * @return true if the symbol sizes automatically adjust.
   */
  public boolean isScaleSymbols() {
    return mCoreFeatureLayer.isScaleSymbols();
    
  }

  /**
   * Indicates whether time filtering is turned on.
   *
   * To enable/disable time filtering, call setIsTimeFilteringEnabled(boolean).
   *
   * @return true if time filtering is turned on; otherwise, false
   */
  @Override
  public boolean isTimeFilteringEnabled() {
    return mTimeAwareImpl.isTimeFilteringEnabled();
  }

  /**
   * Indicates whether time filtering is supported for this FeatureLayer.
   *
   * @return true if time filtering is supported; otherwise, false
   */
  @Override
  public boolean isTimeFilteringSupported() {
    return mTimeAwareImpl.isTimeFilteringSupported();
  }

  /**
   * Performs any additional initialization when the layer is loaded.
   */
  @Override
  protected void onDoneLoadingInternal() {
    // Runs the superclass handling first, then fetches the table, which the core may provide only
    // once loading is done.
    super.onDoneLoadingInternal();

    // Since the feature table might not have been set yet we set it here.
    getFeatureTable();
  }

  /**
   * Handles a request relayed from the core by passing it to the layer's request handler.
   *
   * @param request to send
   */
  @Override
  protected void onRequestRequired(CoreRequest request) {
    // Only the request URI is passed in the context; the other two values are null.
    mRequestHandler.handleRequest(request, new RequestContext(request.getUri(), null, null));
  }

  /**
   * Removes a listener that will be notified when the full extent of time-aware data changes.
   *
   * @param listener to remove
   * @return true if the listener was removed; false if it was not present
   */
  @Override
  public boolean removeFullTimeExtentChangedListener(FullTimeExtentChangedListener listener) {
    return mTimeAwareImpl.removeFullTimeExtentChangedListener(listener);
  }

  /**
   * Resets all the features to be visible in the layer.
   */
  public void resetFeaturesVisible() {
    mCoreFeatureLayer.resetFeaturesVisible();
  }

  /**
   * Resets layer's renderer to its native/default properties.
   */
  public void resetRenderer() {
    // The core reset goes first. Clearing the cache afterwards makes getRenderer read the restored
    // renderer instead of returning the old one.
    mCoreFeatureLayer.resetRenderer();
    mRenderer = null;
  }

  /**
   * Sets a feature as selected.
   *
   * @param feature to select
   */
  public void selectFeature(Feature feature) {

    // Null is rejected here with IllegalArgumentException, before feature.getInternal() would be
    // dereferenced. The other single-feature methods follow the same rule.
    if (feature == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "feature"));
    }

    mCoreFeatureLayer.selectFeature(feature.getInternal());
  }

  /**
   * Selects features.
   *
   * @param features to select
   */
  public void selectFeatures(Iterable<Feature> features) {

    // A null iterable is rejected. Its elements are converted to a core vector as given.
    if (features == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "features"));
    }

    mCoreFeatureLayer.selectFeatures(ArrayConverter.toCoreVector(features, Feature.class));
  }

  /**
   * Selects features in the layer.
   *
   * @param query parameters to use for finding features to select
   * @param selectionMode selection mode to use
   * @return a {@code ListenableFuture<FeatureQueryResult>} object representing the result of the
   *         asynchronous operation. Upon successfully asynchronous operation returned object will contain feature
   *         table and features.
   * @see ListenableFuture#addDoneListener(Runnable)
   */
  public ListenableFuture<FeatureQueryResult> selectFeaturesAsync(QueryParameters query, SelectionMode selectionMode) {

    // Both arguments are checked before the core query starts, so bad input raises
    // IllegalArgumentException and no task is created.
    if (query == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "query"));
    }

    if (selectionMode == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "selectionMode"));
    }

    CoreTaskFuture<FeatureQueryResult> task = new CoreTaskFuture<FeatureQueryResult>(
        mCoreFeatureLayer.selectFeaturesAsync(query.getInternal(), CoreConverter.toCoreSelectionMode(selectionMode))) {
      @Override
      protected FeatureQueryResult convertResult(CoreElement element) {
        return FeatureQueryResult.createFromInternal(element.getFeatureQueryResult());
      }
    };

    return task;
  }

  /**
   * Sets the definitionExpression of the layer. The definition expression can be used to further refine the features
   * that should be displayed in a layer.
   *
   * @param definitionExpression definition expression
   */
  public void setDefinitionExpression(String definitionExpression) {
    mCoreFeatureLayer.setDefinitionExpression(definitionExpression);
  }

  /**
   * Sets a Feature's visibility to true or false.
   *
   * @param feature to show or hide
   * @param visible true to show Feature or false to hide Feature
   */
  public void setFeatureVisible(Feature feature, boolean visible) {

    if (feature == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "feature"));
    }

    mCoreFeatureLayer.setFeatureVisible(feature.getInternal(), visible);
  }

  /**
   * Sets the visibility to true or false for one or a collection of features.
   *
   * @param features to show or hide
   * @param visible true to show Features or false to hide Features
   */
  public void setFeaturesVisible(Iterable<Feature> features, boolean visible) {

    if (features == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "features"));
    }

    mCoreFeatureLayer.setFeaturesVisible(ArrayConverter.toCoreVector(features, Feature.class), visible);
  }

  /**
   * Sets the layer's floor related properties. Can be set to null.
   *
   * @param floorDefinition floor related properties.
   */
  @Override
  public void setFloorDefinition(LayerFloorDefinition floorDefinition) {

    // The wrapper is cached before the core call. Passing null clears the definition on both
    // sides.
    mFloorDefinition = floorDefinition;

    // Set the definition in this layer.
    mCoreFeatureLayer.setFloorDefinition(floorDefinition == null ? null : floorDefinition.getInternal());
  }

  /**
   * Sets whether time filtering is enabled.
   *
   * @param value true if time filtering is turned on; otherwise, false
   */
  @Override
  public void setIsTimeFilteringEnabled(boolean value) {
    mTimeAwareImpl.setIsTimeFilteringEnabled(value);
  }

  /**
   * Sets whether to label the features.
   *
   * @param labelsEnabled true to show labels in the layer.
   */
  public void setLabelsEnabled(boolean labelsEnabled) {
    mCoreFeatureLayer.setLabelsEnabled(labelsEnabled);
  }

  /**
   * Sets the PopupDefinition of a FeatureLayer.
   * <p>
   * If the layer has a {@link FeatureTable}, the {@link PopupDefinition} is forwarded to its
   * {@link FeatureTable}
   *
   * @param popupDefinition the popupDefinition
   */
  @Override
  public void setPopupDefinition(PopupDefinition popupDefinition) {
    // Mirrors getPopupDefinition. With a table, the definition goes to the table and the layer
    // field stays null. Without one, it is kept here and pushed to the core layer. Null clears it.
    FeatureTable table = getFeatureTable();
    if (table != null) {
      mPopupDefinition = null;
      table.setPopupDefinition(popupDefinition);
    } else {
      mPopupDefinition = popupDefinition;
      mCoreFeatureLayer.setPopupDefinition(popupDefinition != null ? popupDefinition.getInternal() :  null);
    }
  }

  /**
   * Sets whether a pop-up window should display when a feature is tapped.
   *
   * @param enabled true to enable the pop-up
   */
  @Override
  public void setPopupEnabled(boolean enabled) {
    mCoreFeatureLayer.setPopupEnabled(enabled);
  }

  /**
   * Sets the refresh interval of this layer. The refresh interval is the number of milliseconds between
   * updates of a feature layer's features.
   *
   * @param refreshIntervalMilliseconds refresh interval in milliseconds.
   */
  public void setRefreshInterval(long refreshIntervalMilliseconds) {
    // Negative values throw; zero is passed to the core.
    Preconditions.checkNotNegative(refreshIntervalMilliseconds, "refreshIntervalMilliseconds");
    mCoreFeatureLayer.setRefreshInterval(refreshIntervalMilliseconds);
  }

  /**
   * Sets the renderer of the layer. The renderer defines how a feature will be shown.
   *
   * @param renderer Renderer
   */
  public void setRenderer(Renderer renderer) {

    if (renderer == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "renderer"));
    }

    // The core is updated before the cache, so if the core call throws, getRenderer still returns
    // the previous renderer.
    mCoreFeatureLayer.setRenderer(renderer.getInternal());

    // set the renderer
    mRenderer = renderer;
  }

  /**
   * Sets the rendering mode of the layer.
   *
   * @param mode rendering mode
   */
  public void setRenderingMode(RenderingMode mode) {

    // Null is rejected before conversion to the core enum.
    Preconditions.checkNotNull(mode, "renderingMode");

    mCoreFeatureLayer.setRenderingMode(CoreConverter.toCoreRenderingMode(mode));
  }

  /**
   * Specifies whether the feature's symbol sizes automatically adjust when the map is zoomed.
   *
   * @param scaleSymbols boolean set whether to scale symbols.
   */

  public void setScaleSymbols(boolean scaleSymbols) {
    mCoreFeatureLayer.setScaleSymbols(scaleSymbols);
  }

  /**
   * Sets the selection color of returned features.
   *
   * @param selectionColor an int value
   * @deprecated Use setRenderer(Renderer renderer) to set feature's colors instead.
   */
  @Deprecated
  public void setSelectionColor(int selectionColor) {
    mCoreFeatureLayer.setSelectionColor(CoreConverter.toCoreColor(selectionColor));
  }

  /**
   * Sets the width of selection symbol for lines and the border width for fill symbols.
   *
   * @param selectionWidth width of selection symbol.
   * @throws IllegalArgumentException if {@code selectionWidth} is less than zero.
   * @deprecated Use setRenderer(Renderer renderer) to set feature's width instead.
   */
  @Deprecated
  public void setSelectionWidth(double selectionWidth) {

    // Negative widths throw IllegalArgumentException naming "width"; zero is accepted.
    if (selectionWidth < 0) {
      throw new IllegalArgumentException(String.format("Parameter %s is out of bounds", "width"));
    }

    mCoreFeatureLayer.setSelectionWidth(selectionWidth);
  }

  /**
   * Sets the feature tiling mode to be used by this layer.
   *
   * @param expected the desired feature tiling mode.
   */
  public void setTilingMode(FeatureTilingMode expected) {

    // Null is rejected before conversion to the core enum.
    Preconditions.checkNotNull(expected, "tilingMode");

    mCoreFeatureLayer.setTilingMode(CoreConverter.toCoreTilingMode(expected));
  }

  /**
   * Sets the time offset used to offset layer data in a time-aware layer.
   *
   * @param value the time offset to display data.
   */
  @Override
  public void setTimeOffset(TimeValue value) {
    mTimeAwareImpl.setTimeOffset(value);
  }

  /**
   * Sets a feature as not selected.
   *
   * @param feature to deselect
   */
  public void unselectFeature(Feature feature) {

    if (feature == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "feature"));
    }

    mCoreFeatureLayer.unselectFeature(feature.getInternal());

  }

  /**
   * Unselects features.
   *
   * @param features to unselect
   */
  public void unselectFeatures(Iterable<Feature> features) {

    if (features == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "features"));
    }

    mCoreFeatureLayer.unselectFeatures(ArrayConverter.toCoreVector(features, Feature.class));
  }

  @Override
  public CoreFeatureLayer getInternal() {
    return mCoreFeatureLayer;
  }
}
