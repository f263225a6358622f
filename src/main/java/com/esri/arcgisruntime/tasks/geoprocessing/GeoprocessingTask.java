package com.esri.arcgisruntime.tasks.geoprocessing;





import com.esri.arcgisruntime.impl.request.RequestHandler;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.loadable.LoadableHelper;
import com.esri.arcgisruntime.impl.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingTask;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.RequestRequiredListener;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.security.Credential;

/**
 * Executes a geoprocessing service. A GeoprocessingTask is connected to a geoprocessing service through its URL.
 */
public final class GeoprocessingTask implements RemoteResource, Loadable {

  /**
   * Field initializers run before the constructor body, so this handler and the listener below
   * exist when LoadableHelper receives the listener.
   */
  private final RequestHandler mRequestHandler = new RequestHandler();

  /**
   * One listener instance, held for the task's lifetime and handed to LoadableHelper, so every
   * core request from this task reaches handleRequest.
   */
  private final RequestRequiredListener mCoreRequestRequiredCallbackListener = this::handleRequest;

  private void handleRequest(CoreRequest request) {
    // The handler receives this task together with each core request.
    mRequestHandler.handleRequest(request, this);
  }

  private RequestConfiguration mRequestConfiguration;
  private Credential mCredential;

  /**
   * Filled on first use by getGeoprocessingTaskInfo. A null conversion result is not kept, so the
   * core is asked again.
   */
  private GeoprocessingTaskInfo mGeoprocessingTaskInfo;

  private final LoadableHelper mLoadableInner;

  private final CoreGeoprocessingTask mCoreGeoprocessingTask;

  /**
   * Constructs a geoprocessing task using the given URL.
   */
  public GeoprocessingTask(String serviceUrl) {
    // The URL goes straight to the core task. No null check is made on the Java side.
    this(new CoreGeoprocessingTask(serviceUrl));
  }

  /**
   * Creates a new <code>GeoprocessingTask</code> for internal usage if the input argument is not null.
   */
  public static GeoprocessingTask createFromInternal(CoreGeoprocessingTask coreGeoprocessingTask) {

    return (coreGeoprocessingTask != null) ? new GeoprocessingTask(coreGeoprocessingTask) : null;
  }

  /**
   * All Loadable methods delegate to mLoadableInner, which was built with the core task and the
   * request listener.
   */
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
   * Creates a ListenableFuture that loads the default parameters of the geoprocessing task.
   *
   * @return a future for the GeoprocessingParameters that will contain the default GeoprocessingParameters generated
   * in the task.
   */
  public ListenableFuture<GeoprocessingParameters> createDefaultParametersAsync() {
    // A new future is created on each call, each wrapping its own core request for default
    // parameters.
    return new CoreTaskFuture<GeoprocessingParameters>(mCoreGeoprocessingTask.createDefaultParameters()) {
      @Override
      protected GeoprocessingParameters convertResult(CoreElement coreElement) {
        // The core element is converted into a new GeoprocessingParameters wrapper when the future
        // completes.
        return GeoprocessingParameters.createFromInternal(coreElement.getGeoprocessingParameters());
      }
    };
  }

  /**
   * Creates a new geoprocessing job object with the specified parameters.
   *
   * @param parameters a GeoprocessingParameters object will be used to create the new Geoprocessing Job
   * @return a new <code>GeoprocessingJob</code>
   */

  public GeoprocessingJob createJob(GeoprocessingParameters parameters) {

    // Null is rejected because getInternal() is called on the argument next.
    Preconditions.checkNotNull(parameters, "parameters");

    // The job receives both the core parameters and the same wrapper object the caller passed in.
    return GeoprocessingJob.createFromInternal(mCoreGeoprocessingTask.createJob(parameters.getInternal()), parameters);
  }

  @Override
  public Credential getCredential() {
    return mCredential;
  }

  /**
   * Returns the GeoprocessingTaskInfo associated with this geoprocessing task.
   *
   * @return the GeoprocessingTaskInfo object that returns the Geoprocessing Task parameter information, such as names,
   * descriptions, and data types.
   */
  public GeoprocessingTaskInfo getGeoprocessingTaskInfo() {
    if (mGeoprocessingTaskInfo == null) {
      mGeoprocessingTaskInfo = GeoprocessingTaskInfo.createFromInternal(mCoreGeoprocessingTask.getGeoprocessingTaskInfo());
    }
    return mGeoprocessingTaskInfo;
  }

  @Override
  public ArcGISRuntimeException getLoadError() {
    return mLoadableInner.getLoadError();
  }

  @Override
  public LoadStatus getLoadStatus() {
    return mLoadableInner.getLoadStatus();
  }

  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  @Override
  public String getUri() {
    return mCoreGeoprocessingTask.getUri();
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

  @Override
  public void setCredential(Credential credential) {
    // Stored only on the Java side, with no check. It can be set to null.
    mCredential = credential;
  }

  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    mRequestConfiguration = requestConfiguration;
  }

  /**
   * Create a GeoprocessingTask object from a core implementation object provided for converting.
   */
  private GeoprocessingTask(CoreGeoprocessingTask coreGeoprocessingTask) {
    mCoreGeoprocessingTask = coreGeoprocessingTask;
    // LoadableHelper receives this task, the core task and the request listener, so loading
    // requests go through handleRequest.
    mLoadableInner = new LoadableHelper(this, coreGeoprocessingTask, mCoreRequestRequiredCallbackListener);
  }
}
