/*
 * Adapts a native route task to the public Loadable and RemoteResource APIs. The private
 * constructor builds a LoadableHelper and an ApiKeyResourceImpl over one CoreRouteTask. It gives
 * the helper a listener that passes each native request to a RequestHandler together with this
 * object, which carries the task's URI, credential and request configuration. Creating parameters
 * and solving each start a native asynchronous call and wrap it in a CoreTaskFuture. That future's
 * convertResult override turns the returned core element into the public type. All load-state
 * methods forward to the helper unchanged.
 */
package com.esri.arcgisruntime.internal.tasks.networkanalysis;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.FeatureCollection;
import com.esri.arcgisruntime.data.TransportationNetworkDataset;
import com.esri.arcgisruntime.impl.apikey.ApiKeyResourceImpl;
import com.esri.arcgisruntime.impl.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.impl.loadable.LoadableHelper;
import com.esri.arcgisruntime.impl.request.RequestHandler;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreResourceProvider;
import com.esri.arcgisruntime.internal.jni.CoreRouteTask;
import com.esri.arcgisruntime.internal.jni.RequestRequiredListener;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.tasks.networkanalysis.RouteParameters;
import com.esri.arcgisruntime.tasks.networkanalysis.RouteResult;
import com.esri.arcgisruntime.tasks.networkanalysis.RouteTaskInfo;

/**
 * The implementation of RouteTask over its core route task: loading, requests (with the task's credential
 * and configuration), parameters and solving.
 */
public final class RouteTaskImpl implements Loadable, RemoteResource {

  /**
   * Every operation and both helpers act on this one native instance, so loading, API keys and
   * solving all share the same native state.
   */
  private final CoreRouteTask mCoreRouteTask;
  /**
   * Null when the task was built from a local network dataset, so getUri then returns null.
   */
  private final String mUri;
  /**
   * Set by a field initializer, so it already exists when the private constructor builds the
   * request listener that uses it.
   */
  private final RequestHandler mRequestHandler = new RequestHandler();
  private final ApiKeyResourceImpl mApiKeyResource;
  private final LoadableHelper mLoadableHelper;
  /**
   * volatile, so a value set on one thread is visible to any other thread that later reads it
   * through the getters.
   */
  private volatile Credential mCredential;
  private volatile RequestConfiguration mRequestConfiguration;

  /**
   * Builds the native task from the URI and keeps the same string for getUri.
   */
  public RouteTaskImpl(String uri) {
    this(new CoreRouteTask(uri), uri);
  }

  /**
   * Chains to the URI constructor first because mApiKeyResource only exists once the private
   * constructor has run; setApiKey then stores the key on that resource.
   */
  public RouteTaskImpl(String uri, String apiKey) {
    this(uri);
    setApiKey(apiKey);
  }

  public RouteTaskImpl(TransportationNetworkDataset network) {
    // network must be non-null, since getInternal is called on it before the native task is built.
    this(new CoreRouteTask(network.getInternal()), null);
  }

  private RouteTaskImpl(CoreRouteTask coreRouteTask, String uri) {
    mCoreRouteTask = coreRouteTask;
    mUri = uri;
    mApiKeyResource = new ApiKeyResourceImpl(coreRouteTask);
    // The listener receives each request the native task raises and passes this object along, so
    // the handler works with this task's RemoteResource values.
    mLoadableHelper = new LoadableHelper(this, coreRouteTask, new RequestRequiredListener() {
      @Override
      public void handle(CoreRequest request) {
        mRequestHandler.handleRequest(request, RouteTaskImpl.this);
      }
    });
  }

  /**
   * Sets the provider of the localized texts of directions.
   */
  public void a(CoreResourceProvider resourceProvider) {
    // Forwarded straight to the native task; nothing is kept on the Java side.
    mCoreRouteTask.setResourceProvider(resourceProvider);
  }

  /**
   * The core route task.
   */
  public CoreRouteTask b() {
    return mCoreRouteTask;
  }

  /**
   * Default route parameters of the service.
   */
  public ListenableFuture<RouteParameters> a() {
    // The native call starts as soon as this method runs; convertResult then takes the route
    // parameters element out of the core element and wraps it, and the template and portal-item
    // overloads below follow the same pattern.
    return new CoreTaskFuture<RouteParameters>(mCoreRouteTask.createDefaultParameters()) {
      @Override
      protected RouteParameters convertResult(CoreElement coreElement) {
        return RouteParameters.createFromInternal(coreElement.getRouteParameters());
      }
    };
  }

  /**
   * Route parameters from a route template feature collection.
   */
  public ListenableFuture<RouteParameters> a(FeatureCollection template) {
    // template must be non-null: getInternal is called on it before the future exists, so a null
    // argument throws NullPointerException here instead of failing the future.
    return new CoreTaskFuture<RouteParameters>(mCoreRouteTask.createParameters(template.getInternal())) {
      @Override
      protected RouteParameters convertResult(CoreElement coreElement) {
        return RouteParameters.createFromInternal(coreElement.getRouteParameters());
      }
    };
  }

  /**
   * Route parameters from a route portal item.
   */
  public ListenableFuture<RouteParameters> a(PortalItem routeItem) {
    return new CoreTaskFuture<RouteParameters>(mCoreRouteTask.createParameters(routeItem.getInternal())) {
      @Override
      protected RouteParameters convertResult(CoreElement coreElement) {
        return RouteParameters.createFromInternal(coreElement.getRouteParameters());
      }
    };
  }

  /**
   * Solves the route.
   */
  public ListenableFuture<RouteResult> a(RouteParameters routeParameters) {
    // Same pattern as parameter creation; only the conversion differs, turning the core element's
    // route result into a RouteResult, and routeParameters must be non-null.
    return new CoreTaskFuture<RouteResult>(mCoreRouteTask.solveRoute(routeParameters.getInternal())) {
      @Override
      protected RouteResult convertResult(CoreElement coreElement) {
        return RouteResult.createFromInternal(coreElement.getRouteResult());
      }
    };
  }

  /**
   * A route result rebuilt from a stored route feature collection.
   */
  public static ListenableFuture<RouteResult> b(FeatureCollection featureCollection) {
    // Static, so it runs without a task instance, and no task's load state, credential or request
    // configuration takes part.
    return new CoreTaskFuture<RouteResult>(CoreRouteTask.createRouteResult(featureCollection.getInternal())) {
      @Override
      protected RouteResult convertResult(CoreElement coreElement) {
        return RouteResult.createFromInternal(coreElement.getRouteResult());
      }
    };
  }

  /**
   * A route result rebuilt from a stored route portal item.
   */
  public static ListenableFuture<RouteResult> b(PortalItem routeResultItem) {
    return new CoreTaskFuture<RouteResult>(CoreRouteTask.createRouteResult(routeResultItem.getInternal())) {
      @Override
      protected RouteResult convertResult(CoreElement coreElement) {
        return RouteResult.createFromInternal(coreElement.getRouteResult());
      }
    };
  }

  /**
   * The service description (after loading).
   */
  public RouteTaskInfo d() {
    // Reads the native info on every call; this class caches nothing.
    return RouteTaskInfo.createFromInternal(mCoreRouteTask.getRouteTaskInfo());
  }

  /**
   * The local network dataset the task routes on, or null for a service.
   */
  public TransportationNetworkDataset e() {
    // Built from the native task's dataset on every call, so no dataset is stored in this class.
    return TransportationNetworkDataset.createFromInternal(mCoreRouteTask.getTransportationNetworkDataset());
  }

  /**
   * The key is held by mApiKeyResource over the native task, not in a field of this class.
   */
  public String getApiKey() {
    return mApiKeyResource.getApiKey();
  }

  public void setApiKey(String apiKey) {
    mApiKeyResource.setApiKey(apiKey);
  }

  @Override
  public String getUri() {
    return mUri;
  }

  @Override
  public Credential getCredential() {
    return mCredential;
  }

  @Override
  public void setCredential(Credential credential) {
    mCredential = credential;
  }

  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    mRequestConfiguration = requestConfiguration;
  }

  /**
   * Every Loadable member forwards to mLoadableHelper, which keeps the status, the error and the
   * listeners.
   */
  @Override
  public LoadStatus getLoadStatus() {
    return mLoadableHelper.getLoadStatus();
  }

  @Override
  public ArcGISRuntimeException getLoadError() {
    return mLoadableHelper.getLoadError();
  }

  @Override
  public void loadAsync() {
    mLoadableHelper.loadAsync();
  }

  @Override
  public void retryLoadAsync() {
    mLoadableHelper.retryLoadAsync();
  }

  @Override
  public void cancelLoad() {
    mLoadableHelper.cancelLoad();
  }

  @Override
  public void addDoneLoadingListener(Runnable listener) {
    mLoadableHelper.addDoneLoadingListener(listener);
  }

  @Override
  public boolean removeDoneLoadingListener(Runnable listener) {
    return mLoadableHelper.removeDoneLoadingListener(listener);
  }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    mLoadableHelper.addLoadStatusChangedListener(listener);
  }

  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
    return mLoadableHelper.removeLoadStatusChangedListener(listener);
  }
}
