package com.esri.arcgisruntime.layers;






import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.ArcGISFeatureTable;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.internal.jni.CoreAnnotationLayer;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.security.Credential;

/**
 * A layer that displays annotation from an {@link ArcGISFeatureTable feature table}, a URL or a
 * portal item.
 */
public final class AnnotationLayer extends Layer implements RemoteResource {
  /**
   * The core layer this wrapper stands for. Every getter and setter here reads or writes it
   * directly.
   */
  private final CoreAnnotationLayer mCoreAnnotationLayer;
  /**
   * Kept only on this wrapper and never passed to the core layer here. onRequestRequired hands
   * this layer to the request handler as the RemoteResource.
   */
  private Credential mCredential;
  /**
   * Set from the constructor argument, or else from the core layer's table. getFeatureTable
   * retries the lookup while it is still null.
   */
  private ArcGISFeatureTable mArcGISFeatureTable;
  // the request configuration that will be applied to online requests
  private RequestConfiguration mRequestConfiguration;

  /**
   * Creates a new annotation layer for an ArcGISFeatureTable.
   *
   * @param featureTable The table to create the layer from
   */
  public AnnotationLayer(ArcGISFeatureTable featureTable) {
    // The null check runs inside createCoreFromFeatureTable, before super(...). A null table
    // therefore throws before any Layer state exists.
    this(createCoreFromFeatureTable(featureTable), featureTable, null, true);
  }

  /**
   * Creates a new annotation layer for a URL.
   *
   * @param url The URL to create the layer from
   */
  public AnnotationLayer(String url) {
    this(createCoreFromUrl(url), null, null, true);
  }

  /**
   * Creates a new annotation layer for a portal item.
   *
   * @param portalItem The portal item to create the layer from
   * @param layerId    The id of the layer within the portal item
   */
  public AnnotationLayer(PortalItem portalItem, long layerId) {
    this(createCoreFromPortalItem(portalItem, layerId), null, portalItem, true);
  }

  /**
   * addToInternalCache is true from the public constructors, so a later createFromInternal for the
   * same core returns this instance. It is false only from WRAPPER_CALLBACK, where the cache
   * itself is creating the wrapper.
   */
  private AnnotationLayer(CoreAnnotationLayer coreAnnotationLayer, ArcGISFeatureTable arcGISFeatureTable, PortalItem item, boolean addToInternalCache) {
    super(coreAnnotationLayer);
    mCoreAnnotationLayer = coreAnnotationLayer;
    // A null table means the URL, portal item or cache path. In that case the table comes from the
    // core layer.
    if (arcGISFeatureTable == null) {
      mArcGISFeatureTable = (ArcGISFeatureTable) CoreConverter.toFeatureTable(mCoreAnnotationLayer.getFeatureTable());
    } else {
      mArcGISFeatureTable = arcGISFeatureTable;
    }
    // mItem is inherited from Layer. A caller's portal item is kept as is, so the same instance is
    // returned later.
    if (item == null) {
      mItem = CoreConverter.toItem(coreAnnotationLayer.getItem());
    } else {
      mItem = item;
    }
    // Registration comes after the table and item are assigned, so the cached wrapper already has
    // them set.
    if (addToInternalCache) {
      WRAPPER_CACHE.put(coreAnnotationLayer, this);
    }
  }

  private final static WrapperCache.WrapperCallback<CoreAnnotationLayer, AnnotationLayer> WRAPPER_CALLBACK =
      new WrapperCache.WrapperCallback<CoreAnnotationLayer, AnnotationLayer>() {
        @Override
        public AnnotationLayer create(CoreAnnotationLayer coreElement) {
          return new AnnotationLayer(coreElement, null, null, false);
        }
      };

  /**
   * Static fields initialise in textual order. WRAPPER_CALLBACK must stay above this line, or the
   * cache is built with a null callback.
   */
  private final static WrapperCache<CoreAnnotationLayer, AnnotationLayer> WRAPPER_CACHE =
      new WrapperCache<CoreAnnotationLayer, AnnotationLayer>(WRAPPER_CALLBACK);

  /**
   * Returns the one cached wrapper for this core layer and creates it through WRAPPER_CALLBACK if
   * needed. A null core gives null.
   */
  public static AnnotationLayer createFromInternal(CoreAnnotationLayer coreAnnotationLayer) {
    if (coreAnnotationLayer != null) {
      return WRAPPER_CACHE.get(coreAnnotationLayer);
    } else {
      return null;
    }
  }

  private static CoreAnnotationLayer createCoreFromFeatureTable(ArcGISFeatureTable arcGISFeatureTable) {
    Preconditions.checkNotNull(arcGISFeatureTable, "featureTable");
    return new CoreAnnotationLayer(arcGISFeatureTable.getInternal());
  }

  private static CoreAnnotationLayer createCoreFromUrl(String url) {
    Preconditions.checkNotEmpty(url, "url");
    return new CoreAnnotationLayer(url);
  }

  private static CoreAnnotationLayer createCoreFromPortalItem(PortalItem portalItem, long layerId) {
    Preconditions.checkNotNull(portalItem, "portalItem");
    return new CoreAnnotationLayer(portalItem.getInternal(), layerId);
  }

  /**
   * Clears the selection of previously selected features.
   */
  public void clearSelection() {
    mCoreAnnotationLayer.clearSelection();
  }

  /**
   * Returns a copy of this annotation layer.
   *
   * @return A copy of this layer
   */
  public AnnotationLayer copy() {
    // The clone is a new core object, so the cache gives a new wrapper. Credential and request
    // configuration are not carried over here.
    return createFromInternal((CoreAnnotationLayer) mCoreAnnotationLayer.clone());
  }

  /**
   * Returns the credential that is used with requests for the resource.
   *
   * @return The credential
   */
  @Override
  public Credential getCredential() {
    return this.mCredential;
  }

  /**
   * Returns the definition expression.
   *
   * @return The definition expression applied to the layer
   */
  public String getDefinitionExpression() {
    return mCoreAnnotationLayer.getDefinitionExpression();
  }

  /**
   * Returns the feature table assigned to this annotation layer.
   *
   * @return The feature table
   */
  public ArcGISFeatureTable getFeatureTable() {
    if (mArcGISFeatureTable == null) {
      mArcGISFeatureTable = (ArcGISFeatureTable) CoreConverter.toFeatureTable(mCoreAnnotationLayer.getFeatureTable());
    }
    return mArcGISFeatureTable;
  }

  /**
   * Returns the layer ID.
   *
   * @return The layer ID
   */
  public long getLayerId() {
    return mCoreAnnotationLayer.getLayerId();
  }

  /**
   * Returns the reference scale.
   *
   * @return The reference scale
   */
  public double getReferenceScale() {
    return mCoreAnnotationLayer.getReferenceScale();
  }

  /**
   * Returns the custom request configuration for the layer.
   *
   * @return The request configuration
   */
  @Override
  public RequestConfiguration getRequestConfiguration() {
    return this.mRequestConfiguration;
  }

  /**
   * Gets the selected features from the annotation layer.
   *
   * @return The selected features
   */
  public ListenableFuture<FeatureQueryResult> getSelectedFeaturesAsync() {
    // The core task's result element is converted and cast to FeatureQueryResult when the future
    // completes.
    return new CoreTaskFuture<FeatureQueryResult>(this.mCoreAnnotationLayer.getSelectedFeaturesAsync()) {
      @Override
      protected FeatureQueryResult convertResult(CoreElement coreElement) {
        return (FeatureQueryResult) ArrayConverter.fromCoreElement(coreElement);
      }
    };
  }

  /**
   * Returns the URI for the annotation layer.
   *
   * @return The URI
   */
  @Override
  public String getUri() {
    return this.mCoreAnnotationLayer.getUri();
  }

  @Override
  protected void onRequestRequired(CoreRequest coreRequest) {
    // Passing this layer lets the handler use its credential and request configuration for the
    // core request.
    this.mRequestHandler.handleRequest(coreRequest, this);
  }

  /**
   * Sets all annotation features back to visible.
   */
  public void resetFeaturesVisible() {
    mCoreAnnotationLayer.resetFeaturesVisible();
  }

  /**
   * Selects a feature in the layer. The most recent selections are retained.
   *
   * @param feature The feature to select.
   */
  public void selectFeature(Feature feature) {
    Preconditions.checkNotNull(feature, "feature");
    this.mCoreAnnotationLayer.selectFeature(feature.getInternal());
  }

  /**
   * Selects features in the layer. The most recent selections are retained.
   *
   * @param features The features to select.
   */
  public void selectFeatures(Iterable<Feature> features) {
    Preconditions.checkNotNull(features, "features");
    // Only the iterable is checked for null. The features are converted to core elements in
    // iteration order.
    this.mCoreAnnotationLayer.selectFeatures(ArrayConverter.toCoreVector(features, Feature.class));
  }

  /**
   * Selects the features matching the specified query parameters and rendered in the layer.
   *
   * @param queryParameters Filters and conditions for selecting features
   * @param selectionMode   Specifies how a feature will be selected
   * @return The features matching the specified selection parameters
   */
  public ListenableFuture<FeatureQueryResult> selectFeaturesAsync(QueryParameters queryParameters, FeatureLayer.SelectionMode selectionMode) {
    Preconditions.checkNotNull(queryParameters, "parameters");
    Preconditions.checkNotNull(selectionMode, "mode");
    return new CoreTaskFuture<FeatureQueryResult>(this.mCoreAnnotationLayer.selectFeaturesAsync(queryParameters.getInternal(), CoreConverter.toCoreSelectionMode(selectionMode))) {
      @Override
      protected FeatureQueryResult convertResult(CoreElement coreElement) {
        return (FeatureQueryResult) ArrayConverter.fromCoreElement(coreElement);
      }
    };
  }

  /**
   * Sets the credential used with authenticated requests made to online resources.
   *
   * @param credential The credential
   */
  @Override
  public void setCredential(Credential credential) {
    this.mCredential = credential;
  }

  /**
   * Sets the SQL expression used to limit the features displayed.
   *
   * @param definitionExpression The definition expression
   */
  public void setDefinitionExpression(String definitionExpression) {
    // Null is rejected here. An empty string passes straight to the core layer.
    Preconditions.checkNotNull(definitionExpression, "definitionExpression");
    mCoreAnnotationLayer.setDefinitionExpression(definitionExpression);
  }

  /**
   * Sets the visibility of the specified feature.
   *
   * @param feature   The specific feature in the layer
   * @param isVisible The visibility of the feature in the current layer
   */
  public void setFeatureVisible(Feature feature, boolean isVisible) {
    Preconditions.checkNotNull(feature, "feature");
    this.mCoreAnnotationLayer.setFeatureVisible(feature.getInternal(), isVisible);
  }

  /**
   * Sets the visibility of features in the layer.
   *
   * @param features  The features we want to update
   * @param isVisible The visibility of the features in the current layer
   */
  public void setFeaturesVisible(Iterable<Feature> features, boolean isVisible) {
    Preconditions.checkNotNull(features, "features");
    this.mCoreAnnotationLayer.setFeaturesVisible(ArrayConverter.toCoreVector(features, Feature.class), isVisible);
  }

  /**
   * Sets the custom request configuration for the layer.
   *
   * @param requestConfiguration The request configuration
   */
  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    this.mRequestConfiguration = requestConfiguration;
  }

  /**
   * Unselects the feature from this layer.
   *
   * @param feature The feature to set to unselected.
   */
  public void unselectFeature(Feature feature) {
    Preconditions.checkNotNull(feature, "feature");
    this.mCoreAnnotationLayer.unselectFeature(feature.getInternal());
  }

  /**
   * Unselects the features from this layer.
   *
   * @param features The features to set to unselected.
   */
  public void unselectFeatures(Iterable<Feature> features) {
    Preconditions.checkNotNull(features, "features");
    this.mCoreAnnotationLayer.unselectFeatures(ArrayConverter.toCoreVector(features, Feature.class));
  }

  @Override
  public CoreAnnotationLayer getInternal() {
    return this.mCoreAnnotationLayer;
  }

}
