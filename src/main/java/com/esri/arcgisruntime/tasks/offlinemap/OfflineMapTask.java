package com.esri.arcgisruntime.tasks.offlinemap;



import com.esri.arcgisruntime.impl.loadable.LoadableHelper;
import com.esri.arcgisruntime.impl.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.impl.request.RequestHandler;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.jni.CoreDownloadPreplannedOfflineMapJob;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreGenerateOfflineMapJob;
import com.esri.arcgisruntime.internal.jni.CoreOfflineMapTask;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.MapUpdateListener;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.security.Credential;

import java.util.List;

/**
 * A task used to take a map offline, either by generating an offline map from an online map or by downloading a
 * preplanned map area.
 */
public final class OfflineMapTask implements Loadable, RemoteResource {

  /**
   * All operations go to this core task. The Java side only adds null checks, wrapping and the
   * copying of settings onto jobs.
   */
  private final CoreOfflineMapTask mCoreOfflineMapTask;

  private final LoadableHelper mLoadableInner;

  private final RequestHandler mRequestHandler;

  /**
   * The credential, request configuration and URI are copied onto each job when it is created.
   * Setting them on the task later does not change existing jobs.
   */
  private Credential mCredential;

  private RequestConfiguration mRequestConfiguration;

  /**
   * Set directly by both public constructors. For a task wrapped from a core instance it starts
   * null and is fetched lazily by getPortalItem.
   */
  private PortalItem mPortalItem;

  private ArcGISMap mMap;

  /**
   * Creates a new OfflineMapTask with the given ArcGISMap.
   *
   * @param onlineMap a {@link ArcGISMap} to take offline
   * @throws IllegalArgumentException if map's item is not a {@link PortalItem}
   */
  public OfflineMapTask(ArcGISMap onlineMap) {
    // this() must come first, so the null check lives in createCoreOfflineMapTask. The core task
    // is therefore created before the item type is checked below.
    this(createCoreOfflineMapTask(onlineMap));
    // Stored before the item check, so getOnlineMap returns the caller's map and not a new
    // wrapper.
    mMap = onlineMap;

    // Only maps whose item is a PortalItem are accepted. Any other item, including none, makes the
    // constructor throw after the core task already exists.
    if (!(onlineMap.getItem() instanceof PortalItem)) {
      throw new IllegalArgumentException("onlineMap must be a web map");
    }

    // Caches the map's own item so getPortalItem returns that same instance.
    mPortalItem = (PortalItem) onlineMap.getItem();
  }

  /**
   * Creates a new core OfflineMapTask from an ArcGISMap.
   *
   * @param onlineMap the map to take offline
   * @return the new core OfflineMapTask
   */
  private static CoreOfflineMapTask createCoreOfflineMapTask(ArcGISMap onlineMap) {
    Preconditions.checkNotNull(onlineMap, "onlineMap");
    return new CoreOfflineMapTask(onlineMap.getInternal());
  }

  /**
   * Dispatches a CoreRequest object to the request handler.
   *
   * @param coreRequest CoreRequest object
   */
  private void dispatchRequest(final CoreRequest coreRequest) {
    mRequestHandler.handleRequest(coreRequest, this);
  }

  /**
   * Returns a new OfflineMapTask object from a CoreOfflineMapTask.
   *
   * @param coreOfflineMapTask object from which to create an OfflineMapTask object
   * @return new OfflineMapTask object, or null if the internal object is null
   */
  public static OfflineMapTask createFromInternal(CoreOfflineMapTask coreOfflineMapTask) {
    // Null in gives null out. A wrapped task starts with no map or portal item; both are fetched
    // from the core on first use.
    return coreOfflineMapTask != null ? new OfflineMapTask(coreOfflineMapTask) : null;
  }

  @Override
  public void addDoneLoadingListener(Runnable runnable) {
    mLoadableInner.addDoneLoadingListener(runnable);
  }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
    mLoadableInner.addLoadStatusChangedListener(loadStatusChangedListener);
  }

  @Override
  public void cancelLoad() {
    mLoadableInner.cancelLoad();
  }

  /**
   * Creates a ListenableFuture to generate default parameters for preplanned offline map. Creates an object with
   * default download settings from the specified PreplannedMapArea.
   *
   * @param preplannedMapArea specifies the preplanned area to be used when downloading an offline map
   * @return the Future from which to get the result of the operation
   */
  public ListenableFuture<DownloadPreplannedOfflineMapParameters> createDefaultDownloadPreplannedOfflineMapParametersAsync(
      PreplannedMapArea preplannedMapArea) {
    // Null is rejected before getInternal() is called and before anything reaches the core.
    Preconditions.checkNotNull(preplannedMapArea, "preplannedMapArea");
    return new CoreTaskFuture<DownloadPreplannedOfflineMapParameters>(
        mCoreOfflineMapTask.createDefaultDownloadPreplannedOfflineMapParameters(preplannedMapArea.getInternal())) {

      @Override
      protected DownloadPreplannedOfflineMapParameters convertResult(CoreElement coreCreateDefaultParamsResult) {
        return DownloadPreplannedOfflineMapParameters
            .createFromInternal(coreCreateDefaultParamsResult.getDownloadPreplannedOfflineMapParameters());
      }
    };
  }

  /**
   * Generates default parameters for the given Geometry.
   *
   * @param areaOfInterest the region that this offline map task will take offline
   * @return the Future from which to get the result of the operation
   */
  public ListenableFuture<GenerateOfflineMapParameters> createDefaultGenerateOfflineMapParametersAsync(
      Geometry areaOfInterest) {
    // Null is rejected before getInternal() is called on the geometry.
    Preconditions.checkNotNull(areaOfInterest, "areaOfInterest");
    return new CoreTaskFuture<GenerateOfflineMapParameters>(
        mCoreOfflineMapTask.createDefaultGenerateOfflineMapParameters(areaOfInterest.getInternal())) {

      @Override
      protected GenerateOfflineMapParameters convertResult(CoreElement coreCreateDefaultParamsResult) {
        return GenerateOfflineMapParameters.createFromInternal(
            coreCreateDefaultParamsResult.getGenerateOfflineMapParameters());
      }
    };
  }

  /**
   * Creates default parameter overrides for the given GenerateOfflineMapParameters.
   *
   * @param parameters the parameters to be overridden
   * @return the Future from which to get the result of the operation
   */
  public ListenableFuture<GenerateOfflineMapParameterOverrides> createGenerateOfflineMapParameterOverridesAsync(
      GenerateOfflineMapParameters parameters) {
    // Null is rejected before the core creates the overrides.
    Preconditions.checkNotNull(parameters, "parameters");
    return new CoreTaskFuture<GenerateOfflineMapParameterOverrides>(
        mCoreOfflineMapTask.createGenerateOfflineMapParameterOverrides(parameters.getInternal())) {

      @Override
      protected GenerateOfflineMapParameterOverrides convertResult(CoreElement coreCreateDefaultOverridesResult) {
        return GenerateOfflineMapParameterOverrides.createFromInternal(
            coreCreateDefaultOverridesResult.getGenerateOfflineMapParameterOverrides());
      }
    };
  }

  /**
   * Downloads an offline map from a preplanned offline map.
   *
   * @param preplannedMapArea    a valid preplanned map area from which a preplanned offline map may be taken offline
   * @param downloadDirectoryPath a file system path to a directory where preplanned map content for the offline map
   *                              will be downloaded
   * @return a job from which a DownloadPreplannedOfflineMapResult object can be retrieved
   * @deprecated use {@link #downloadPreplannedOfflineMap(DownloadPreplannedOfflineMapParameters, String)} instead.
   */
  @Deprecated
  public DownloadPreplannedOfflineMapJob downloadPreplannedOfflineMap(PreplannedMapArea preplannedMapArea,
      String downloadDirectoryPath) {
    // Both arguments are checked before the core starts a download, so an invalid call creates no
    // job.
    Preconditions.checkNotNull(preplannedMapArea, "area");
    // An empty directory path is refused here, not left for the core to handle.
    Preconditions.checkNotEmpty(downloadDirectoryPath, "downloadDirectoryPath");
    // The job is created with the area itself, not with download parameters.
    return wrapDownloadPreplannedOfflineMapJob(
        mCoreOfflineMapTask.downloadPreplannedOfflineMap(preplannedMapArea.getInternal(), downloadDirectoryPath),
        preplannedMapArea);
  }

  /**
   * Creates a {@link GenerateOfflineMapJob} to generate a mobile map package using the specified
   * parameters and download it to the provided directory, without parameter overrides.
   *
   * @param parameters           parameters for generating the map
   * @param downloadDirectoryPath a file system path to a directory where the mobile map package should be downloaded
   * @return a {@link GenerateOfflineMapJob}
   */
  public GenerateOfflineMapJob generateOfflineMap(GenerateOfflineMapParameters parameters,
      String downloadDirectoryPath) {
    // Both checks run before the core creates a job.
    Preconditions.checkNotNull(parameters, "parameters");
    Preconditions.checkNotEmpty(downloadDirectoryPath, "downloadDirectoryPath");
    // Null overrides are passed on purpose: this overload creates a job with no overrides, while
    // the other overload requires them.
    return wrapGenerateOfflineMapJob(
        mCoreOfflineMapTask.generateOfflineMap(parameters.getInternal(), downloadDirectoryPath),
        parameters, null);
  }

  /**
   * Gets the Credential object to access data on a secured resource attached to the Task.
   *
   * @return the Credential object
   */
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
   * Gets an object describing capabilities relating to the taking-offline of a map.
   *
   * @param parameters the parameters for generating the offline map
   * @return the Future from which to get the result of the operation
   */
  public ListenableFuture<OfflineMapCapabilities> getOfflineMapCapabilitiesAsync(
      GenerateOfflineMapParameters parameters) {
    Preconditions.checkNotNull(parameters, "parameters");
    return new CoreTaskFuture<OfflineMapCapabilities>(
        mCoreOfflineMapTask.getOfflineMapCapabilities(parameters.getInternal())) {

      @Override
      protected OfflineMapCapabilities convertResult(CoreElement coreOfflineMapCapabilities) {
        return OfflineMapCapabilities
            .createFromInternal(coreOfflineMapCapabilities.getOfflineMapCapabilities());
      }
    };
  }

  /**
   * Returns the map being taken offline.
   *
   * @return the online map
   */
  public ArcGISMap getOnlineMap() {

    // The core map is wrapped once. After that, the cached wrapper is kept, even when the update
    // listener calls back again.
    if (mMap == null) {
      mMap = ArcGISMap.createFromInternal(mCoreOfflineMapTask.getOnlineMap());
    }
    return mMap;
  }

  /**
   * Returns the portal item being taken offline.
   *
   * @return the portal item
   */
  public PortalItem getPortalItem() {

    // Null only for tasks wrapped from a core instance. The first call wraps the core item, and
    // the same instance is returned afterwards.
    if (mPortalItem == null) {
      mPortalItem = PortalItem.createFromInternal(mCoreOfflineMapTask.getPortalItem());
    }
    return mPortalItem;
  }

  /**
   * Returns a list of preplanned map areas for preplanned offline maps.
   *
   * @return the Future from which to get the result of the operation
   */
  public ListenableFuture<List<PreplannedMapArea>> getPreplannedMapAreasAsync() {

    // The core result is an array that is converted into a Java list when the operation completes.
    return new CoreTaskFuture<List<PreplannedMapArea>>(mCoreOfflineMapTask.getPreplannedMapAreas()) {
      @Override
      protected List<PreplannedMapArea> convertResult(CoreElement coreArray) {
        return IdListParser.toList(coreArray.getArray());
      }
    };
  }

  /**
   * Gets the RequestConfiguration object which contains values that will be used to construct an ArcGIS REST API
   * request, and specifies the HTTP headers, URL parameters, and other request settings.
   *
   * @return the RequestConfiguration object
   */
  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  /**
   * Gets the URL resource location of the online map.
   *
   * @return the URL resource location, or null if there is no online map
   */
  @Override
  public String getUri() {

    // May create and cache the online map wrapper as a side effect. Returns null when no online
    // map is available.
    final ArcGISMap onlineMap = getOnlineMap();
    return onlineMap == null ? null : onlineMap.getInternal().getUri();
  }

  @Override
  public void loadAsync() {
    mLoadableInner.loadAsync();
  }

  @Override
  public boolean removeDoneLoadingListener(Runnable runnable) {
    return mLoadableInner.removeDoneLoadingListener(runnable);
  }

  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
    return mLoadableInner.removeLoadStatusChangedListener(loadStatusChangedListener);
  }

  @Override
  public void retryLoadAsync() {
    mLoadableInner.retryLoadAsync();
  }

  /**
   * Sets the Credential object to use to access data on a secured resource attached to the Task.
   *
   * @param credential the Credential object to be set
   */
  @Override
  public void setCredential(Credential credential) {
    mCredential = credential;
  }

  /**
   * Sets the value of the RequestConfiguration object which contains parameter values that will be used to construct
   * an ArcGIS REST API request, and specifies the HTTP headers, URL parameters, as well as other request settings.
   *
   * @param requestConfiguration the RequestConfiguration object
   */
  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    mRequestConfiguration = requestConfiguration;
  }

  /**
   * Private constructor that takes required core instances and sets up internal request dispatching.
   *
   * @param coreOfflineMapTask the core offline map task backing this object
   */
  private OfflineMapTask(CoreOfflineMapTask coreOfflineMapTask) {

    // The request handler is assigned before the loadable helper receives dispatchRequest, so
    // requests dispatched during setup find a handler.
    mRequestHandler = new RequestHandler();

    mCoreOfflineMapTask = coreOfflineMapTask;
    mLoadableInner = new LoadableHelper(this, coreOfflineMapTask, this::dispatchRequest);

    // When the core reports a map update, getOnlineMap is called so the online map wrapper gets
    // created and cached. The anonymous listener holds a reference to this task.
    coreOfflineMapTask.setMapUpdateListener(new MapUpdateListener() {
      @Override
      public void onMapUpdated() {
        getOnlineMap();
      }
    });
  }

  /**
   * Creates a new core OfflineMapTask from a PortalItem.
   *
   * @param portalItem the portal item
   * @return the new core OfflineMapTask
   */
  private static CoreOfflineMapTask createCoreOfflineMapTask(final PortalItem portalItem) {

    // Null is rejected before portalItem.getInternal() is called.
    Preconditions.checkNotNull(portalItem, "portalItem");
    return new CoreOfflineMapTask(portalItem.getInternal());
  }

  /**
   * Returns a new DownloadPreplannedOfflineMapJob from a CoreDownloadPreplannedOfflineMapJob.
   *
   * @param coreDownloadPreplannedOfflineMapJob CoreDownloadPreplannedOfflineMapJob object to create
   *                                            DownloadPreplannedOfflineMapJob from
   * @param preplannedMapArea                   PreplannedMapArea the job downloads
   * @return a new DownloadPreplannedOfflineMapJob
   */
  private DownloadPreplannedOfflineMapJob wrapDownloadPreplannedOfflineMapJob(
      final CoreDownloadPreplannedOfflineMapJob coreDownloadPreplannedOfflineMapJob,
      final PreplannedMapArea preplannedMapArea) {

    // The job is created together with this task and the area it downloads.
    final DownloadPreplannedOfflineMapJob downloadPreplannedOfflineMapJob =
        DownloadPreplannedOfflineMapJob
            .createFromInternal(coreDownloadPreplannedOfflineMapJob, this, preplannedMapArea);
    // The credential, configuration and URI are applied in one place, so every preplanned download
    // job gets the same settings.
    applyJobSettings(downloadPreplannedOfflineMapJob);
    return downloadPreplannedOfflineMapJob;
  }

  /**
   * Returns a new DownloadPreplannedOfflineMapJob from a CoreDownloadPreplannedOfflineMapJob.
   *
   * @param coreDownloadPreplannedOfflineMapJob CoreDownloadPreplannedOfflineMapJob object to create
   *                                            DownloadPreplannedOfflineMapJob from
   * @param parameters                          DownloadPreplannedOfflineMapParameters used to create the offline
   *                                            map job
   * @return a new DownloadPreplannedOfflineMapJob instance
   */
  private DownloadPreplannedOfflineMapJob wrapDownloadPreplannedOfflineMapJob(
      final CoreDownloadPreplannedOfflineMapJob coreDownloadPreplannedOfflineMapJob,
      final DownloadPreplannedOfflineMapParameters parameters) {

    final DownloadPreplannedOfflineMapJob downloadPreplannedOfflineMapJob =
        DownloadPreplannedOfflineMapJob
            .createFromInternal(coreDownloadPreplannedOfflineMapJob, this, parameters);
    applyJobSettings(downloadPreplannedOfflineMapJob);
    return downloadPreplannedOfflineMapJob;
  }

  /**
   * Returns a new GenerateOfflineMapJob from a CoreGenerateOfflineMapJob.
   *
   * @param coreGenerateOfflineMapJob CoreGenerateOfflineMapJob object to create GenerateOfflineMapJob from
   * @param parameters                GenerateOfflineMapParameters used to create the offline map job
   * @param parameterOverrides        GenerateOfflineMapParameterOverrides used to create the offline map job
   * @return new GenerateOfflineMapJob object
   */
  private GenerateOfflineMapJob wrapGenerateOfflineMapJob(
      final CoreGenerateOfflineMapJob coreGenerateOfflineMapJob,
      final GenerateOfflineMapParameters parameters,
      final GenerateOfflineMapParameterOverrides parameterOverrides) {

    final GenerateOfflineMapJob generateOfflineMapJob = GenerateOfflineMapJob
        .createFromInternal(coreGenerateOfflineMapJob, this, parameters, parameterOverrides);
    // A null core job gives a null job, which is returned without any settings applied.
    if (generateOfflineMapJob != null) {
      generateOfflineMapJob.setCredential(mCredential);
      generateOfflineMapJob.setRequestConfiguration(mRequestConfiguration);
      // The URI is read at job creation through getUri, which may create and cache the online map
      // wrapper.
      generateOfflineMapJob.setUri(getUri());
    }

    return generateOfflineMapJob;
  }

  /**
   * Downloads an offline map from a preplanned offline map.
   *
   * @param preplannedMapArea    a valid preplanned map area from which a preplanned offline map may be taken offline
   * @param downloadDirectoryPath a file system path to a directory where preplanned map content for the offline map
   *                              will be downloaded
   * @param overwriteExisting    whether to overwrite an existing offline map generated from the same
   *                             preplannedMapArea
   * @return a job from which a DownloadPreplannedOfflineMapResult object can be retrieved
   * @deprecated use {@link #downloadPreplannedOfflineMap(DownloadPreplannedOfflineMapParameters, String)} instead.
   */
  @Deprecated
  public DownloadPreplannedOfflineMapJob downloadPreplannedOfflineMap(PreplannedMapArea preplannedMapArea,
      String downloadDirectoryPath, boolean overwriteExisting) {
    // This is the same validation as the two-argument overload; overwriteExisting is passed to the
    // core unchanged.
    Preconditions.checkNotNull(preplannedMapArea, "area");
    Preconditions.checkNotEmpty(downloadDirectoryPath, "downloadDirectoryPath");
    return wrapDownloadPreplannedOfflineMapJob(
        mCoreOfflineMapTask.downloadPreplannedOfflineMapWithOverwrite(preplannedMapArea.getInternal(),
            downloadDirectoryPath, overwriteExisting),
        preplannedMapArea);
  }

  /**
   * Creates a {@link GenerateOfflineMapJob} to generate a mobile map package using the specified
   * parameters and the specified parameter overrides, and download it to the provided directory.
   *
   * @param parameters           parameters for generating the map
   * @param downloadDirectoryPath a file system path to a directory where the mobile map package should be downloaded
   * @param parameterOverrides   overrides applied to the parameters
   * @return a {@link GenerateOfflineMapJob}
   */
  public GenerateOfflineMapJob generateOfflineMap(GenerateOfflineMapParameters parameters,
      String downloadDirectoryPath,
      GenerateOfflineMapParameterOverrides parameterOverrides) {
    Preconditions.checkNotNull(parameters, "parameters");
    // Unlike the two-argument overload, this one requires overrides and rejects null.
    Preconditions.checkNotNull(parameterOverrides, "parameterOverrides");
    Preconditions.checkNotEmpty(downloadDirectoryPath, "downloadDirectoryPath");
    return wrapGenerateOfflineMapJob(
        mCoreOfflineMapTask
            .generateOfflineMapWithOverrides(parameters.getInternal(), downloadDirectoryPath,
                parameterOverrides.getInternal()),
        parameters, parameterOverrides);
  }

  /**
   * Creates a new OfflineMapTask, taking a PortalItem (web map).
   *
   * @param portalItem Instance of the item you wish to take offline
   */
  public OfflineMapTask(PortalItem portalItem) {
    // Builds the core task from the item. The map is not stored here; getOnlineMap wraps the core
    // map on first use.
    this(createCoreOfflineMapTask(portalItem));
    // Stored so getPortalItem returns the caller's instance.
    mPortalItem = portalItem;
  }

  /**
   * Downloads an offline map for a preplanned map area using the given parameters.
   *
   * @param parameters           parameters for downloading the preplanned map area
   * @param downloadDirectoryPath a file system path to a directory where preplanned map content for the offline map
   *                              will be downloaded
   * @return a job from which a DownloadPreplannedOfflineMapResult object can be retrieved
   */
  public DownloadPreplannedOfflineMapJob downloadPreplannedOfflineMap(DownloadPreplannedOfflineMapParameters parameters,
      String downloadDirectoryPath) {
    Preconditions.checkNotNull(parameters, "parameters");
    Preconditions.checkNotEmpty(downloadDirectoryPath, "downloadDirectoryPath");
    return wrapDownloadPreplannedOfflineMapJob(
        mCoreOfflineMapTask.downloadPreplannedOfflineMapWithParameters(parameters.getInternal(),
            downloadDirectoryPath),
        parameters);
  }

  /**
   * Applies this task's credential, request configuration and URI to the given job, if any.
   *
   * @param job the job to configure, may be null
   */
  private void applyJobSettings(DownloadPreplannedOfflineMapJob job) {
    // The job can be null when the core returned no job; in that case there is nothing to
    // configure.
    if (job != null) {
      job.setCredential(mCredential);
      job.setRequestConfiguration(mRequestConfiguration);
      // The URI comes from the online map at this moment and is null when there is no online map.
      job.setUri(getUri());
    }
  }

  /**
   * Creates a default set of parameters for a GenerateOfflineMapJob for the given area and scale range.
   *
   * @param areaOfInterest  the region that this offline map task will take offline
   * @param minScale        minimum scale to display selected map data
   * @param maxScale        maximum scale to display selected map data
   * @return the Future from which to get the result of the operation
   */
  public ListenableFuture<GenerateOfflineMapParameters> createDefaultGenerateOfflineMapParametersAsync(
      Geometry areaOfInterest, double minScale, double maxScale) {
    Preconditions.checkNotNull(areaOfInterest, "areaOfInterest");
    Preconditions.checkNotNull(minScale, "minScale");
    Preconditions.checkNotNull(maxScale, "maxScale");
    // minScale and maxScale are passed to the core unchanged; their order and range are not
    // checked here.
    return new CoreTaskFuture<GenerateOfflineMapParameters>(
        mCoreOfflineMapTask.createDefaultGenerateOfflineMapParametersForScales(areaOfInterest.getInternal(),
            minScale, maxScale)) {

      @Override
      protected GenerateOfflineMapParameters convertResult(CoreElement coreCreateDefaultParamsResult) {
        return GenerateOfflineMapParameters.createFromInternal(
            coreCreateDefaultParamsResult.getGenerateOfflineMapParameters());
      }
    };
  }
}
