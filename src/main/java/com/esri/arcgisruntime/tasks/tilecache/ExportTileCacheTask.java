package com.esri.arcgisruntime.tasks.tilecache;

import com.esri.arcgisruntime.ApiKeyResource;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.impl.apikey.ApiKeyResourceImpl;
import com.esri.arcgisruntime.impl.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.impl.loadable.LoadableHelper;
import com.esri.arcgisruntime.impl.request.RequestHandler;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.arcgisservices.ArcGISMapServiceInfo;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreExportTileCacheTask;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.security.Credential;

/**
 * ExportTileCacheTask generates a local tile cache from all of, or part of, a tiled service.<p>
 * After loading the task, use {@link #createDefaultExportTileCacheParametersAsync(Geometry, double, double)} to get
 * parameters for the tile cache.
 * </p>
 * {@link #estimateTileCacheSize(ExportTileCacheParameters)} can be used to estimate the size of the tile cache.
 * </p>
 * {@link #exportTileCache(ExportTileCacheParameters, String)} will generate a job to write out the result offline tile
 * cache.
 */
public final class ExportTileCacheTask  implements Loadable, RemoteResource, ApiKeyResource
{
  /**
   * Shared with ExportTileCacheParameters.setAreaOfInterest so both report the same message.
   */
  public static final String MSG_ILLEGAL_AREA_OF_INTEREST = "areaOfInterest must be an Envelope or Polygon";
  private final CoreExportTileCacheTask mCoreExportTileCacheTask;
  private final LoadableHelper mLoadableInner;
  private final RequestHandler mRequestHandler = new RequestHandler();
  private ArcGISMapServiceInfo mMapServiceInfo;
  private final ApiKeyResourceImpl mApiKeyResourceImpl;
  private Credential mCredential;
  private RequestConfiguration mRequestConfiguration;

  /**
   * Creates an export tile cache task with the given service URI.
   * 
   * @param uri the uri of the service
   * @throws IllegalArgumentException if uri is null or empty
   */

  public ExportTileCacheTask(String uri)
  {
    // Validation lives in createCoreTask because the call to this() must be the first statement.
    this(createCoreTask(uri));
  }

  private static CoreExportTileCacheTask createCoreTask(String uri)
  {
    // A null or empty URI throws before any native task is created. The message names "url", not
    // "uri".
    Preconditions.checkNotEmpty(uri, "url");
    return new CoreExportTileCacheTask(uri);
  }

  private void handleRequest(CoreRequest request)
  {
    // Passes this task to the request handler as the resource the request belongs to.
    mRequestHandler.handleRequest(request, this);
  }

  public static ExportTileCacheTask createFromInternal(CoreExportTileCacheTask coreExportTileCacheTask)
  {
    // Null in gives null out.
    return (coreExportTileCacheTask == null) ? null : new ExportTileCacheTask(coreExportTileCacheTask);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void addDoneLoadingListener(Runnable runnable)
  {
    mLoadableInner.addDoneLoadingListener(runnable);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener)
  {
    mLoadableInner.addLoadStatusChangedListener(loadStatusChangedListener);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void cancelLoad()
  {
    mLoadableInner.cancelLoad();
  }

  /**
   * Returns a default set of {@link ExportTileCacheParameters} that can be used to generate a tile cache for the given
   * area of interest and scale range.
   *
   * @param areaOfInterest an envelope or polygon representing the area of interest
   *
   * @param minScale the minimum scale of the data to request
   * @param maxScale the maximum scale of data to request
   * @return a ListenableFuture containing default tile caching parameters
   * @throws IllegalArgumentException if areaOfInterest is null or neither Envelope nor Polygon
   */
  public ListenableFuture<ExportTileCacheParameters> createDefaultExportTileCacheParametersAsync(
      Geometry areaOfInterest, double minScale, double maxScale)
  {
    // Checked before the type test so that null gives the not-null message instead of the
    // area-of-interest message.
    Preconditions.checkNotNull(areaOfInterest, "areaOfInterest");
    if ( (! (areaOfInterest instanceof Envelope) ) && ( (! (areaOfInterest instanceof Polygon) ) ) ) {
      throw new IllegalArgumentException(MSG_ILLEGAL_AREA_OF_INTEREST);
    }
    // The scale values are passed to the native task unchecked.
    CoreTask coreTask = mCoreExportTileCacheTask.createDefaultExportTileCacheParameters(areaOfInterest.getInternal(), minScale, maxScale);

    return new CoreTaskFuture<ExportTileCacheParameters>(coreTask) {
      @Override
      protected ExportTileCacheParameters convertResult(CoreElement result) {
        return ExportTileCacheParameters.createFromInternal(result.getExportTileCacheParameters());
      }
    };
  }

  /**
   * Creates a {@link EstimateTileCacheSizeJob} instance which
   * estimates the size of the tile cache for the specified parameters.
   * 
   * @param tileCacheParameters the parameters for exporting the tile cache
   * @return an instance of {@link EstimateTileCacheSizeJob}
   * @throws IllegalArgumentException if exportTileCacheParameters is null
   */
  public EstimateTileCacheSizeJob estimateTileCacheSize(ExportTileCacheParameters tileCacheParameters)
  {
    Preconditions.checkNotNull(tileCacheParameters, "exportTileCacheParameters");
    // Credential and request configuration are copied when the job is created. Later calls to
    // setCredential or setRequestConfiguration on the task do not reach jobs already created.
    // Unlike exportTileCache, the job's URI is not set here.
    EstimateTileCacheSizeJob job = EstimateTileCacheSizeJob.createFromInternal(mCoreExportTileCacheTask.estimateTileCacheSize(
        tileCacheParameters.getInternal()));
    if ( job  != null) {
      job.setCredential(mCredential);
      job.setRequestConfiguration(mRequestConfiguration);
    }
    return job;
  }

  /**
   * Creates an {@link EstimateTileCacheSizeJob} instance which estimates the size of the tile
   * cache for the specified parameters.
   * 
   * @param tileCacheParameters  the parameters for exporting the tile cache
   * @return an instance of {@link EstimateTileCacheSizeJob}
   */
  @Deprecated
  public EstimateTileCacheSizeJob estimateTileCacheSizeAsync(ExportTileCacheParameters tileCacheParameters)
  {
    Preconditions.checkNotNull(tileCacheParameters, "exportTileCacheParameters");
    // Same steps as estimateTileCacheSize, kept under the deprecated name.
    EstimateTileCacheSizeJob job =  EstimateTileCacheSizeJob.createFromInternal(mCoreExportTileCacheTask.estimateTileCacheSize(tileCacheParameters.getInternal()));
    if ( job  != null) {
      job.setCredential(mCredential);
      job.setRequestConfiguration(mRequestConfiguration);
    }
    return job;
  }

  /**
   * Creates an {@link ExportTileCacheJob} that exports a tile cache based on the parameters specified to the given
   * file.
   * 
   * @param exportTileCacheParameters parameters used for the tile cache generation process. The default parameters
   *            can be found by using the
   *            {@link #createDefaultExportTileCacheParametersAsync(Geometry, double, double)} method
   * @param destinationFile the path and name of generated cache file
   * @return an {@link ExportTileCacheJob} that exports the tile cache based on the parameters
   * @throws IllegalArgumentException if exportTileCacheParameters is null or destinationFile is null
   *
   */
  public ExportTileCacheJob exportTileCache(ExportTileCacheParameters exportTileCacheParameters,
      String destinationFile)
  {
    // The file is checked first, so when both arguments are null the message names
    // "fileNameWithPath".
    Preconditions.checkNotNull(destinationFile, "fileNameWithPath");
    Preconditions.checkNotNull(exportTileCacheParameters, "exportTileCacheParameters");
    ExportTileCacheJob job = ExportTileCacheJob.createFromInternal(mCoreExportTileCacheTask.exportTileCache(
        exportTileCacheParameters.getInternal(), destinationFile));
    if ( job  != null) {
      job.setCredential(mCredential);
      job.setRequestConfiguration(mRequestConfiguration);
      // Export jobs also get the task's service URI.
      job.setUri(mCoreExportTileCacheTask.getUri());
    }
    return job;
  }

  /**
   * Creates an {@link ExportTileCacheJob} that exports a tile cache based on the parameters specified to the given
   * .tpk file.
   * 
   * @param exportTileCacheParameters parameters used for the tile cache generation process. The default parameters
   *            can be found by using the
   *            {@link #createDefaultExportTileCacheParametersAsync(Geometry, double, double)} method
   * @param destinationFile the path and name of generated cache file; it must have the extension .tpk
   * @return an {@link ExportTileCacheJob} that exports the tile cache based on the parameters
   */
  @Deprecated
  public ExportTileCacheJob exportTileCacheAsync(ExportTileCacheParameters exportTileCacheParameters,
      String destinationFile)
  {
    Preconditions.checkNotNull(destinationFile, "fileNameWithPath");
    Preconditions.checkNotNull(exportTileCacheParameters, "exportTileCacheParameters");
    // Only this deprecated method requires the .tpk extension; exportTileCache accepts any file
    // name.
    Preconditions.checkFileExtension(destinationFile, ".tpk", "fileNameWithPath");
    ExportTileCacheJob job = ExportTileCacheJob.createFromInternal(mCoreExportTileCacheTask.exportTileCache(
        exportTileCacheParameters.getInternal(), destinationFile));
    if ( job  != null) {
      job.setCredential(mCredential);
      job.setRequestConfiguration(mRequestConfiguration);
      job.setUri(mCoreExportTileCacheTask.getUri());
    }
    return job;

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getApiKey() {
    return mApiKeyResourceImpl.getApiKey();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Credential getCredential() {
    // Read each time a job is created and copied onto that job.
    return mCredential;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ArcGISRuntimeException getLoadError()
  {
    return mLoadableInner.getLoadError();
  }

  /**
   * Returns the load status of the ExportTileCacheTask.
   * 
   * @return LoadStatus.NOT_LOADED, LoadStatus.FAILED_TO_LOAD, LoadStatus.LOADING, LoadStatus.LOADED
   */
  @Override
  public LoadStatus getLoadStatus() {
    return mLoadableInner.getLoadStatus();
  }

  /**
   * Returns the ArcGIS Server map service info.
   * 
   * @return an {@link ArcGISMapServiceInfo}
   */
  public ArcGISMapServiceInfo getMapServiceInfo()
  {
    // Cached once non-null. Before the task has loaded, the native value may be absent and is read
    // again on the next call.
    if (mMapServiceInfo == null)
    {
      mMapServiceInfo = ArcGISMapServiceInfo.createFromInternal(mCoreExportTileCacheTask.getMapServiceInfo());
    }
    return mMapServiceInfo;
  }

  /**
   * Gets the request configuration for this resource.
   * <p>
   * Returns null if no request configuration is set.
   * 
   * @return The {@link RequestConfiguration} object
   */
  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getUri()
  {
    return mCoreExportTileCacheTask.getUri();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void loadAsync() {
    mLoadableInner.loadAsync();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean removeDoneLoadingListener(Runnable listener)
  {
    return mLoadableInner.removeDoneLoadingListener(listener);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener)
  {
    return mLoadableInner.removeLoadStatusChangedListener(loadStatusChangedListener);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void retryLoadAsync()
  {
    mLoadableInner.retryLoadAsync();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setApiKey(String s) {
    mApiKeyResourceImpl.setApiKey(s);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setCredential(Credential credential) {
    // Affects only jobs created after this call.
    mCredential = credential;

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    // Like the credential, this reaches only jobs created after this call.
    mRequestConfiguration = requestConfiguration;

  }

  private ExportTileCacheTask(CoreExportTileCacheTask coreExportTileCacheTask)
  {
    mCoreExportTileCacheTask = coreExportTileCacheTask;
    // getApiKey and setApiKey delegate to this helper, which is built over the native task.
    mApiKeyResourceImpl = new ApiKeyResourceImpl(coreExportTileCacheTask);
    // Loading requests from the native task are passed to handleRequest.
    mLoadableInner = new LoadableHelper(this, coreExportTileCacheTask, request -> handleRequest(request));
  }
}
