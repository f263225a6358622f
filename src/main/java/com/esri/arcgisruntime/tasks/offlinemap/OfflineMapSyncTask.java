package com.esri.arcgisruntime.tasks.offlinemap;




import com.esri.arcgisruntime.impl.loadable.LoadableHelper;
import com.esri.arcgisruntime.impl.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.impl.request.RequestHandler;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreArrayObservable;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreOfflineMapSyncTask;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.ElementAddedListener;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.security.Credential;

import java.util.ArrayList;

/**
 * Represents a task capable of synchronizing features and/or tables for an offline map. {@link OfflineMapSyncParameters}
 * configure the direction of the sync and whether to roll back in case of error.
 */
public final class OfflineMapSyncTask implements Loadable, RemoteResource {

  /**
   * Credential and request configuration are held only on the Java side. They are pushed to each
   * job created by syncOfflineMap and to the portal of each portal item the core adds.
   */
  private final CoreOfflineMapSyncTask mCoreOfflineMapSyncTask;

  private final LoadableHelper mLoadableInner;

  private final RequestHandler mRequestHandler;

  private Credential mCredential;

  private RequestConfiguration mRequestConfiguration;

  private ArcGISMap mMap;

  private final ArrayList<PortalItem> mPortalItems;

  /**
   * The listener is held in a field so the instance registered with the core observable lives as
   * long as the task.
   */
  private final ElementAddedListener mCorePortalItemAddedCallbackListener =
      (index, coreElement) -> onPortalItemAdded(coreElement);

  /**
   * Filled on the first call to getUpdateCapabilities and returned unchanged afterwards.
   */
  private OfflineMapUpdateCapabilities mOfflineMapUpdateCapabilities;

  /**
   * Creates a new OfflineMapSyncTask with the given ArcGISMap.
   *
   * @param map the map
   */
  public OfflineMapSyncTask(final ArcGISMap map) {
    // The call to this() must come first, so the null check on the map runs inside
    // createCoreOfflineMapSyncTask. The map is stored afterwards, so getMap returns the caller's
    // instance instead of a new wrapper.
    this(createCoreOfflineMapSyncTask(map));
    mMap = map;
  }

  /**
   * Dispatches a CoreRequest object to the request handler.
   *
   * @param coreRequest CoreRequest object
   */
  private void dispatchRequest(final CoreRequest coreRequest) {
    // Passes this task along with the request to the handler.
    mRequestHandler.handleRequest(coreRequest, this);
  }

  /**
   * Returns a new OfflineMapSyncTask object from a CoreOfflineMapSyncTask.
   *
   * @param coreOfflineMapSyncTask object from which to create an OfflineMapSyncTask object
   * @return new OfflineMapSyncTask object, or null if the internal object is null
   */
  public static OfflineMapSyncTask createFromInternal(CoreOfflineMapSyncTask coreOfflineMapSyncTask) {
    // Null in gives null out. A task wrapped this way has no map stored; getMap fetches and wraps
    // it from the core on first use.
    return coreOfflineMapSyncTask != null ? new OfflineMapSyncTask(coreOfflineMapSyncTask) : null;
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
   * Checks for updates to this offline map.
   *
   * @return a Future from which to get the result of the check
   */
  public ListenableFuture<OfflineMapUpdatesInfo> checkForUpdatesAsync() {
    // Each call starts a new core check; the result is converted only when the core operation
    // completes.
    return new CoreTaskFuture<OfflineMapUpdatesInfo>(mCoreOfflineMapSyncTask.checkForUpdates()) {

      @Override
      protected OfflineMapUpdatesInfo convertResult(CoreElement coreResult) {
        return OfflineMapUpdatesInfo.createFromInternal(coreResult.getOfflineMapUpdatesInfo());
      }
    };
  }

  /**
   * Creates a default set of parameters for an OfflineMapSyncJob.
   *
   * @return future to get a new instance of OfflineMapSyncParameters
   */
  public ListenableFuture<OfflineMapSyncParameters> createDefaultOfflineMapSyncParametersAsync() {

    // The parameters come back as a wrapper around the core object the core created; they are not
    // built on the Java side.
    return new CoreTaskFuture<OfflineMapSyncParameters>(mCoreOfflineMapSyncTask.createDefaultOfflineMapSyncParameters()) {

      @Override
      protected OfflineMapSyncParameters convertResult(CoreElement coreElement) {

        return OfflineMapSyncParameters.createFromInternal(coreElement.getOfflineMapSyncParameters());
      }
    };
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
   * Returns the map being synchronized.
   *
   * @return the map
   */
  public ArcGISMap getMap() {

    // Set by the public constructor. It is null only for tasks wrapped from a core instance; in
    // that case the core map is wrapped once and then reused.
    if (mMap == null) {
      mMap = ArcGISMap.createFromInternal(mCoreOfflineMapSyncTask.getMap());
    }
    return mMap;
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
   * Gets the update capabilities of the offline map represented by this offline sync task.
   *
   * @return the offline map update capabilities
   * @see #loadAsync()
   * @see #addDoneLoadingListener(Runnable)
   */
  public OfflineMapUpdateCapabilities getUpdateCapabilities() {

    // The first result is cached and returned on every later call.
    if (mOfflineMapUpdateCapabilities == null) {
      mOfflineMapUpdateCapabilities = OfflineMapUpdateCapabilities.createFromInternal(
          mCoreOfflineMapSyncTask.getUpdateCapabilities());
    }
    return mOfflineMapUpdateCapabilities;
  }

  /**
   * Not supported by this task.
   *
   * @throws UnsupportedOperationException always
   */
  @Override
  public String getUri() {
    // This always throws, so generic RemoteResource code must not call getUri on this task.
    throw new UnsupportedOperationException("Not implemented");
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
   * Creates a job that synchronizes the offline map defined by the sync task.
   *
   * @param syncParameters the synchronization parameters
   * @return the sync job, carrying this task's credential and request configuration
   */
  public OfflineMapSyncJob syncOfflineMap(final OfflineMapSyncParameters syncParameters) {

    // Null parameters fail here, before the core is asked to create a job.
    Preconditions.checkNotNull(syncParameters, "parameters");
    final OfflineMapSyncJob syncJob = OfflineMapSyncJob.createFromInternal(
        mCoreOfflineMapSyncTask.syncOfflineMap(syncParameters.getInternal()));
    // createFromInternal yields null for a null core job, so settings are applied only to a real
    // job. They are copied at creation; later changes on the task do not reach a job already
    // returned.
    if (syncJob != null) {
      syncJob.setCredential(mCredential);
      syncJob.setRequestConfiguration(mRequestConfiguration);
    }
    return syncJob;
  }

  /**
   * Private constructor that takes required core instances and sets up internal request dispatching.
   *
   * @param coreOfflineMapSyncTask the core offline map sync task backing this object
   */
  private OfflineMapSyncTask(CoreOfflineMapSyncTask coreOfflineMapSyncTask) {

    // The request handler is assigned before the loadable helper receives dispatchRequest. Any
    // request dispatched while the helper is set up therefore finds a handler.
    mRequestHandler = new RequestHandler();
    mPortalItems = new ArrayList<>();

    mCoreOfflineMapSyncTask = coreOfflineMapSyncTask;
    mLoadableInner = new LoadableHelper(this, coreOfflineMapSyncTask,
        this::dispatchRequest);

    final CoreArrayObservable portalItemsObservable = coreOfflineMapSyncTask.getPortalItems();
    // The constructor requires the core portal item array to be empty before the listener is
    // attached. It fails fast instead of continuing when items are already present.
    if (!portalItemsObservable.isEmpty()) {
      throw new IllegalStateException("Internal error: OfflineMapSyncTask constructor "
          + "expected array of portal items to be empty");
    }
    portalItemsObservable.setElementAddedListener(mCorePortalItemAddedCallbackListener);
  }

  /**
   * Creates a new core OfflineMapSyncTask from an ArcGISMap.
   *
   * @param map the map
   * @return the new core OfflineMapSyncTask
   */
  private static CoreOfflineMapSyncTask createCoreOfflineMapSyncTask(final ArcGISMap map) {

    // Null is rejected before the core task is built, because map.getInternal() would otherwise be
    // called on null.
    Preconditions.checkNotNull(map, "map");
    return new CoreOfflineMapSyncTask(map.getInternal());
  }

  /**
   * Invoked when a new core portal item is added to the internal array; converts it to a PortalItem, keeps it and
   * applies this task's request configuration and credential to its portal.
   *
   * @param coreElement the CorePortalItem
   */
  private void onPortalItemAdded(CoreElement coreElement) {
    final PortalItem portalItem = ArrayConverter.fromCoreElement(coreElement);

    // Additions to the list are made while holding the list's own lock.
    synchronized (mPortalItems) {
      mPortalItems.add(portalItem);
    }

    // Uses the task's configuration and credential as they stand when the item is added.
    final Portal portal = portalItem.getPortal();
    // The request configuration is applied even when it is null.
    portal.setRequestConfiguration(mRequestConfiguration);
    // A credential is set only when the task has one, so a portal's existing credential is kept
    // when the task has none.
    if (mCredential != null) {
      portal.setCredential(mCredential);
    }
  }

}
