package com.esri.arcgisruntime.ogc.wfs;




import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.loadable.LoadableHelper;
import com.esri.arcgisruntime.impl.util.DictionaryMap;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.impl.request.RequestHandler;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreWFSService;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.security.Credential;

import java.util.Map;

/**
 * A Web Feature Service (WFS).
 */
public final class WfsService implements Loadable, RemoteResource {

  /**
   * One handler per service instance, used for every request the core service raises while
   * loading.
   */
  private final RequestHandler mRequestHandler = new RequestHandler();
  private final LoadableHelper mLoadableImpl;
  private final CoreWFSService mCoreWfsService;

  private WfsServiceInfo mWfsServiceInfo;
  private Credential mCredential;
  private RequestConfiguration mRequestConfiguration;
  private DictionaryMap<String, String> mCustomParameters;

  /**
   * @param coreWfsService the service
   */
  private WfsService(CoreWFSService coreWfsService) {
    mCoreWfsService = coreWfsService;
    // All load state and listeners live in LoadableHelper. Requests it receives are routed to
    // handleRequest so this service is given as the resource.
    mLoadableImpl = new LoadableHelper(this, mCoreWfsService, coreRequest -> handleRequest(coreRequest));
  }

  /**
   * Rejects a null or empty URL before the core service is created. It is static so it can run
   * inside this(...).
   */
  private static CoreWFSService createCoreService(String url) {
    Preconditions.checkNotEmpty(url, "url");
    return new CoreWFSService(url);
  }

  /**
   * Constructs a WfsService with the specified URL.
   *
   * @param url the URL of the WFS service
   */
  public WfsService(String url) {
    this(createCoreService(url));
  }

  /**
   * Passes this service, not the core service, as the resource for the request.
   */
  private void handleRequest(CoreRequest coreRequest) {

    mRequestHandler.handleRequest(coreRequest, this);
  }

  /**
   * A WfsService from the given CoreWfsService.
   *
   * @param coreWfsService the WFS service
   * @return A WFS Service, or null if the CoreWfsService is null
   */
  public static WfsService createFromInternal(CoreWFSService coreWfsService) {
    // Each call makes a new wrapper with its own handler, load helper, credential and request
    // configuration. Values set on one wrapper are not seen by another for the same core service.
    return coreWfsService != null ? new WfsService(coreWfsService) : null;
  }

  /**
   * Adds a doneLoading listener to this loadable.
   *
   * @param doneLoadingListener the listener to run when this loadable has finished loading
   */
  @Override
  public void addDoneLoadingListener(Runnable doneLoadingListener) {

    // This and the other Loadable methods only delegate to mLoadableImpl.
    mLoadableImpl.addDoneLoadingListener(doneLoadingListener);
  }

  /**
   * Adds a LoadStatusChangedListener to this loadable.
   *
   * @param loadStatusChangedListener the listener to be notified of load status changes
   */
  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {

    mLoadableImpl.addLoadStatusChangedListener(loadStatusChangedListener);
  }

  /**
   * Cancels the current load operation of this loadable.
   */
  @Override
  public void cancelLoad() {

    mLoadableImpl.cancelLoad();
  }

  /**
   * The credentials.
   *
   * @return if set, the credentials to be used with the service
   */
  @Override
  public Credential getCredential() {
    // Held only on this wrapper; nothing here passes it to the core service.
    return mCredential;
  }

  /**
   * The custom parameters of this service.
   *
   * @return the custom parameters of this service
   */
  public Map<String, String> getCustomParameters() {
    // The map wrapper over the core parameters is built once, so every call returns the same map
    // object.
    if (mCustomParameters == null) {
      mCustomParameters = new DictionaryMap<>(mCoreWfsService.getCustomParameters());
    }
    return mCustomParameters;
  }

  /**
   * Gets the reason that this WfsService failed to load.
   *
   * @return the reason that this WfsService failed to load
   */
  @Override
  public ArcGISRuntimeException getLoadError() {

    return mLoadableImpl.getLoadError();
  }

  /**
   * Gets the LoadStatus of this loadable.
   *
   * @return the load status
   */
  @Override
  public LoadStatus getLoadStatus() {

    return mLoadableImpl.getLoadStatus();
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
   * Gets the Wfs Service Information associated with this service.
   *
   * @return the WfsServiceInfo of this service
   */
  public WfsServiceInfo getServiceInfo() {
    // Only a non-null result is cached. A call that gets null from the core service, for example
    // before loading, will try again next time.
    if (mWfsServiceInfo == null) {
      mWfsServiceInfo = WfsServiceInfo.createFromInternal(mCoreWfsService.getServiceInfo());

    }
    return mWfsServiceInfo;
  }

  /**
   * The Uri for the service.
   *
   * @return the Uri for the service
   */
  @Override
  public String getUri() {
    return mCoreWfsService.getUri();
  }

  /**
   * Loads this loadable asynchronously.
   */
  @Override
  public void loadAsync() {

    mLoadableImpl.loadAsync();
  }

  /**
   * Removes the doneLoading listener from this loadable.
   *
   * @param doneLoadingListener the listener to be removed
   * @return true if the listener was removed successfully, otherwise false
   */
  @Override
  public boolean removeDoneLoadingListener(Runnable doneLoadingListener) {

    return mLoadableImpl.removeDoneLoadingListener(doneLoadingListener);
  }

  /**
   * Removes a LoadStatusChangedListener from this loadable.
   *
   * @param loadStatusChangedListener the listener to be removed
   * @return true if the listener was removed successfully, otherwise false
   */
  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {

    return mLoadableImpl.removeLoadStatusChangedListener(loadStatusChangedListener);
  }

  /**
   * Retries to load this loadable.
   */
  @Override
  public void retryLoadAsync() {

    mLoadableImpl.retryLoadAsync();
  }

  /**
   * The credentials.
   *
   * @param credential the credentials
   */
  @Override
  public void setCredential(Credential credential) {
    // Replaces the stored credential; nothing here forwards it to the core service.
    mCredential = credential;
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
}
