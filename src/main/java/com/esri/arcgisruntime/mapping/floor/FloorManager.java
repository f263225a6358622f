package com.esri.arcgisruntime.mapping.floor;

import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.request.RequestHandler;
import com.esri.arcgisruntime.impl.request.RequestContext;
import com.esri.arcgisruntime.impl.loadable.LoadableHelper;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.internal.jni.CoreFloorManager;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;

import java.util.List;

/**
 * Represents the floor aware map.
 *
 * @see LoadStatus
 */
public final class FloorManager implements Loadable {
    // Wrappers created by the cache are not registered with it a second time
    private static final WrapperCache.WrapperCallback<CoreFloorManager, FloorManager> WRAPPER_CALLBACK =
            manager -> new FloorManager(manager, false);
    /**
     * One shared cache per class maps core managers to wrappers. The callback builds wrappers with
     * false, so they are not registered twice.
     */
    private static final WrapperCache<CoreFloorManager, FloorManager> WRAPPER_CACHE =
            new WrapperCache<>(WRAPPER_CALLBACK);
    private final CoreFloorManager mCoreFloorManager;
    private final LoadableHelper mLoadableInner;
    /**
     * This is set by a field initializer, so it already exists when the constructor hands
     * this::handleRequest to the loadable helper.
     */
    private final RequestHandler mRequestHandler = new RequestHandler();
    private Layer mFacilityLayer;
    private Layer mLevelLayer;
    private Layer mSiteLayer;

    private FloorManager(CoreFloorManager coreFloorManager, boolean cache) {
        mCoreFloorManager = coreFloorManager;
        // The helper gets the core manager and routes its requests to handleRequest. Load status,
        // load error and all listeners live in the helper, so every Loadable method below only
        // delegates to it.
        mLoadableInner = new LoadableHelper(this, coreFloorManager, this::handleRequest);
        if (cache) {
            WRAPPER_CACHE.put(coreFloorManager, (FloorManager) this);
        }
    }

    private void handleRequest(CoreRequest coreRequest) {
        // A new request context is built for each core request. All requests go through the one
        // handler owned by this manager.
        RequestContext requestContext = new RequestContext(coreRequest.getUri(), null, null);
        mRequestHandler.handleRequest(coreRequest, requestContext);
    }

    /**
     * Creates a FloorManager wrapper for an CoreFloorManager instance.
     *
     * @param coreFloorManager internal floor manager instance to wrap.
     * @return the created floor manager.
     */
    public static FloorManager createFromInternal(CoreFloorManager coreFloorManager) {
        // Null gives null. Otherwise the cache supplies the wrapper.
        return coreFloorManager == null ? null : WRAPPER_CACHE.get(coreFloorManager);
    }

    /**
     * Adds a done loading listener which will be notified when FloorManager load operation completes.
     *
     * @param doneLoading listener to be invoked on completion of the load operation
     */
    @Override
    public void addDoneLoadingListener(Runnable doneLoading) {
        mLoadableInner.addDoneLoadingListener(doneLoading);
    }

    /**
     * Adds a listener to be notified of changes to the load status of this instance.
     *
     * @param listener the load status change listener to be added
     */
    @Override
    public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
        mLoadableInner.addLoadStatusChangedListener(listener);
    }

    /**
     * Cancel the load operation.
     */
    @Override
    public void cancelLoad() {
        mLoadableInner.cancelLoad();
    }

    /**
     * Gets the facilities managed by this object.
     *
     * @return A list of facilities in FloorManager.
     */
    public List<FloorFacility> getFacilities() {
        // Facilities, levels and sites are converted from the core on every call rather than
        // stored, unlike the three layers.
        return IdListParser.toList(mCoreFloorManager.getFacilities());
    }

    /**
     * Returns the layer which provides the facility features.
     *
     * @return layer with the facility features.
     */
    public Layer getFacilityLayer() {
        if (mFacilityLayer == null) {
            // The layer wrapper is created on first use and reused after that. A null result from
            // the core is retried on the next call.
            mFacilityLayer = CoreConverter.createLayer(mCoreFloorManager.getFacilityLayer());
        }
        return mFacilityLayer;
    }

    /**
     * Returns the native wrapped CoreFloorManager represented by this FloorManager.
     *
     * @return native floor manager
     */
    public CoreFloorManager getInternal() {
        return mCoreFloorManager;
    }

    /**
     * Returns the layer which provides the level features.
     *
     * @return layer with the level features.
     */
    public Layer getLevelLayer() {
        if (mLevelLayer == null) {
            // This uses the same lazy conversion as the facility layer: the first non-null result
            // is kept and reused.
            mLevelLayer = CoreConverter.createLayer(mCoreFloorManager.getLevelLayer());
        }
        return mLevelLayer;
    }

    /**
     * Returns the level definitions available in this FloorManager.
     *
     * @return list of floor levels.
     */
    public List<FloorLevel> getLevels() {
        return IdListParser.toList(mCoreFloorManager.getLevels());
    }

    /**
     * Returns the error of the load operation.
     *
     * @return error Error object
     */
    @Override
    public ArcGISRuntimeException getLoadError() {
        return mLoadableInner.getLoadError();
    }

    /**
     * Returns the current load status.
     *
     * @return load status enumeration value
     */
    @Override
    public LoadStatus getLoadStatus() {
        return mLoadableInner.getLoadStatus();
    }

    /**
     * Returns the layer which provides the site features.
     *
     * @return layer with the site features.
     */
    public Layer getSiteLayer() {
        if (mSiteLayer == null) {
            // This is cached the same way as the facility and level layers.
            mSiteLayer = CoreConverter.createLayer(mCoreFloorManager.getSiteLayer());
        }
        return mSiteLayer;
    }

    /**
     * Gets the sites managed by this object.
     *
     * @return A list of sites in FloorManager.
     */
    public List<FloorSite> getSites() {
        return IdListParser.toList(mCoreFloorManager.getSites());
    }

    /**
     * Starts the load operation.
     */
    @Override
    public void loadAsync() {
        mLoadableInner.loadAsync();
    }

    /**
     * Removes the existing doneLoading listener from the list of listeners.
     *
     * @param doneLoading listener to be removed
     * @return true if removed successfully, false otherwise.
     */
    @Override
    public boolean removeDoneLoadingListener(Runnable doneLoading) {
        return mLoadableInner.removeDoneLoadingListener(doneLoading);
    }

    /**
     * Removes an existing load status listener from the list of listeners.
     *
     * @param listener of load status changed listener type to be removed
     * @return true if the listener has been successfully removed, false otherwise.
     */
    @Override
    public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
        return mLoadableInner.removeLoadStatusChangedListener(listener);
    }

    /**
     * Retries the load operation.
     */
    @Override
    public void retryLoadAsync() {
        mLoadableInner.retryLoadAsync();
    }
}
