/*
 * Shared base of the picture symbols and symbol layers, holding one core picture plus the URI,
 * credential and configuration used to fetch its image. A LoadableHelper owns all load state.
 * Whenever the core needs network data while loading, its listener hands the core request to this
 * object's RequestHandler with this object as the remote resource. The Loadable methods only
 * forward to that helper.
 */
package com.esri.arcgisruntime.impl.symbology;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.impl.loadable.LoadableHelper;
import com.esri.arcgisruntime.impl.request.RequestHandler;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.RequestRequiredListener;
import com.esri.arcgisruntime.internal.jni.Task2;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.security.Credential;

/**
 * The part shared by the picture symbols and symbol layers: a core picture that loads its image from a URL
 * (its requests answered with this resource's credential and configuration) or holds it already.
 */
abstract class PictureImpl implements Loadable, RemoteResource {

  /**
   * Typed as the common core type; subclasses cast it back through getCorePicture.
   */
  private final Task2 mCorePicture;
  /**
   * Null for pictures wrapped around an existing core object or built from image bytes.
   */
  private final String mUri;
  /**
   * RequestHandler keeps no state, so one per picture only groups the calls.
   */
  private final RequestHandler mRequestHandler = new RequestHandler();
  private final LoadableHelper mLoadableHelper;
  /**
   * Volatile because a setter may run on one thread while the request listener reads the value on
   * another; the read happens when a request is raised, not when the picture was made.
   */
  private volatile Credential mCredential;
  private volatile RequestConfiguration mRequestConfiguration;

  PictureImpl(Task2 corePicture, String uri, RequestConfiguration requestConfiguration) {
    mCorePicture = corePicture;
    mUri = uri;
    mRequestConfiguration = requestConfiguration;
    // Runs before subclass fields such as mCoreSymbol are set, since subclasses assign them only
    // after super returns; the listener reads only this base's URI, credential and configuration.
    mLoadableHelper = new LoadableHelper(this, corePicture, new RequestRequiredListener() {
      @Override
      public void handle(CoreRequest request) {
        mRequestHandler.handleRequest(request, PictureImpl.this);
      }
    });
  }

  Task2 getCorePicture() {
    return mCorePicture;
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
