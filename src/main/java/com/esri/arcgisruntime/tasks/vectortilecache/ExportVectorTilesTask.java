package com.esri.arcgisruntime.tasks.vectortilecache;

import com.esri.arcgisruntime.ApiKeyResource;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.impl.apikey.ApiKeyResourceImpl;
import com.esri.arcgisruntime.impl.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.impl.loadable.LoadableHelper;
import com.esri.arcgisruntime.impl.request.RequestHandler;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.arcgisservices.VectorTileSourceInfo;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreExportVectorTilesTask;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.security.Credential;

/**
 * Loading is delegated to LoadableHelper. The credential and request configuration live only in
 * this object and are copied onto each job as the job is created.
 */
public final class ExportVectorTilesTask implements Loadable, RemoteResource, ApiKeyResource {

  private final LoadableHelper mLoadableInner;
  private final RequestHandler mRequestHandler = new RequestHandler();
  private final CoreExportVectorTilesTask mCoreExportVectorTilesTask;

  /**
   * Jobs receive these values only at creation. Setting them later does not change jobs already
   * returned.
   */
  private Credential mCredential;
  private RequestConfiguration mRequestConfiguration;
  private final ApiKeyResourceImpl mApiKeyResourceImpl;

  private PortalItem mPortalItem;
  private VectorTileSourceInfo mVectorTileSourceInfo;

  public ExportVectorTilesTask(String url) {
    this(createCoreTaskFromUrl(url));
  }

  /**
   * The check runs in a static helper because Java requires this(...) to be the constructor's
   * first statement. A null or empty url therefore fails before any core task is made.
   */
  private static CoreExportVectorTilesTask createCoreTaskFromUrl(String url) {
    Preconditions.checkNotEmpty(url, "url");
    return new CoreExportVectorTilesTask(url);
  }

  /**
   * Core requests go through the shared handler, with this task passed as the resource.
   */
  private void handleRequest(CoreRequest request) {
    mRequestHandler.handleRequest(request, this);
  }

  public static ExportVectorTilesTask createFromInternal(
      CoreExportVectorTilesTask coreExportVectorTilesTask) {
    return (coreExportVectorTilesTask == null) ? null
        : new ExportVectorTilesTask(coreExportVectorTilesTask);
  }

  @Override
  public void addDoneLoadingListener(Runnable statusChangedListener) {
    mLoadableInner.addDoneLoadingListener(statusChangedListener);
  }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener statusChangedListener) {
    mLoadableInner.addLoadStatusChangedListener(statusChangedListener);
  }

  @Override
  public void cancelLoad() {
    mLoadableInner.cancelLoad();
  }

  /**
   Creates a ListenableFuture that returns default ExportVectorTilesParameters for the given area
   of interest and maximum scale.
   @param areaOfInterest the area of interest relative to which the exported extent is determined; it
   must be an Envelope or a Polygon
   @param maxScale the maximum scale used to derive the data level of detail of the requested task
   @return the ListenableFuture used to return the ExportVectorTilesParameters
   @throws IllegalArgumentException if areaOfInterest is null or neither an Envelope nor a Polygon
   */
  public ListenableFuture<ExportVectorTilesParameters> createDefaultExportVectorTilesParametersAsync(
      Geometry areaOfInterest, double maxScale) {

    // Only an Envelope or a Polygon passes. A null area is rejected here, unlike the parameters
    // setter, which accepts null.
    if (areaOfInterest == null || (!(areaOfInterest instanceof Envelope) && !(areaOfInterest
        instanceof Polygon))) {
      throw new IllegalArgumentException(
          "areaOfInterest cannot be null and must be an Envelope or Polygon");
    }
    // Validated before the core task starts, so a bad maxScale throws at once instead of failing
    // through the future.
    Preconditions.checkNotNaN(maxScale, "maxScale");

    CoreTask coreTask = mCoreExportVectorTilesTask
        .createDefaultExportVectorTilesParameters(areaOfInterest != null ? areaOfInterest.getInternal() : null, maxScale);

    // The conversion runs when the core task completes. A missing parameters element yields a null
    // result.
    return new CoreTaskFuture<ExportVectorTilesParameters>(coreTask) {
      @Override
      protected ExportVectorTilesParameters convertResult(CoreElement coreElement) {
        return ExportVectorTilesParameters
            .createFromInternal(coreElement.getExportVectorTilesParameters());
      }
    };
  }

  /**
   Creates an ExportVectorTilesJob that can be used to download only the style resources
   required to visualize a vector tile layer into the given itemResourceCachePath.

   @param itemResourceCachePath the path on local disk where the style resources should be saved
   @return an object that can be used to download only the style resources
   */
  public ExportVectorTilesJob exportStyleResourceCache(String itemResourceCachePath) {
    // Only emptiness is checked. Unlike the tile path, this path needs no particular extension.
    Preconditions.checkNotEmpty(itemResourceCachePath, "itemResourceCachePath");

    ExportVectorTilesJob exportVectorTilesJob = ExportVectorTilesJob
        .createFromInternal(mCoreExportVectorTilesTask.exportStyleResourceCache(itemResourceCachePath));

    // The job may be null, and applyTaskSettings allows for that. The null is passed back to the
    // caller.
    applyTaskSettings(exportVectorTilesJob);

    return exportVectorTilesJob;
  }

  /**
   * Creates an ExportVectorTilesJob that can be used to download a vector tile package (.vtpk) with
   * the specified parameters into the given vectorTileCachePath. The path must have the .vtpk
   * extension.
   *
   * @param exportVectorTilesParameters the parameters for the task
   * @param vectorTileCachePath the path on local disk where the exported vector tiles should be saved
   * @return an object that can be used to download a vector tile package (.vtpk)
   */
  public ExportVectorTilesJob exportVectorTiles(
      ExportVectorTilesParameters exportVectorTilesParameters, String vectorTileCachePath) {

    Preconditions.checkNotNull(exportVectorTilesParameters, "exportVectorTilesParameters");
    Preconditions.checkNotEmpty(vectorTileCachePath, "vectorTileCachePath");
    // The tile package path must end in .vtpk. For example, "tiles.vtpk" passes and "tiles.zip"
    // throws.
    Preconditions.checkFileExtension(vectorTileCachePath, ".vtpk", "vectorTileCachePath");

    ExportVectorTilesJob exportVectorTilesJob = ExportVectorTilesJob.createFromInternal(
        mCoreExportVectorTilesTask.exportVectorTiles(exportVectorTilesParameters.getInternal(),
            vectorTileCachePath));

    applyTaskSettings(exportVectorTilesJob);

    return exportVectorTilesJob;
  }

  /**
   * Creates an ExportVectorTilesJob that can be used to download a vector tile package (.vtpk) with
   * the specified parameters into the given vectorTileCachePath, saving style resources to the
   * given itemResourceCachePath. The vectorTileCachePath must have the .vtpk extension.
   *
   * @param exportVectorTilesParameters the parameters for the task
   * @param vectorTileCachePath the path on local disk where the exported vector tiles should be saved
   * @param itemResourceCachePath the path on local disk where the style resources should be saved
   * @return an object that can be used to download a vector tile package (.vtpk)
   */
  public ExportVectorTilesJob exportVectorTiles(
      ExportVectorTilesParameters exportVectorTilesParameters, String vectorTileCachePath,
      String itemResourceCachePath) {

    Preconditions.checkNotNull(exportVectorTilesParameters, "exportVectorTilesParameters");
    Preconditions.checkNotEmpty(vectorTileCachePath, "vectorTileCachePath");
    Preconditions.checkFileExtension(vectorTileCachePath, ".vtpk", "vectorTileCachePath");
    // The style resource path is only checked for emptiness.
    Preconditions.checkNotEmpty(itemResourceCachePath, "itemResourceCachePath");

    ExportVectorTilesJob exportVectorTilesJob = ExportVectorTilesJob.createFromInternal(
        mCoreExportVectorTilesTask.exportVectorTiles(exportVectorTilesParameters.getInternal(),
            vectorTileCachePath, itemResourceCachePath));

    applyTaskSettings(exportVectorTilesJob);

    return exportVectorTilesJob;
  }

  @Override
  public String getApiKey() {
    return mApiKeyResourceImpl.getApiKey();
  }

  @Override
  public Credential getCredential() {
    return mCredential;
  }

  @Override
  public ArcGISRuntimeException getLoadError() {
    return mLoadableInner.getLoadError();
  }

  @Override
  public LoadStatus getLoadStatus() {
    return mLoadableInner.getLoadStatus();
  }

  /**
   * Cached once non-null. The core's portal item changed callback can replace this value at any
   * time.
   */
  public PortalItem getPortalItem() {
    if (mPortalItem == null) {
      mPortalItem = PortalItem.createFromInternal(mCoreExportVectorTilesTask.getPortalItem());
    }

    return mPortalItem;
  }

  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  @Override
  public String getUri() {
    return mCoreExportVectorTilesTask.getUri();
  }

  /**
   * Built once from the core source info. A null from the core is retried on the next call.
   */
  public VectorTileSourceInfo getVectorTileSourceInfo() {
    if (mVectorTileSourceInfo == null) {
      mVectorTileSourceInfo = VectorTileSourceInfo
          .createFromInternal(mCoreExportVectorTilesTask.getVectorTileSourceInfo());
    }

    return mVectorTileSourceInfo;
  }

  public boolean hasStyleResources() {
    return mCoreExportVectorTilesTask.hasStyleResources();
  }

  @Override
  public void loadAsync() {
    mLoadableInner.loadAsync();
  }

  @Override
  public boolean removeDoneLoadingListener(Runnable statusChangedListener) {
    return mLoadableInner.removeDoneLoadingListener(statusChangedListener);
  }

  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener statusChangedListener) {
    return mLoadableInner.removeLoadStatusChangedListener(statusChangedListener);
  }

  @Override
  public void retryLoadAsync() {
    mLoadableInner.retryLoadAsync();
  }

  @Override
  public void setApiKey(String apiKey) {
    mApiKeyResourceImpl.setApiKey(apiKey);
  }

  @Override
  public void setCredential(Credential credential) {
    mCredential = credential;
  }

  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    mRequestConfiguration = requestConfiguration;
  }

  /**
   * The caller's own item is kept so getPortalItem returns that instance. It is assigned after
   * this(...) because the delegating call must come first, and a later change reported by the core
   * overwrites it.
   */
  public ExportVectorTilesTask(PortalItem portalItem) {
    this(createCoreTaskFromPortalItem(portalItem));
    mPortalItem = portalItem;
  }

  private static CoreExportVectorTilesTask createCoreTaskFromPortalItem(
      PortalItem portalItem) {
    Preconditions.checkNotNull(portalItem, "portalItem");
    return new CoreExportVectorTilesTask(portalItem.getInternal());
  }

  /**
   * The core field is assigned first because the API key helper and the load helper both take it.
   * The callback is registered last, once every field it relies on is set.
   */
  private ExportVectorTilesTask(CoreExportVectorTilesTask coreExportVectorTilesTask) {
    mCoreExportVectorTilesTask = coreExportVectorTilesTask;
    mApiKeyResourceImpl = new ApiKeyResourceImpl(mCoreExportVectorTilesTask);
    mLoadableInner = new LoadableHelper(this, mCoreExportVectorTilesTask,
        request -> handleRequest(request));
    // keeps the cached portal item in step with the core task
    mCoreExportVectorTilesTask.setPortalItemChangedCallback(() -> mPortalItem = PortalItem.createFromInternal(
        mCoreExportVectorTilesTask.getPortalItem()));
  }

  // passes this task's credential and request configuration on to a new job
  private void applyTaskSettings(ExportVectorTilesJob exportVectorTilesJob) {
    // Guards against the null job that createFromInternal returns for a null core job.
    if (exportVectorTilesJob != null) {
      exportVectorTilesJob.setCredential(mCredential);
      exportVectorTilesJob.setRequestConfiguration(mRequestConfiguration);
    }
  }
}
