package com.esri.arcgisruntime.tasks.geodatabase;

import com.esri.arcgisruntime.ApiKeyResource;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.impl.apikey.ApiKeyResourceImpl;
import com.esri.arcgisruntime.impl.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.impl.loadable.LoadableHelper;
import com.esri.arcgisruntime.impl.request.RequestHandler;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.UuidHelper;
import com.esri.arcgisruntime.arcgisservices.ArcGISFeatureServiceInfo;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Geodatabase;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreGenerateGeodatabaseJob;
import com.esri.arcgisruntime.internal.jni.CoreGeodatabaseSyncTask;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreSyncGeodatabaseJob;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.security.Credential;

import java.util.List;
import java.util.UUID;

/**
 * A task to take a geodatabase online and offline. You can use this task to create a task parameters object, which you use to
 * create a {@link GenerateGeodatabaseJob} and then start that job. The resulting geodatabase (a .geodatabase file) is then
 * available for use offline.
 */
public final class GeodatabaseSyncTask implements Loadable, RemoteResource, ApiKeyResource {

  /**
   * The URI and feature service info are read from the core task. The credential and request
   * configuration live only in this class and are handed to each job it creates.
   */
  private final CoreGeodatabaseSyncTask mCoreGeodatabaseSyncTask;
  private final ApiKeyResourceImpl mApiKeyResourceImpl;
  private final LoadableHelper mLoadableInner;

  /**
   * The {@link Credential} to access the resource that this {@link RemoteResource} represents. It is passed on to the
   * jobs created by this task.
   */
  private Credential mCredential;

  /**
   * Set by the field initializer, which runs before the constructor body, so the LoadableHelper
   * callback always finds it in place.
   */
  private final RequestHandler mRequestHandler = new RequestHandler();

  /**
   * The {@link RequestConfiguration} instance that will be used for all jobs
   * derived from this task.
   */
  private RequestConfiguration mRequestConfiguration;

  /**
   * The service info for the geodatabase sync task as defined by a feature service.
   */
  private ArcGISFeatureServiceInfo mFeatureServiceInfo;

  /**
   * Creates a new instance using the given URI.
   *
   * @param uri the uniform resource identifier for the geodatabase sync task
   */
  public GeodatabaseSyncTask(String uri) {
    // Validation lives in toCoreTask because this(...) must be the first statement. An empty URI
    // fails before any core task is made.
    this(toCoreTask(uri));
  }

  private static CoreGeodatabaseSyncTask toCoreTask(String uri) {
    Preconditions.checkNotEmpty(uri, "url");
    return new CoreGeodatabaseSyncTask(uri);
  }

  /**
   * Receives requests raised by the core during loading and passes them to the request handler,
   * with this task as the resource.
   */
  private void handleRequest(CoreRequest coreRequest) {
    mRequestHandler.handleRequest(coreRequest, this);
  }

  /**
   * Null in gives null out. Each call builds a new wrapper with its own credential, request
   * configuration and load helper.
   */
  public static GeodatabaseSyncTask createFromInternal(CoreGeodatabaseSyncTask coreTask) {
    return coreTask == null ? null : new GeodatabaseSyncTask(coreTask);
  }

  /**
   * Exports a geodatabase delta from the given local {@link Geodatabase geodatabase}.
   * <p>
   * The local geodatabase should not be modified while the operation is running.
   *
   * @param geodatabase the local geodatabase whose delta is exported
   * @param outputPath the full path and file name to which to export the delta file
   * @return a ListenableFuture to handle the result of the asynchronous operation, which returns a boolean
   * flag
   */
  public static ListenableFuture<Boolean> exportDeltaAsync(Geodatabase geodatabase, String outputPath) {
    // This method is static, so no task credential or request configuration applies. Both
    // arguments are checked before the core call, so bad input throws here instead of failing the
    // future.
    Preconditions.checkNotNull(geodatabase, "geodatabase");
    Preconditions.checkNotEmpty(outputPath, "outputPath");
    return new CoreTaskFuture<Boolean>(CoreGeodatabaseSyncTask.exportDeltaAsync(geodatabase.getInternal(),
        outputPath)) {
      @Override
      protected Boolean convertResult(CoreElement coreElement) {
        // The core reports the outcome as a boolean element.
        return coreElement.getBool();
      }
    };
  }

  /**
   * Imports a geodatabase delta into the local geodatabase.
   *
   * @param geodatabase the local geodatabase to import changes into
   * @param inputPath the full path and filename to the input geodatabase delta file
   * @return a ListenableFuture to handle the result of the asynchronous operation, which returns list of
   * {@link SyncLayerResult}
   */
  public static ListenableFuture<List<SyncLayerResult>> importDeltaAsync(Geodatabase geodatabase, String inputPath) {
    Preconditions.checkNotNull(geodatabase, "geodatabase");
    Preconditions.checkNotEmpty(inputPath, "inputPath");
    return new CoreTaskFuture<List<SyncLayerResult>>(
        CoreGeodatabaseSyncTask.importDeltaAsync(geodatabase.getInternal(), inputPath)) {
      @Override
      protected List<SyncLayerResult> convertResult(CoreElement coreElement) {
        // The core returns an array of per-layer results, which IdListParser turns into a list.
        return IdListParser.toList(coreElement.getArray());
      }
    };
  }

  /**
   * Adds a listener that will be called when this loadable is done loading, whether it succeeded
   * or failed.
   *
   * @param listener a {@link Runnable} that will be called when this is loaded
   */
  @Override
  public void addDoneLoadingListener(Runnable listener) {
    mLoadableInner.addDoneLoadingListener(listener);
  }

  /**
   * Adds a listener that will be called when the load status of this loadable changes.
   *
   * @param listener the listener to call
   */
  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    mLoadableInner.addLoadStatusChangedListener(listener);
  }

  /**
   * Attempts to cancel an async load operation.
   */
  @Override
  public void cancelLoad() {
    mLoadableInner.cancelLoad();
  }

  /**
   * Creates default generate geodatabase parameters for the given extent.
   * <p>
   * Callers may need to adjust the entries of {@link GenerateGeodatabaseParameters#getLayerOptions()} for
   * further configuration.
   *
   * @param extent the extent in which to find the layers to take offline, may be null
   * @return a ListenableFuture to handle the result of the asynchronous operation, which returns a
   * {@link GenerateGeodatabaseParameters} which contains the options needed to generate a geodatabase
   */
  public ListenableFuture<GenerateGeodatabaseParameters> createDefaultGenerateGeodatabaseParametersAsync(
      Geometry extent) {
    // A null extent is passed to the core as null rather than rejected.
    return new CoreTaskFuture<GenerateGeodatabaseParameters>(
        mCoreGeodatabaseSyncTask.createDefaultGenerateGeodatabaseParametersAsync(
            extent != null ? extent.getInternal() : null)) {
      @Override
      protected GenerateGeodatabaseParameters convertResult(CoreElement coreElement) {
        return GenerateGeodatabaseParameters.createFromInternal(coreElement.getGenerateGeodatabaseParameters());
      }
    };
  }

  /**
   * Gets the default parameters for a sync geodatabase job.
   * <p>
   * Adjust the layer options as needed to further configure the sync behavior.
   *
   * @param geodatabase the geodatabase to sync
   * @return a ListenableFuture to handle the result of the asynchronous operation, which returns a
   * {@link SyncGeodatabaseParameters} which contains the options needed to sync a
   * geodatabase
   */
  public ListenableFuture<SyncGeodatabaseParameters> createDefaultSyncGeodatabaseParametersAsync(
      Geodatabase geodatabase) {
    // A null geodatabase throws before any future is created.
    Preconditions.checkNotNull(geodatabase, "geodatabase");
    return new CoreTaskFuture<SyncGeodatabaseParameters>(
        mCoreGeodatabaseSyncTask.createDefaultSyncGeodatabaseParametersAsync(geodatabase.getInternal())) {
      @Override
      protected SyncGeodatabaseParameters convertResult(CoreElement coreElement) {
        return SyncGeodatabaseParameters.createFromInternal(coreElement.getSyncGeodatabaseParameters());
      }
    };
  }

  /**
   * Creates a job that generates a file geodatabase containing data in the given parameters object and saves it to the
   * specified location.
   * <p>
   * You can use {@link GeodatabaseSyncTask#createDefaultGenerateGeodatabaseParametersAsync(Geometry)} to create default
   * parameters, then update any of these parameters as needed. When the job is complete, the resulting
   * {@link Geodatabase} can be fetched using {@link GenerateGeodatabaseJob#getResult()}.
   *
   * @param parameters the parameters object used to generate the geodatabase
   * @param fileNameWithPath the destination path of the file
   * @return a GenerateGeodatabaseJob which can be started
   */
  public GenerateGeodatabaseJob generateGeodatabase(GenerateGeodatabaseParameters parameters,
      String fileNameWithPath) {
    Preconditions.checkNotNull(parameters, "params");
    Preconditions.checkNotEmpty(fileNameWithPath, "fileNameWithPath");

    final CoreGenerateGeodatabaseJob internalJob =
      mCoreGeodatabaseSyncTask.generateGeodatabase(parameters.getInternal(), fileNameWithPath);

    // Null when the core returns no job. The caller then gets null and nothing is set up.
    final GenerateGeodatabaseJob result = GenerateGeodatabaseJob.createFromInternal(internalJob);

    if (result != null) {
      // The task's current credential, request configuration and URI go to the job here, when it
      // is created. Later setCredential or setRequestConfiguration calls on the task only replace
      // this task's fields.
      result.setCredential(mCredential);
      result.setRequestConfiguration(mRequestConfiguration);
      result.setUri(mCoreGeodatabaseSyncTask.getUri());
    }

    return result;
  }

  /**
   * Creates a job that generates a file geodatabase containing data in the given parameters object and saves it to the
   * specified location.
   *
   * @param parameters the parameters object used to generate the geodatabase
   * @param fileNameWithPath the destination path of the file
   * @return a GenerateGeodatabaseJob which can be started
   * @deprecated use {@link #generateGeodatabase(GenerateGeodatabaseParameters, String)}.
   */
  @Deprecated
  public GenerateGeodatabaseJob generateGeodatabaseAsync(GenerateGeodatabaseParameters parameters,
      String fileNameWithPath) {
    // Same steps as generateGeodatabase; a change to one needs the same change in the other.
    Preconditions.checkNotNull(parameters, "params");
    Preconditions.checkNotEmpty(fileNameWithPath, "fileNameWithPath");

    final CoreGenerateGeodatabaseJob internalJob =
        mCoreGeodatabaseSyncTask.generateGeodatabase(parameters.getInternal(), fileNameWithPath);

    final GenerateGeodatabaseJob result = GenerateGeodatabaseJob.createFromInternal(internalJob);

    if (result != null) {
      result.setCredential(mCredential);
      result.setRequestConfiguration(mRequestConfiguration);
      result.setUri(mCoreGeodatabaseSyncTask.getUri());
    }

    return result;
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
    return mCredential;
  }

  /**
   * An {@link ArcGISFeatureServiceInfo} object containing information about the service including the layer
   * information.
   *
   * @return the feature service info
   */
  public ArcGISFeatureServiceInfo getFeatureServiceInfo() {
    // Read from the core on the first call and then reused. A null result is not kept, so later
    // calls ask the core again.
    if (mFeatureServiceInfo == null) {
      mFeatureServiceInfo = ArcGISFeatureServiceInfo.createFromInternal(
          mCoreGeodatabaseSyncTask.getFeatureServiceInfo());
    }
    return mFeatureServiceInfo;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ArcGISRuntimeException getLoadError() {
    return mLoadableInner.getLoadError();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public LoadStatus getLoadStatus() {
    return mLoadableInner.getLoadStatus();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  /**
   * The URI of this {@link RemoteResource}.
   */
  @Override
  public String getUri() {
    // Not cached. This is always the core task's URI, which is also what each created job
    // receives.
    return mCoreGeodatabaseSyncTask.getUri();
  }

  /**
   * Imports a geodatabase delta file into the local geodatabase.
   * <p>
   * The local geodatabase should not be modified while the operation is running.
   * </p>
   *
   * @param geodatabase the local geodatabase to import changes into
   * @param deltaFilePath the full path of the delta file
   * @return a ListenableFuture to handle the result of the asynchronous operation, which returns a list of
   * {@link SyncLayerResult}
   */
  @Deprecated
  public ListenableFuture<List<SyncLayerResult>> importGeodatabaseDeltaAsync(Geodatabase geodatabase,
      String deltaFilePath) {
    Preconditions.checkNotNull(geodatabase, "geodatabase");
    Preconditions.checkNotEmpty(deltaFilePath, "deltaFilePath");
    // Same result conversion as the static importDeltaAsync, but routed through this task's core
    // object.
    return new CoreTaskFuture<List<SyncLayerResult>>(
        mCoreGeodatabaseSyncTask.importGeodatabaseDeltaAsync(geodatabase.getInternal(), deltaFilePath)) {
      @Override
      protected List<SyncLayerResult> convertResult(CoreElement coreElement) {
        return IdListParser.toList(coreElement.getArray());
      }
    };
  }

  /**
   * Loads this GeodatabaseSyncTask. When done loading, invokes any
   * {@link #addDoneLoadingListener(Runnable) done loading listeners} that have been added.
   */
  @Override
  public void loadAsync() {
    mLoadableInner.loadAsync();
  }

  /**
   * Registers the given geodatabase as a sync-enabled geodatabase.
   *
   * @param geodatabase the generated geodatabase which will be registered as
   *                    a sync-enabled geodatabase.
   * @return a ListenableFuture to handle the result of the asynchronous operation, which returns nothing
   */
  public ListenableFuture<Void> registerSyncEnabledGeodatabaseAsync(Geodatabase geodatabase) {
    Preconditions.checkNotNull(geodatabase, "geodatabase");
    return new CoreTaskFuture<Void>(
        mCoreGeodatabaseSyncTask.registerSyncEnabledGeodatabaseAsync(geodatabase.getInternal())) {
      @Override
      protected Void convertResult(CoreElement coreElement) {
        return null;
      }
    };
  }

  /**
   * Removes the given {@code Runnable} from collection of listeners that will be called when this
   * loadable is done loading.
   *
   * @param listener the listener to remove
   * @return {@code true} if the listener was removed, {@code false} if it wasn't found
   */
  @Override
  public boolean removeDoneLoadingListener(Runnable listener) {
    return mLoadableInner.removeDoneLoadingListener(listener);
  }

  /**
   * Removes a listener that will no longer be called when the
   * load status of this loadable changes.
   *
   * @param listener the listener to remove
   * @return true if the collection was changed
   */
  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
    return mLoadableInner.removeLoadStatusChangedListener(listener);
  }

  /**
   * Attempts to retry a failed load operation.
   */
  @Override
  public void retryLoadAsync() {
    mLoadableInner.retryLoadAsync();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setApiKey(String apiKey) {
    // Handled by ApiKeyResourceImpl, which was built around the core task. The credential, by
    // contrast, is only a field in this class.
    mApiKeyResourceImpl.setApiKey(apiKey);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setCredential(Credential credential) {
    // Jobs already created are not updated by this call; only jobs made afterwards receive the new
    // value.
    mCredential = credential;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    // Like the credential, this only reaches jobs created after the call.
    mRequestConfiguration = requestConfiguration;
  }

  /**
   * Synchronizes the local geodatabase with the service geodatabase that it was taken from.
   *
   * @param parameters the parameters describing the details of the sync operation
   * @param geodatabase the local geodatabase which should be synchronized
   * @return a job which can be inspected to fetch the list of results when complete
   * @deprecated use {@link #syncGeodatabase(SyncGeodatabaseParameters, Geodatabase)}.
   */
  @Deprecated
  public SyncGeodatabaseJob syncGeodatabaseAsync(SyncGeodatabaseParameters parameters, Geodatabase geodatabase) {
    // Same steps as syncGeodatabase(SyncGeodatabaseParameters, Geodatabase); keep the two in step.
    Preconditions.checkNotNull(parameters, "params");
    Preconditions.checkNotNull(geodatabase, "geodatabase");

    final CoreSyncGeodatabaseJob internalJob =
        mCoreGeodatabaseSyncTask.syncGeodatabase(parameters.getInternal(), geodatabase.getInternal());

    final SyncGeodatabaseJob result = SyncGeodatabaseJob.createFromInternal(internalJob);

    if (result != null) {
      result.setCredential(mCredential);
      result.setRequestConfiguration(mRequestConfiguration);
      result.setUri(mCoreGeodatabaseSyncTask.getUri());
    }

    return result;
  }

  /**
   * Synchronizes the local geodatabase with the service geodatabase that it was taken from, in the given direction.
   * <p>
   * The local geodatabase should not be modified while the operation is running.
   * </p>
   *
   * @param syncDirection the direction to sync the local geodatabase
   * @param rollbackOnFailure whether the sync operation is rolled back if a layer fails
   * @param geodatabase the local geodatabase which should be synchronized
   * @return a job which can be inspected to fetch the list of results when complete
   */
  public SyncGeodatabaseJob syncGeodatabase(SyncGeodatabaseParameters.SyncDirection syncDirection,
                                            boolean rollbackOnFailure,
                                            Geodatabase geodatabase) {
    Preconditions.checkNotNull(syncDirection, "syncDirection");
    Preconditions.checkNotNull(geodatabase, "geodatabase");

    // The direction is converted to its core form before the call. rollbackOnFailure is passed
    // through unchecked.
    final CoreSyncGeodatabaseJob internalJob =
        mCoreGeodatabaseSyncTask.syncGeodatabase(CoreConverter.toCoreSyncDirection(syncDirection), rollbackOnFailure,
            geodatabase.getInternal());

    final SyncGeodatabaseJob result = SyncGeodatabaseJob.createFromInternal(internalJob);

    if (result != null) {
      result.setCredential(mCredential);
      result.setRequestConfiguration(mRequestConfiguration);
      result.setUri(mCoreGeodatabaseSyncTask.getUri());
    }

    return result;
  }

  /**
   * Unregisters a previously registered geodatabase.
   *
   * @param geodatabase the generated geodatabase which will be unregistered as a sync-enabled geodatabase
   * @return a ListenableFuture to handle the result of the asynchronous operation, which returns nothing
   */
  public ListenableFuture<Void> unregisterGeodatabaseAsync(Geodatabase geodatabase) {
    Preconditions.checkNotNull(geodatabase, "geodatabase");
    return new CoreTaskFuture<Void>(
        mCoreGeodatabaseSyncTask.unregisterGeodatabaseAsync(geodatabase.getInternal())) {
      @Override
      protected Void convertResult(CoreElement coreElement) {
        return null;
      }
    };
  }

  /**
   * Order matters here. The core task is stored first because both the API key helper and the load
   * helper are built from it. The lambda defers handleRequest until the core issues a request.
   */
  private GeodatabaseSyncTask(CoreGeodatabaseSyncTask coreGeodatabaseSyncTask) {
    mCoreGeodatabaseSyncTask = coreGeodatabaseSyncTask;
    mApiKeyResourceImpl = new ApiKeyResourceImpl(mCoreGeodatabaseSyncTask);

    mLoadableInner = new LoadableHelper(this,
        mCoreGeodatabaseSyncTask,
        request -> handleRequest(request));
  }

  /**
   * Creates default synchronization parameters for an existing geodatabase.
   *
   * @param geodatabase the local geodatabase
   * @param syncDirection the {@link SyncGeodatabaseParameters.SyncDirection} to use for the operation
   * @return a {@link ListenableFuture} to handle the result of the asynchronous operation, which returns a
   *     {@link SyncGeodatabaseParameters} which contains the options needed to sync a geodatabase
   */
  public ListenableFuture<SyncGeodatabaseParameters> createDefaultSyncGeodatabaseParametersAsync(
      Geodatabase geodatabase, SyncGeodatabaseParameters.SyncDirection syncDirection) {
    Preconditions.checkNotNull(geodatabase, "geodatabase");
    Preconditions.checkNotNull(syncDirection, "syncDirection");
    return new CoreTaskFuture<SyncGeodatabaseParameters>(
        mCoreGeodatabaseSyncTask.createDefaultSyncGeodatabaseParametersAsync(geodatabase.getInternal(),
            CoreConverter.toCoreSyncDirection(syncDirection))) {
      @Override
      protected SyncGeodatabaseParameters convertResult(CoreElement coreElement) {
        return SyncGeodatabaseParameters.createFromInternal(coreElement.getSyncGeodatabaseParameters());
      }
    };
  }

  /**
   * Unregisters a previously registered geodatabase by its sync ID.
   *
   * @param syncId the syncId that identifies the sync-enabled geodatabase that should be
   *               unregistered.
   * @return a ListenableFuture to handle the result of the asynchronous operation, which returns nothing
   */
  public ListenableFuture<Void> unregisterGeodatabaseAsync(UUID syncId) {
    // Checked up front so that a null syncId never reaches toCoreUuid or UuidHelper.remove.
    Preconditions.checkNotNull(syncId, "syncId");
    return new CoreTaskFuture<Void>(
        mCoreGeodatabaseSyncTask.unregisterGeodatabaseAsync(CoreConverter.toCoreUuid(syncId))) {
      @Override
      protected Void convertResult(CoreElement coreElement) {
        // Runs only when the result is converted. The syncId is therefore dropped from UuidHelper
        // after the core call completes, not when the future is created.
        UuidHelper.remove(syncId);
        return null;
      }
    };
  }

  /**
   * Synchronizes the local geodatabase with the service geodatabase that it was taken from.
   * <p>
   * The local geodatabase should not be modified while the operation is running.
   * </p>
   *
   * @param parameters the parameters describing the details of the sync operation
   * @param geodatabase the local geodatabase which should be synchronized
   * @return a job which can be inspected to fetch the list of results when complete
   */
  public SyncGeodatabaseJob syncGeodatabase(SyncGeodatabaseParameters parameters, Geodatabase geodatabase) {
    Preconditions.checkNotNull(parameters, "params");
    Preconditions.checkNotNull(geodatabase, "geodatabase");

    final CoreSyncGeodatabaseJob internalJob =
        mCoreGeodatabaseSyncTask.syncGeodatabase(parameters.getInternal(), geodatabase.getInternal());

    // Same null handling and job setup as the other sync and generate methods.
    final SyncGeodatabaseJob result = SyncGeodatabaseJob.createFromInternal(internalJob);

    if (result != null) {
      result.setCredential(mCredential);
      result.setRequestConfiguration(mRequestConfiguration);
      result.setUri(mCoreGeodatabaseSyncTask.getUri());
    }

    return result;
  }
}
