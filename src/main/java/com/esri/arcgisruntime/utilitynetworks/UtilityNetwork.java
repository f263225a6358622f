package com.esri.arcgisruntime.utilitynetworks;

import com.esri.arcgisruntime.impl.util.CoreConverter;

import com.esri.arcgisruntime.impl.util.ArrayConverter;






import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.request.RequestHandler;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.loadable.LoadableHelper;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.ArcGISFeature;
import com.esri.arcgisruntime.data.Geodatabase;
import com.esri.arcgisruntime.data.ServiceGeodatabase;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreUtilityNetwork;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.security.Credential;

import java.util.List;
import java.util.UUID;

/**
 * A geodatabase's utility network.
 */
public final class UtilityNetwork implements Loadable, RemoteResource {

  /**
   * Wrappers made here for an existing core network pass false; only the public constructors pass
   * true.
   */
  private static final WrapperCache.WrapperCallback<CoreUtilityNetwork, UtilityNetwork> WRAPPER_CALLBACK = new WrapperCache.WrapperCallback<CoreUtilityNetwork, UtilityNetwork>() {
    @Override
    public UtilityNetwork create(CoreUtilityNetwork internal) {
      return new UtilityNetwork(internal, false);
    }
  };

  private static final WrapperCache<CoreUtilityNetwork, UtilityNetwork> WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);

  /**
   * Gets or creates an instance of UtilityNetwork that wraps an existing CoreUtilityNetwork. Only one wrapper
   * will be created for each unique CoreUtilityNetwork.
   */
  public static UtilityNetwork createFromInternal(CoreUtilityNetwork internal) {
    // Null in gives null out; the cache never sees null.
    return internal == null ? null : WRAPPER_CACHE.get(internal);
  }

  private final CoreUtilityNetwork mCoreUtilityNetwork;
  private RequestConfiguration mRequestConfiguration;
  private Credential mCredential;
  private final LoadableHelper mLoadableImpl;
  private UtilityNetworkDefinition mUtilityNetworkDefinition;
  private Geodatabase mGeodatabase;
  private final RequestHandler mRequestHandler = new RequestHandler();

  /**
   * Field initializers, including mRequestHandler, run before this body, so the handler already
   * exists when b is bound below.
   */
  private UtilityNetwork(CoreUtilityNetwork internal, boolean isDefinitionHeld) {
    mCoreUtilityNetwork = internal;
    // Loading is delegated to mLoadableImpl. this::b hands each CoreRequest to mRequestHandler
    // along with this network.
    mLoadableImpl = new LoadableHelper(this, mCoreUtilityNetwork, this::b);
    // Only the public constructors set this flag, and each one builds a new core object; this
    // wrapper is then passed to WRAPPER_CACHE with that object.
    if (isDefinitionHeld) {
      WRAPPER_CACHE.put(internal, this);
    }
  }

  /**
   * Constructs a UtilityNetwork from a URL that points to a utility network feature service.
   */
  public UtilityNetwork(String portalItemUri) {
    // The URL check runs inside the static helper, before the core object is built, because
    // this(...) must come first.
    this(a(portalItemUri), true);
  }

  /**
   * Constructs a UtilityNetwork from a URL that points to a utility network feature service. It will automatically be
   * added to the map's collection of utility networks.
   */
  public UtilityNetwork(String uri, ArcGISMap map) {
    // Java requires this(...) first, so the core object is built and handed to the cache before
    // map is checked. A null map still throws after that.
    this(a(uri), true);
    Preconditions.checkNotNull(map, "map");
    // Adding this network to the map's list is the last step, after both checks.
    map.getUtilityNetworks().add(this);
  }

  /**
   * Creates a utility element associated with an asset feature.
   *
   * @param feature the asset feature
   * @return the newly created {@link UtilityElement} object associated with an asset feature
   * @throws IllegalArgumentException when feature is null
   */
  public UtilityElement createElement(ArcGISFeature feature) {
    // The feature is checked before getInternal is called on it.
    Preconditions.checkNotNull(feature, "arcGISFeature");
    return UtilityElement.createFromInternal(mCoreUtilityNetwork.createElement(feature.getInternal()));
  }

  /**
   * Fetches features that correspond to a set of utility elements.
   *
   * @param elements the list of UtilityElement objects used to fetch their features
   * @return List({@link com.esri.arcgisruntime.data.ArcGISFeature}) containing all features that correspond
   *         to the given utility elements, or the error if the request to fetch the features failed
   * @throws IllegalArgumentException when elements is null
   */
  public ListenableFuture<List<ArcGISFeature>> fetchFeaturesForElementsAsync(Iterable<UtilityElement> elements) {
    Preconditions.checkNotEmpty(elements, "utilityElements");
    CoreVector utilityElements = ArrayConverter.toCoreVector(elements, UtilityElement.class);
    // Each anonymous subclass only supplies how the core result element becomes the returned list.
    return new CoreTaskFuture<List<ArcGISFeature>>(mCoreUtilityNetwork.fetchFeaturesForElementsAsync(utilityElements)) {
      @Override
      protected List<ArcGISFeature> convertResult(CoreElement element) {
        return IdListParser.toList(element.getArray());
      }
    };
  }

  /**
   * Gets a collection of associations from the given extent.
   *
   * @param extent the envelope specifying the area of interest as a geometry
   * @throws IllegalArgumentException when extent is null
   * @return List({@link UtilityAssociation}) containing a collection of associations from the given envelope, or
   *         the error if the request to get the associations failed
   */
  public ListenableFuture<List<UtilityAssociation>> getAssociationsAsync(Envelope extent) {
    Preconditions.checkNotNull(extent, "extent");
    return new CoreTaskFuture<List<UtilityAssociation>>(mCoreUtilityNetwork.getAssociationsAsync(extent.getInternal())) {
      @Override
      protected List<UtilityAssociation> convertResult(CoreElement element) {
        return IdListParser.toList(element.getArray());
      }
    };
  }

  /**
   * Gets a collection of associations from the given extent and association type.
   *
   * @param extent the envelope specifying the area of interest as a geometry
   * @param type the UtilityAssociationType
   * @throws IllegalArgumentException when extent or type is null
   * @return List({@link UtilityAssociation}) containing a collection of associations from the given extent and
   *         association type, or the error if the request to get the associations failed
   */
  public ListenableFuture<List<UtilityAssociation>> getAssociationsAsync(Envelope extent, UtilityAssociationType type) {
    Preconditions.checkNotNull(extent, "extent");
    Preconditions.checkNotNull(type, "type");
    // Both arguments are checked before either one is converted for the core.
    return new CoreTaskFuture<List<UtilityAssociation>>(mCoreUtilityNetwork.getAssociationsAsync(extent.getInternal(), CoreConverter.convert(type))) {
      @Override
      protected List<UtilityAssociation> convertResult(CoreElement element) {
        return IdListParser.toList(element.getArray());
      }
    };
  }

  /**
   * Gets a collection of associations from the given element. This collection may contain zero or more associations.
   *
   * @param element the utility element source to get the associations
   * @throws IllegalArgumentException when element is null
   * @return List({@link UtilityAssociation}) containing a collection of associations from the given element, or
   *         the error if the request to get the associations failed
   */
  public ListenableFuture<List<UtilityAssociation>> getAssociationsAsync(UtilityElement element) {
    Preconditions.checkNotNull(element, "element");
    return new CoreTaskFuture<List<UtilityAssociation>>(mCoreUtilityNetwork.getAssociationsAsync(element.getInternal())) {
      @Override
      protected List<UtilityAssociation> convertResult(CoreElement element) {
        return IdListParser.toList(element.getArray());
      }
    };
  }

  /**
   * Gets a collection of associations from the given element and association type.
   *
   * @param element the utility element source to get the associations
   * @param type the UtilityAssociationType
   * @throws IllegalArgumentException when element or type is null
   * @return List({@link UtilityAssociation}) containing a collection of associations from the given element and
   *         association type, or the error if the request to get the associations failed
   */
  public ListenableFuture<List<UtilityAssociation>> getAssociationsAsync(UtilityElement element,
      UtilityAssociationType type) {
    Preconditions.checkNotNull(element, "element");
    Preconditions.checkNotNull(type, "type");
    return new CoreTaskFuture<List<UtilityAssociation>>(mCoreUtilityNetwork.getAssociationsAsync(element.getInternal(), CoreConverter.convert(type))) {
      @Override
      protected List<UtilityAssociation> convertResult(CoreElement element) {
        return IdListParser.toList(element.getArray());
      }
    };
  }

  /**
   * Passes each core request to mRequestHandler together with this network.
   */
  private void b(CoreRequest coreRequest) {
    mRequestHandler.handleRequest(coreRequest, this);
  }

  /**
   * Gets the credential needed to access the resource, or null if there is no credential.
   *
   * @return credential needed to access the resource
   */
  @Override
  public Credential getCredential() {
    return mCredential;
  }

  /**
   * Gets the network definition for the utility network.
   *
   * @return the utility network definition
   */
  public UtilityNetworkDefinition getDefinition() {
    // Fetched once. A null definition is not kept, so later calls ask the core again.
    if (mUtilityNetworkDefinition == null) {
      mUtilityNetworkDefinition = UtilityNetworkDefinition.createFromInternal(mCoreUtilityNetwork.getDefinition());
    }
    return mUtilityNetworkDefinition;
  }

  /**
   * Gets the geodatabase associated with the utility network.
   *
   * @return geodatabase associated with the utility network
   */
  public Geodatabase getGeodatabase() {
    // Same lazy rule as the definition; a null geodatabase is retried on the next call.
    if (mGeodatabase == null) {
      mGeodatabase = Geodatabase.createFromInternal(mCoreUtilityNetwork.getGeodatabase());
    }
    return mGeodatabase;
  }

  /**
   * Gets the internal SDK object that is wrapped by this class.
   *
   * @return internal SDK object that is wrapped by this class
   */
  public CoreUtilityNetwork getInternal() {
    return mCoreUtilityNetwork;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ArcGISRuntimeException getLoadError() {
    return mLoadableImpl.getLoadError();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public LoadStatus getLoadStatus() {
    return mLoadableImpl.getLoadStatus();
  }

  /**
   * Gets the utility network name.
   *
   * @return utility network name
   */
  public String getName() {
    return mCoreUtilityNetwork.getName();
  }

  /**
   * Gets the request configuration for the remote resource.
   *
   * @return the request configuration for the remote resource
   */
  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  /**
   * Gets the {@code ServiceGeodatabase} for the utility network.
   *
   * @return {@code ServiceGeodatabase} for the utility network
   */
  public ServiceGeodatabase getServiceGeodatabase() {
    // Not cached, unlike getGeodatabase; each call goes to the core.
    return CoreConverter.convert(mCoreUtilityNetwork.getServiceGeodatabase());
  }

  /**
   * Gets the URI of the remote resource.
   *
   * @return URI of the remote resource
   */
  @Override
  public String getUri() {
    return mCoreUtilityNetwork.getUri();
  }

  /**
   * Gets a list of the named trace configurations matching the specified query parameters.
   *
   * @param queryParameters queryParameters for this request, may be null
   * @return List({@link UtilityNamedTraceConfiguration}) matching List of the named trace configurations, or the
   *         error if the request to get the list failed
   */
  public ListenableFuture<List<UtilityNamedTraceConfiguration>> queryNamedTraceConfigurationsAsync(
      UtilityNamedTraceConfigurationQueryParameters queryParameters) {
    // A null queryParameters is passed to the core as null rather than rejected.
    return new CoreTaskFuture<List<UtilityNamedTraceConfiguration>>(mCoreUtilityNetwork.queryNamedTraceConfigurations(queryParameters == null ? null : queryParameters.getInternal())) {
      @Override
      protected List<UtilityNamedTraceConfiguration> convertResult(CoreElement element) {
        return (List) ArrayConverter.fromCoreElement(element);
      }
    };
  }

  /**
   * Assemble a {@link UtilityElement} object representing an asset of a particular asset type and global ID.
   *
   * @param assetType the asset type
   * @param globalId  the asset's global ID
   * @throws IllegalArgumentException when assetType or globalID is null
   * @return {@link UtilityElement} object representing an asset of a particular asset type and global ID
   */
  public UtilityElement createElement(UtilityAssetType assetType, UUID globalId) {
    Preconditions.checkNotNull(assetType, "assetType");
    Preconditions.checkNotNull(globalId, "globalId");
    return UtilityElement.createFromInternal(mCoreUtilityNetwork.createElement(assetType.getInternal(), CoreConverter.convert(globalId)));
  }

  /**
   * Assemble a {@link UtilityElement} object representing an asset of a particular asset type and global ID.
   *
   * @param assetType the asset type
   * @param globalId  the asset's global ID
   * @param terminal the terminal for a utility element
   * @throws IllegalArgumentException when assetType or globalID is null
   * @return {@link UtilityElement} object representing an asset of a particular asset type and global ID
   */
  public UtilityElement createElement(UtilityAssetType assetType, UUID globalId, UtilityTerminal terminal) {
    Preconditions.checkNotNull(assetType, "assetType");
    Preconditions.checkNotNull(globalId, "globalId");
    // The terminal is optional and null goes to the core as null, while assetType and globalId
    // must be non-null.
    return UtilityElement.createFromInternal(
      mCoreUtilityNetwork.createElement(assetType.getInternal(), CoreConverter.convert(globalId), terminal == null ? null : terminal.getInternal()));
  }

  /**
   * Assemble a {@link UtilityElement} object representing an asset with a particular
   * {@code ArcGISFeature} and terminal.
   *
   * @param feature the asset feature
   * @param terminal the terminal for a utility element
   * @throws IllegalArgumentException when feature is null
   * @return {@link UtilityElement} object representing an asset with a particular
   * {@code ArcGISFeature} and terminal
   */
  public UtilityElement createElement(ArcGISFeature feature, UtilityTerminal terminal) {
    Preconditions.checkNotNull(feature, "arcGISFeature");
    // Only the feature is required; a null terminal is passed through as null.
    return UtilityElement.createFromInternal(mCoreUtilityNetwork.createElement(feature.getInternal(), terminal == null ? null : terminal.getInternal()));
  }

  /**
   * Loads this object and sets {@link #getLoadStatus()} to LoadStatus.LOADING and then to either LoadStatus.LOADED if
   * successful or LoadStatus.FAILED_TO_LOAD if an error occurs.
   */
  @Override
  public void loadAsync() {
    // This and the Loadable methods below delegate to mLoadableImpl; this class keeps no load
    // state of its own.
    mLoadableImpl.loadAsync();
  }

  /**
   * Attempts to cancel the current load operation.
   */
  @Override
  public void cancelLoad() {
    mLoadableImpl.cancelLoad();
  }

  /**
   * Adds a listener to be called when this object has either loaded successfully or failed to load.
   *
   * @param handler the handler that will be called when done loading
   */
  @Override
  public void addDoneLoadingListener(Runnable handler) {
    mLoadableImpl.addDoneLoadingListener(handler);
  }

  /**
   * Adds a listener to be called when the load status of this object changes.
   *
   * @param handler The handler that will be called when the load status changes
   */
  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener handler) {
    mLoadableImpl.addLoadStatusChangedListener(handler);
  }

  /**
   * Removes the specified done loading listener from this object.
   *
   * @param handler the handler to remove
   * @return true if the handler was removed successfully, otherwise false
   */
  @Override
  public boolean removeDoneLoadingListener(Runnable handler) {
    return mLoadableImpl.removeDoneLoadingListener(handler);
  }

  /**
   * Removes the specified load status changed listener from this object.
   *
   * @param handler the handler to remove
   * @return true if the handler was removed successfully, otherwise false
   */
  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener handler) {
    return mLoadableImpl.removeLoadStatusChangedListener(handler);
  }

  /**
   * Retries loading this object.
   */
  @Override
  public void retryLoadAsync() {
    mLoadableImpl.retryLoadAsync();
  }

  /**
   * Sets the credential needed to access the resource.
   *
   * @param credential the credential needed to access the resource
   */
  @Override
  public void setCredential(Credential credential) {
    // Held only in this wrapper; nothing here passes it to the core object.
    mCredential = credential;
  }

  /**
   * Sets the request configuration for the remote resource.
   *
   * @param requestConfiguration the request configuration
   */
  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    // Like the credential, it is stored in this field only.
    mRequestConfiguration = requestConfiguration;
  }

  /**
   * Runs a trace with the given {@link UtilityTraceParameters}.
   *
   * @param traceParameters parameters for the trace
   * @throws IllegalArgumentException when traceParameters is null
   * @return List({@link UtilityTraceResult}) containing the trace results, or the error if the trace failed
   */
  public ListenableFuture<List<UtilityTraceResult>> traceAsync(UtilityTraceParameters traceParameters) {
    Preconditions.checkNotNull(traceParameters, "traceParameters");
    // traceParameters is checked before getInternal is called on it.
    return new CoreTaskFuture<List<UtilityTraceResult>>(mCoreUtilityNetwork.traceAsync(traceParameters.getInternal())) {
      @Override
      protected List<UtilityTraceResult> convertResult(CoreElement element) {
        return IdListParser.toList(element.getArray());
      }
    };
  }

  private static CoreUtilityNetwork a(String portalItemUri) {
    // Runs before the core constructor, so no core object is made for a rejected URL.
    Preconditions.checkNotEmpty(portalItemUri, "url");
    return new CoreUtilityNetwork(portalItemUri);
  }
}
