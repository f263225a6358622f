/*
 * Wraps a native elevation source as a loadable remote object for use in a scene. Every loading
 * call goes to a LoadableHelper bound to the native peer. When the native side needs a request
 * served, it calls back into the abstract handleRequest, which each subclass implements. Name and
 * enabled state live on the native peer and are read and written through it, while credential and
 * request configuration are kept only in fields on this object.
 */
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.impl.loadable.LoadableHelper;
import com.esri.arcgisruntime.internal.jni.CoreElevationSource;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.security.Credential;

/**
 * A source of elevation data.
 */
public abstract class ElevationSource implements Loadable, RemoteResource {

    // Member Variables
    // ** Keep ordered alphabetically **
    private final CoreElevationSource mCoreElevationSource;
    /**
     * Holds the load status, load error and listeners; each Loadable method here delegates to it.
     */
    private final LoadableHelper mLoadableInner;

    // remote resource variables
    private Credential mCredential;
    private RequestConfiguration mRequestConfiguration;

    protected ElevationSource(CoreElevationSource coreElevationSource) {
        mCoreElevationSource = coreElevationSource;
        // The lambda routes each native request-required event to the subclass's handleRequest.
        // ArcGISTiledElevationSource answers by passing the request and itself, as the
        // RemoteResource, to its RequestHandler.
        mLoadableInner = new LoadableHelper(this, coreElevationSource, request -> handleRequest(request));
    }

    // handle the provided request, CoreRequest, using the current context
    abstract void handleRequest(CoreRequest request);

    @Override
    public void addDoneLoadingListener(Runnable callback) {
        mLoadableInner.addDoneLoadingListener(callback);
    }

    @Override
    public void addLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
        mLoadableInner.addLoadStatusChangedListener(loadStatusChangedListener);
    }

    @Override
    public void cancelLoad() {
        mLoadableInner.cancelLoad();
    }

    @Override
    public Credential getCredential() {
        return mCredential;
    }

    /**
     * Returns the same native peer that was passed to the constructor.
     */
    public CoreElevationSource getInternal() {
        return mCoreElevationSource;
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
     * Read from the native peer on every call, so a name set through setName is returned here.
     */
    public String getName() {
        return mCoreElevationSource.getName();
    }

    @Override
    public RequestConfiguration getRequestConfiguration() {
        return mRequestConfiguration;
    }

    /**
     * Gets whether or not the elevation source is enabled.
     */
    public boolean isEnabled() {
        // Queried from the native peer each time rather than cached on this object.
        return mCoreElevationSource.isEnabled();
    }

    @Override
    public void loadAsync() {
        mLoadableInner.loadAsync();
    }

    @Override
    public boolean removeDoneLoadingListener(Runnable listener) {
        return mLoadableInner.removeDoneLoadingListener(listener);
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
        // Kept only on this object; the native peer is not given the credential here.
        mCredential = credential;
    }

    /**
     * Sets whether or not the elevation source is enabled.
     *
     * @param enabled true to enable the elevation source
     */
    public void setEnabled(boolean enabled) {
        mCoreElevationSource.setEnabled(enabled);
    }

    public void setName(String name) {
        mCoreElevationSource.setName(name);
    }

    @Override
    public void setRequestConfiguration(RequestConfiguration configuration) {
        // Like the credential, this value is stored only in this field and not passed to the
        // native peer.
        mRequestConfiguration = configuration;
    }

}
