package com.esri.arcgisruntime.layers;







import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.impl.apikey.ApiKeyResourceImpl;
import com.esri.arcgisruntime.ApiKeyResource;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.internal.jni.CoreArcGISSceneLayer;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.mapping.view.LayerSceneProperties;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.security.Credential;

/**
 * The ArcGISSceneLayer provides wrapped JNI CoreArcGISSceneLayer.
 */
public final class ArcGISSceneLayer extends Layer implements RemoteResource, ApiKeyResource {

  /**
   * Builds a wrapper for a core layer that has no wrapper yet. It passes addToCache as false, so
   * the constructor does not register the new wrapper with the cache itself.
   */
  private static final WrapperCache.WrapperCallback<CoreArcGISSceneLayer, ArcGISSceneLayer> WRAPPER_CALLBACK =
      new WrapperCache.WrapperCallback<CoreArcGISSceneLayer, ArcGISSceneLayer>() {
        @Override
        public ArcGISSceneLayer create(CoreArcGISSceneLayer inWrapper) {
          return new ArcGISSceneLayer(inWrapper, null, false);
        }
      };
  private final static WrapperCache<CoreArcGISSceneLayer, ArcGISSceneLayer> WRAPPER_CACHE =
      new WrapperCache<>(WRAPPER_CALLBACK);
  private final CoreArcGISSceneLayer mCoreArcGISSceneLayer;
  private Credential mCredential;
  private RequestConfiguration mRequestConfiguration;
  private FeatureTable mFeatureTable;
  private final ApiKeyResourceImpl mApiKeyResourceImpl;

  /**
   * If portalItem is null, the item is read back from the core layer. Otherwise the caller's own
   * PortalItem instance is kept as the item.
   */
  private ArcGISSceneLayer(CoreArcGISSceneLayer coreLayer, PortalItem portalItem, boolean addToCache) {
    super(coreLayer);
    mCoreArcGISSceneLayer = coreLayer;
    mApiKeyResourceImpl = new ApiKeyResourceImpl(coreLayer);
    if (portalItem == null) {
      mItem = CoreConverter.toPortalItem(mCoreArcGISSceneLayer.getItem());
    } else {
      mItem = portalItem;
    }
    // Only the public constructors pass true. Registering the wrapper means a later
    // createFromInternal on the same core layer returns this object instead of building a second
    // wrapper.
    if (addToCache) {
      WRAPPER_CACHE.put(coreLayer, this);
    }
  }

  /**
   * Creates a wrapped ArcGISSceneLayer from a URI to a service or layer.
   *
   * @param dataSourceUri the URI to a service or layer.
   * @return a JNI CoreArcGISSceneLayer.
   */
  private static CoreArcGISSceneLayer createCoreLayerFromUri(String dataSourceUri) {
    // Null or empty URIs are rejected here, before any core layer is created.
    Preconditions.checkNotEmpty(dataSourceUri, "dataSourceUri");
    return new CoreArcGISSceneLayer(dataSourceUri);
  }

  /**
   * Creates a wrapped ArcGISSceneLayer from a PortalItem.
   *
   * @param portalItem source item.
   * @return a JNI CoreArcGISSceneLayer.
   */
  private static CoreArcGISSceneLayer createCoreLayerFromItem(PortalItem portalItem) {
    Preconditions.checkNotNull(portalItem, "portalItem");
    return new CoreArcGISSceneLayer(portalItem.getInternal());
  }

  /**
   * Creates an ArcGISSceneLayer from the provided URI.
   */
  public ArcGISSceneLayer(String dataSourceUri) {
    // The caller supplies no item, so the constructor reads it from the new core layer.
    this(createCoreLayerFromUri(dataSourceUri), null, true);
  }

  /**
   * Creates a wrapped ArcGISSceneLayer given a PortalItem.
   */
  public ArcGISSceneLayer(PortalItem portalItem) {
    // The same portalItem is passed through so that the wrapper keeps the caller's instance.
    this(createCoreLayerFromItem(portalItem), portalItem, true);
  }

  /**
   * Creates an ArcGISSceneLayer from a given CoreArcGISSceneLayer, or returns the cached wrapper.
   *
   * @param coreLayer a CoreArcGISSceneLayer to wrap
   * @return {ArcGISSceneLayer}
   */
  public static ArcGISSceneLayer createFromInternal(CoreArcGISSceneLayer coreLayer) {
    // A null core layer gives a null wrapper. Otherwise the cached wrapper for that core object is
    // returned, or a new one is created.
    return (coreLayer != null) ? WRAPPER_CACHE.get(coreLayer) : null;
  }

  /**
   * Clears all the selected features of the layer
   */
  public void clearSelection() {
    mCoreArcGISSceneLayer.clearSelection();
  }

  /**
   * Creates and returns a deep copy of this ArcGISSceneLayer.
   */
  public ArcGISSceneLayer copy() {
    // The clone is a new core object that is not yet in the cache, so this builds a fresh wrapper.
    // The cached feature table is not carried over; the copy reads its own on first use.
    ArcGISSceneLayer newLayer = ArcGISSceneLayer.createFromInternal(
        (CoreArcGISSceneLayer) mCoreArcGISSceneLayer.clone());
    // Credential and request configuration are copied, not shared, so changing one layer's
    // settings never affects the other. A null value stays null.
    newLayer.mCredential = (mCredential == null) ? null : mCredential.copy();
    newLayer.mRequestConfiguration = (mRequestConfiguration == null) ? null : mRequestConfiguration.copy();
    return newLayer;
  }

  /**
   * Gets the altitude offset of the layer.
   */
  public double getAltitudeOffset() {
    return mCoreArcGISSceneLayer.getAltitudeOffset();
  }

  /**
   * Returns the api key set on this resource.
   *
   * @return The API key set on this resource.
   */
  @Override
  public String getApiKey() {
    return mApiKeyResourceImpl.getApiKey();
  }

  /**
   * Returns the credential set on this resource.
   *
   * @return The credential set on this resource.
   */
  @Override
  public Credential getCredential() {
    return mCredential;
  }

  /**
   * Gets the FeatureTable of the layer as a FeatureTable
   */
  public FeatureTable getFeatureTable() {
    // The converted table is cached once it is non-null. A null result is requested from the core
    // again on the next call.
    if (mFeatureTable == null) {
      mFeatureTable = CoreConverter.toFeatureTable(mCoreArcGISSceneLayer.getFeatureTable());
    }
    return mFeatureTable;
  }

  /**
   * Returns the request configuration set on this resource.
   *
   * @return The request configuration set on this resource.
   */
  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  /**
   * Returns a future that is done when the asynchronous task to retrieve selected features is completed.
   */
  public ListenableFuture<FeatureQueryResult> getSelectedFeaturesAsync() {
    // convertResult runs when the core task completes and turns the core element into a
    // FeatureQueryResult.
    return new CoreTaskFuture<FeatureQueryResult>(mCoreArcGISSceneLayer.getSelectedFeatures()) {
      @Override
      protected FeatureQueryResult convertResult(CoreElement element) {
        return FeatureQueryResult.createFromInternal(element.getFeatureQueryResult());
      }
    };
  }

  /**
   * Gets the surface placement of the layer.
   */
  public LayerSceneProperties.SurfacePlacement getSurfacePlacement() {
    return CoreConverter.toSurfacePlacement(mCoreArcGISSceneLayer.getSurfacePlacement());
  }

  /**
   * Returns the data source URI for this resource.
   *
   * @return The data source URI for this resource.
   */
  @Override
  public String getUri() {
    return mCoreArcGISSceneLayer.getURI();
  }

  /**
   * Handles requests being made on the ArcGISSceneLayer.
   *
   * @param request The request to be handled
   */
  @Override
  protected void onRequestRequired(CoreRequest request) {
    // Every request raised by the core layer goes to the shared handler, with this layer passed as
    // the resource.
    mRequestHandler.handle(request, this);
  }

  /**
   * Select a feature on the layer.
   *
   * @param feature the {@link Feature} to select.
   */
  public void selectFeature(Feature feature) {
    // The feature is checked for null before its internal object is read.
    Preconditions.checkNotNull(feature, "feature");
    mCoreArcGISSceneLayer.selectFeature(feature.getInternal());
  }

  /**
   * Select a list of features on the layer.
   *
   * @param features An iterable list of {@link Feature}s to select.
   */
  public void selectFeatures(Iterable<Feature> features) {
    // The iterable itself must not be null. Its elements are converted into a core array in one
    // call.
    Preconditions.checkNotNull(features, "features");
    mCoreArcGISSceneLayer.selectFeatures(ArrayConverter.toCoreArray(features, Feature.class));
  }

  /**
   * Sets the altitude offset of the layer.
   *
   * @param offset The new offset
   */
  public void setAltitudeOffset(double offset) {
    mCoreArcGISSceneLayer.setAltitudeOffset(offset);
  }

  /**
   * Sets the {@linkplain ApiKeyResource#getApiKey() API key} used to authorize location-based services.
   *
   * @param apiKey the api key provided by the owner of the resource
   */
  @Override
  public void setApiKey(String apiKey) {
    mApiKeyResourceImpl.setApiKey(apiKey);
  }

  /**
   * Sets the credential for this service or layer.
   *
   * @param credential the credential to use when accessing the resource
   */
  @Override
  public void setCredential(Credential credential) {
    // The credential is held only on this wrapper. copy() duplicates it for the new layer.
    mCredential = credential;
  }

  /**
   * Sets the request configuration for this service or layer.
   *
   * @param requestConfiguration the request configuration to use when making requests to the resource endpoint
   */
  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    mRequestConfiguration = requestConfiguration;
  }

  /**
   * Sets the surface placement of the layer.
   *
   * @param surfacePlacement the surface placement of the layer
   */
  public void setSurfacePlacement(LayerSceneProperties.SurfacePlacement surfacePlacement) {
    // A null placement is rejected before conversion to the core enum.
    Preconditions.checkNotNull(surfacePlacement, "surfacePlacement");
    mCoreArcGISSceneLayer.setSurfacePlacement(CoreConverter.toCoreSurfacePlacement(surfacePlacement));
  }

  /**
   * Deselect a feature on the layer.
   *
   * @param feature the {@link Feature} to deselect.
   */
  public void unselectFeature(Feature feature) {
    Preconditions.checkNotNull(feature, "feature");
    mCoreArcGISSceneLayer.unselectFeature(feature.getInternal());
  }

  /**
   * Deselect a list of features on the layer.
   *
   * @param features the features to deselect on the layer
   */
  public void unselectFeatures(Iterable<Feature> features) {
    Preconditions.checkNotNull(features, "features");
    mCoreArcGISSceneLayer.unselectFeatures(ArrayConverter.toCoreArray(features, Feature.class));
  }
}
