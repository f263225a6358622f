package com.esri.arcgisruntime.ogc.wfs;






import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.impl.request.RequestHandler;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.internal.jni.CoreWFSFeatureTable;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.security.Credential;

/**
 * A feature table that displays features from a Web Feature Service (WFS).
 */
public final class WfsFeatureTable extends FeatureTable implements RemoteResource {

  /**
   * Used by the cache to wrap a core table that has no wrapper yet. It passes false so the
   * constructor skips WRAPPER_CACHE.add.
   */
  private static final WrapperCache.WrapperCallback<CoreWFSFeatureTable, WfsFeatureTable> WRAPPER_CALLBACK =
      table -> new WfsFeatureTable(table, false);
  /**
   * Shared by all instances and keyed by the core table, so createFromInternal can return an
   * existing wrapper instead of always making a new one.
   */
  private static final WrapperCache<CoreWFSFeatureTable, WfsFeatureTable> WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);

  private Credential mCredential;
  private SpatialReference mPreferredSpatialReference;
  private RequestConfiguration mRequestConfiguration;

  private final CoreWFSFeatureTable mCoreWFSFeatureTable;
  private final RequestHandler mRequestHandler = new RequestHandler();

  private WfsLayerInfo mWfsLayerInfo;

  /**
   * cacheable is true only from the public constructors, which register this wrapper against its
   * core table. It is false when WRAPPER_CALLBACK creates the wrapper.
   */
  private WfsFeatureTable(CoreWFSFeatureTable wfsFeatureTable, boolean cacheable) {
    super(wfsFeatureTable);
    mCoreWFSFeatureTable = wfsFeatureTable;

    if (cacheable) {
      WRAPPER_CACHE.put(wfsFeatureTable, this);
    }
  }

  /**
   * A WfsFeatureTable from the given CoreWfsFeatureTable.
   *
   * @param coreWfsFeatureTable the feature table
   * @return a WfsFeatureTable from the CoreWfsFeatureTable, or null if it is null
   */
  public static WfsFeatureTable createFromInternal(CoreWFSFeatureTable coreWfsFeatureTable) {
    // A null core table gives null; any other value is looked up in, or added through, the shared
    // cache.
    return coreWfsFeatureTable != null ? WRAPPER_CACHE.get(coreWfsFeatureTable) : null;
  }

  /**
   * Constructs a WfsFeatureTable with the specified WfsLayerInfo.
   *
   * @param wfsLayerInfo the layer information
   */
  public WfsFeatureTable(WfsLayerInfo wfsLayerInfo) {
    // The null check on wfsLayerInfo lives in a static helper because nothing may run before
    // this(...).
    this(createCoreTableFromLayerInfo(wfsLayerInfo), true);

    // Keeps the caller's object, so getLayerInfo returns this same instance instead of building
    // one from the core table.
    mWfsLayerInfo = wfsLayerInfo;
  }

  /**
   * Constructs a WfsFeatureTable with the specified URL and the name of the table on the Wfs Service to use.
   *
   * @param serviceUrl the service's URL
   * @param tableName the table name
   */
  public WfsFeatureTable(String serviceUrl, String tableName) {
    // The helper rejects a null or empty URL or table name before the core table is created.
    this(createCoreTableFromUrl(serviceUrl, tableName), true);
  }

  /**
   * Gets the WFS axis order.
   *
   * @return OgcAxisOrder used for identifying the axis order to be used when parsing Coordinates of the geometries
   *     encoded in the WFS response
   */
  public OgcAxisOrder getAxisOrder() {
    return CoreConverter.fromInternal(mCoreWFSFeatureTable.getDomain());
  }

  /**
   * The credentials.
   *
   * @return if set, the credentials to be used with the table
   */
  @Override
  public Credential getCredential() {
    // The credential is held only on this wrapper; nothing here passes it to the core table.
    return mCredential;
  }

  /**
   * Feature request mode used for fetching features.
   *
   * @return the feature request mode used for fetching features
   */
  public ServiceFeatureTable.FeatureRequestMode getFeatureRequestMode() {
    return CoreConverter.fromInternal(mCoreWFSFeatureTable.getDownloadPreplannedOfflineMapParameters());
  }

  /**
   * Gets what axis order to be used when building a request for the WFS service.
   *
   * @return OgcAxisOrder used for identifying the axis order to be used when building the request to submit to server
   */

  public OgcAxisOrder getFilterAxisOrder() {
    return CoreConverter.fromInternal(mCoreWFSFeatureTable.getENCDataset());
  }

  /**
   * The layer information.
   *
   * @return the layer information
   */
  public WfsLayerInfo getLayerInfo() {
    // Built on first call and then reused. A null result is not stored, so later calls ask the
    // core table again.
    if (mWfsLayerInfo == null) {
      mWfsLayerInfo = WfsLayerInfo.createFromInternal(mCoreWFSFeatureTable.getENCFeature());
    }
    return mWfsLayerInfo;
  }

  /**
   * The preferred spatial reference meant to be used to specify the SrsName entry in the HTTP request.
   *
   * @return the preferred spatial reference
   */
  public SpatialReference getPreferredSpatialReference() {
    // Cached after the first non-null read. setPreferredSpatialReference replaces this value
    // directly.
    if (mPreferredSpatialReference == null) {
      mPreferredSpatialReference = SpatialReference.createFromInternal(mCoreWFSFeatureTable.getEditResult());
    }
    return mPreferredSpatialReference;
  }

  /**
   * The request configuration.
   *
   * @return the request configuration
   */
  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  /**
   * The Uri for the table.
   *
   * @return the Uri for the table
   */
  @Override
  public String getUri() {
    return mCoreWFSFeatureTable.getElevationSource();
  }

  /**
   * Handles a request raised by the core table.
   */
  @Override
  protected void onRequestRequired(CoreRequest coreRequest) {
    // Requests raised by the core table go through this table's own handler, with this table given
    // as the resource.
    mRequestHandler.handleRequest(coreRequest, this);
  }

  /**
   * Asynchronously populates the table with features from the WFS service.
   *
   * @param queryParameters the query parameters
   * @param features boolean option passed on to the core table
   * @param outFields what fields to return
   * @return a ListenableFuture for a FeatureQueryResult
   */
  public ListenableFuture<FeatureQueryResult> populateFromServiceAsync(QueryParameters queryParameters, boolean features, Iterable<String> outFields) {

    // queryParameters must not be null; outFields gets no check here.
    Preconditions.checkNotNull(queryParameters, "query");

    CoreVector coreVector = ArrayConverter.toCoreVector(outFields, String.class);

    // createResult turns the finished core element into a FeatureQueryResult for the returned
    // future.
    return new CoreTaskFuture<FeatureQueryResult>(
        mCoreWFSFeatureTable.populateFromService(queryParameters.getInternal(), features, coreVector)) {
      @Override
      protected FeatureQueryResult convertResult(CoreElement coreElement) {
        return FeatureQueryResult.createFromInternal(coreElement.getFeatureQueryResult());
      }
    };
  }

  /**
   * Sets which axis order to use for parsing the WFS service response.
   *
   * @param axisOrder OgcAxisOrder used for identifying the axis order to be used when parsing Coordinates of the
   * geometries encoded in the WFS response
   */
  public void setAxisOrder(OgcAxisOrder axisOrder) {
    // Null is rejected before conversion, so the core table never receives an unset axis order.
    Preconditions.checkNotNull(axisOrder, "axisOrder");
    mCoreWFSFeatureTable.setAxisOrder(CoreConverter.toInternal(axisOrder));
  }

  /**
   * The credentials.
   *
   * @param credential the credentials
   */
  @Override
  public void setCredential(Credential credential) {
    mCredential = credential;
  }

  /**
   * Sets the feature request mode used for fetching features.
   *
   * @param featureRequestMode the feature request mode
   */
  public void setFeatureRequestMode(ServiceFeatureTable.FeatureRequestMode featureRequestMode) {
    Preconditions.checkNotNull(featureRequestMode, "featureRequestMode");
    mCoreWFSFeatureTable.setFeatureRequestMode(CoreConverter.toInternal(featureRequestMode));
  }

  /**
   * Sets what axis order to be used when building a request for the WFS service.
   *
   * @param axisOrder OgcAxisOrder used for identifying the axis order to be used when building the request to submit to
   * server
   */

  public void setFilterAxisOrder(OgcAxisOrder axisOrder) {
    Preconditions.checkNotNull(axisOrder, "filterAxisOrder");
    mCoreWFSFeatureTable.setFilterAxisOrder(CoreConverter.toInternal(axisOrder));
  }

  /**
   * The preferred spatial reference.
   *
   * @param spatialReference use supplied spatial reference
   */
  public void setPreferredSpatialReference(SpatialReference spatialReference) {
    // The wrapper field is set before the core table, so getPreferredSpatialReference afterwards
    // returns this same object.
    Preconditions.checkNotNull(spatialReference, "spatialReference");
    mPreferredSpatialReference = spatialReference;
    mCoreWFSFeatureTable.setPreferredSpatialReference(spatialReference.getInternal());
  }

  /**
   * Set the request configuration.
   *
   * @param requestConfiguration the request configuration
   */
  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    mRequestConfiguration = requestConfiguration;
  }

  /**
   * Asynchronously populates the table with features from the WFS service using an XML request.
   *
   * @param xmlRequest the XML request to use for to retrieve features
   * @param features boolean option passed on to the core table
   * @return a ListenableFuture for a FeatureQueryResult
   */
  public ListenableFuture<FeatureQueryResult> populateFromServiceAsync(String xmlRequest, boolean features) {
    // A null or empty XML request is rejected before anything reaches the core table.
    Preconditions.checkNotEmpty(xmlRequest, "xmlRequest");

    return new CoreTaskFuture<FeatureQueryResult>(mCoreWFSFeatureTable.populateFromServiceXml(xmlRequest, features)) {
      @Override
      protected FeatureQueryResult convertResult(CoreElement coreElement) {
        return FeatureQueryResult.createFromInternal(coreElement.getFeatureQueryResult());
      }
    };
  }

  /**
   * Both values must be non-empty. This is static so it can run inside the delegating constructor
   * call.
   */
  private static CoreWFSFeatureTable createCoreTableFromUrl(String url, String tableName) {
    Preconditions.checkNotEmpty(url, "url");
    Preconditions.checkNotEmpty(tableName, "tableName");
    return new CoreWFSFeatureTable(url, tableName);
  }

  private static CoreWFSFeatureTable createCoreTableFromLayerInfo(WfsLayerInfo wfsLayerInfo) {

    Preconditions.checkNotNull(wfsLayerInfo, "wfsLayerInfo");
    return new CoreWFSFeatureTable(wfsLayerInfo.getInternal());

  }

  /**
   * This is the same core table passed to super and used by every getter and setter here.
   */
  @Override
  public CoreWFSFeatureTable getInternal() {
    return mCoreWFSFeatureTable;
  }
}
