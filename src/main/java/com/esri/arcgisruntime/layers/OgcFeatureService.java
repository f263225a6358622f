package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.impl.request.RequestContext;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.impl.loadable.LoadableHelper;
import com.esri.arcgisruntime.impl.request.RequestHandler;
import com.esri.arcgisruntime.impl.util.DictionaryMap;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreDictionary;
import com.esri.arcgisruntime.internal.jni.CoreOGCFeatureService;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;

import java.util.Map;

/**
 * An OgcFeatureService represents an OGC feature service resource, loaded from a URL.
 */
public final class OgcFeatureService implements Loadable {

  /**
   * This class is not a Layer, so it owns its own load helper and request handler instead of
   * inheriting them.
   */
  private final CoreOGCFeatureService mCoreOGCFeatureService;

  private OgcFeatureServiceInfo mOgcFeatureServiceInfo;
  private CustomParameterMap mCustomParameters;
  private LoadableHelper mLoadableInner;
  private final RequestHandler mRequestHandler = new RequestHandler();

  /**
   * Constructs an OGC Feature Service using the provided URL.
   *
   * @param url to an OGC feature service resource
   */
  public OgcFeatureService(String url) {
    this(createCoreFromUrl(url));
  }

  private static CoreOGCFeatureService createCoreFromUrl(String url) {

    // An empty or null URL is rejected before any core object is created.
    Preconditions.checkNotEmpty(url, "url");

    return new CoreOGCFeatureService(url);
  }

  private OgcFeatureService(
      CoreOGCFeatureService coreOGCFeatureService) {

    mCoreOGCFeatureService = coreOGCFeatureService;
    // The helper sends each load request to handleRequest. The lambda reads mRequestHandler at
    // call time, after construction.
    mLoadableInner = new LoadableHelper(this, coreOGCFeatureService, coreRequest -> {
      handleRequest(coreRequest);
    });
  }

  private void handleRequest(CoreRequest coreRequest) {
    // The context carries only the request URI. The service sends no credential of its own.
    mRequestHandler.handleRequest(coreRequest, new RequestContext(coreRequest.getUri(), null, null));
  }

  /**
   * Null maps to null. Each call builds a new wrapper with its own load helper, so two calls with
   * one core object give distinct instances.
   */
  public static OgcFeatureService createFromInternal(
      CoreOGCFeatureService coreOGCFeatureService) {

    if (coreOGCFeatureService == null) {
      return null;
    }

    return new OgcFeatureService(coreOGCFeatureService);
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
   * Gets the custom parameters of this service.
   *
   * @return a map of custom parameters
   */
  public Map<String, String> getCustomParameters() {
    // The map is built once over the core dictionary, and the same instance is returned on every
    // call. Entries put through it go into that dictionary.
    if (mCustomParameters == null) {
      mCustomParameters = new CustomParameterMap(mCoreOGCFeatureService.getCustomParameters());
    }
    return mCustomParameters;
  }

  public CoreOGCFeatureService getInternal() {
    return mCoreOGCFeatureService;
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
   * Gets the OgcFeatureServiceInfo which contains information about the OGC feature service.
   *
   * @return a OgcFeatureServiceInfo which containing the service information
   */
  public OgcFeatureServiceInfo getServiceInfo() {
    // The info is wrapped on first call and kept. While it wraps to null, each call asks the core
    // object again.
    if (mOgcFeatureServiceInfo == null) {
      mOgcFeatureServiceInfo =
          OgcFeatureServiceInfo.createFromInternal(mCoreOGCFeatureService.getServiceInfo());
    }
    return mOgcFeatureServiceInfo;
  }

  /**
   * Gets the URL of the OGC feature service resource used to load the OGC feature service from.
   */
  public String getUrl() {
    return mCoreOGCFeatureService.getUrl();
  }

  @Override
  public void loadAsync() {
    mLoadableInner.loadAsync();
  }

  @Override
  public boolean removeDoneLoadingListener(Runnable doneLoadingListener) {
    return mLoadableInner.removeDoneLoadingListener(doneLoadingListener);
  }

  @Override
  public boolean removeLoadStatusChangedListener(
      LoadStatusChangedListener loadStatusChangedListener) {
    return mLoadableInner.removeLoadStatusChangedListener(loadStatusChangedListener);
  }

  @Override
  public void retryLoadAsync() {
    mLoadableInner.retryLoadAsync();
  }

  // map backed by the core dictionary that rejects empty keys
  private static final class CustomParameterMap extends DictionaryMap<String, String> {
    public CustomParameterMap(CoreDictionary coreDictionary) {
      super(coreDictionary);
    }

    @Override
    public String put(String key, String value) {
      // Only put checks the key, rejecting an empty or null key. Values are passed through
      // unchecked.
      Preconditions.checkNotEmpty(key, "key");
      return super.put(key, value);
    }
  }
}
