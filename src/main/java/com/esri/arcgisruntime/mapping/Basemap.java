package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.impl.request.RequestContext;
import com.esri.arcgisruntime.ApiKeyResource;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.impl.apikey.ApiKeyResourceImpl;
import com.esri.arcgisruntime.impl.loadable.LoadableHelper;
import com.esri.arcgisruntime.impl.request.RequestHandler;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.DictionaryMap;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreBasemap;
import com.esri.arcgisruntime.internal.jni.CoreItem;
import com.esri.arcgisruntime.internal.jni.CorePortalItem;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.RequestRequiredListener;
import com.esri.arcgisruntime.io.JsonSerializable;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.security.Credential;

import java.util.Collections;
import java.util.Map;

/**
 * A {@link Basemap} contains a collection of base layers and a collection of reference layers.
 * <p>
 * Basemaps conform to the Loadable pattern; load this object, using {@link #loadAsync()}.
 */
public final class Basemap implements Loadable, JsonSerializable, RemoteResource, ApiKeyResource {

    private final LayerList mReferenceLayers;
    private final LayerList mBaseLayers;

    private Item mItem;
    private Map<String, Object> mUnknownJson, mUnsupportedJson;

    // Loadable delegate
    private final LoadableHelper mLoadableInner;
    private final RequestHandler mRequestHandler = new RequestHandler();
    private final ApiKeyResourceImpl mApiKeyResourceImpl;
    private Credential mCredential;
    private RequestConfiguration mRequestConfiguration;

    private final CoreBasemap mCoreBasemap;

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * private constructor hands it to LoadableHelper.
     */
    private final RequestRequiredListener mCoreRequestRequiredCallbackListener = new RequestRequiredListener() {

        @Override public void handle(CoreRequest coreRequest) {
            onRequestRequired(coreRequest);
        }
    };

    /**
     * The types of basemap available out of the box.
     */
    public enum Type {

        DARK_GRAY_CANVAS_VECTOR,

        IMAGERY,

        IMAGERY_WITH_LABELS,

        IMAGERY_WITH_LABELS_VECTOR,

        LIGHT_GRAY_CANVAS,

        LIGHT_GRAY_CANVAS_VECTOR,

        NATIONAL_GEOGRAPHIC,

        NAVIGATION_VECTOR,

        OCEANS,

        OPEN_STREET_MAP,

        STREETS,

        STREETS_NIGHT_VECTOR,

        STREETS_WITH_RELIEF_VECTOR,

        STREETS_VECTOR,

        TOPOGRAPHIC,

        TERRAIN_WITH_LABELS,

        TERRAIN_WITH_LABELS_VECTOR,

        TOPOGRAPHIC_VECTOR,
    }

    /**
     * Creates an instance with no layers.
     */
    public Basemap() {

        this(new CoreBasemap());
    }

    /**
     * Creates an instance with a single base layer.
     *
     * @param layer the layer to set as basemap
     */
    public Basemap(Layer layer) {

        this(new CoreBasemap());

        // A null layer is ignored and gives an empty basemap instead of an error.
        if (layer != null) {
            mBaseLayers.add(layer);
        }

    }

    /**
     * Creates a new basemap with the given {@code baseLayers} and {@code referenceLayers}. A null may be
     * passed to either parameter if layers are only desired in one of the two groups.
     *
     * @param baseLayers      Iterable of layers to insert into the base layers list.
     * @param referenceLayers Iterable of layers to insert into the reference layers list.
     */
    public Basemap(Iterable<Layer> baseLayers, Iterable<Layer> referenceLayers) {

        this(new CoreBasemap());

        // Either iterable may be null. That group is then left empty.
        if (baseLayers != null) {
            for (Layer layer : baseLayers) {
                mBaseLayers.add(layer);
            }
        }

        if (referenceLayers != null) {
            for (Layer layer : referenceLayers) {
                mReferenceLayers.add(layer);
            }
        }
    }

    /**
     * Creates a basemap from a {@link PortalItem} instance.
     *
     * @param portalItem the portal item type to construct the basemap from
     */
    public Basemap(PortalItem portalItem) {

        this(createCoreFromPortalItem(portalItem));

        // Cached so that getItem returns this same PortalItem. onRequestRequired can then fall
        // back to its portal's credential and request configuration.
        mItem = portalItem;
    }

    /**
     * Creates a basemap from a URL to a web map.
     *
     * @param webMapUrl the URL to the web map used to create the basemap
     * @throws IllegalArgumentException if the URL does not refer to a portal item
     */
    public Basemap(String webMapUrl) {

        this(createCoreFromUrl(webMapUrl));

        // The item is read from the peer right after it is built. A missing item (instanceof is
        // false for null) or a non-portal item throws, even though the peer already exists.
        CoreItem coreItem = mCoreBasemap.getItem();

        if (coreItem instanceof CorePortalItem) {

            mItem = PortalItem.createFromInternal((CorePortalItem) coreItem);

        } else {

            throw new IllegalArgumentException("Unable to instantiate Basemap from this webMapUrl");
        }

    }

    /**
     * Creates a basemap from a {@link BasemapStyle} enum.
     *
     * @param basemapStyle the basemap style enum
     */
    public Basemap(BasemapStyle basemapStyle) {

        this(createCoreFromStyle(basemapStyle));
    }

    private static CoreBasemap createCoreFromPortalItem(PortalItem portalItem) {
        Preconditions.checkNotNull(portalItem, "portalItem");
        return new CoreBasemap(portalItem.getInternal());
    }

    private static CoreBasemap createCoreFromUrl(String webMapUrl) {
        Preconditions.checkNotEmpty(webMapUrl, "webMapUrl");
        return new CoreBasemap(webMapUrl);
    }

    private static CoreBasemap createCoreFromStyle(BasemapStyle basemapStyle) {
        Preconditions.checkNotNull(basemapStyle, "basemapStyle");
        return new CoreBasemap(CoreConverter.convertBasemapStyle(basemapStyle));
    }

    /**
     * Creates an instance of basemap with LightGrayCanvas.
     *
     * @return basemap with style LightGrayCanvas
     */
    public static Basemap createLightGrayCanvas() {

        return wrapCore(CoreBasemap.createLightGrayCanvas());
    }

    /**
     * Creates an instance of basemap with LightGrayCanvasVector.
     *
     * @return basemap with style LightGrayCanvasVector
     */
    public static Basemap createLightGrayCanvasVector() {

        return wrapCore(CoreBasemap.createLightGrayCanvasVector());
    }

    /**
     * Creates an instance of basemap with DarkGrayCanvasVector.
     *
     * @return basemap with style DarkGrayCanvasVector
     */
    public static Basemap createDarkGrayCanvasVector() {

        return wrapCore(CoreBasemap.createDarkGrayCanvasVector());
    }

    /**
     * Creates an instance of basemap with Imagery.
     *
     * @return basemap with style Imagery
     */
    public static Basemap createImagery() {

        return wrapCore(CoreBasemap.createImagery());
    }

    /**
     * Creates an instance of basemap with ImageryWithLabels.
     *
     * @return basemap with style ImageryWithLabels
     */
    public static Basemap createImageryWithLabels() {

        return wrapCore(CoreBasemap.createImageryWithLabels());
    }

    /**
     * Creates an instance of basemap with ImageryWithLabelsVector.
     *
     * @return basemap with style ImageryWithLabelsVector
     */
    public static Basemap createImageryWithLabelsVector() {

        return wrapCore(CoreBasemap.createImageryWithLabelsVector());
    }

    /**
     * Creates an instance of basemap with NationalGeographic.
     *
     * @return basemap with style NationalGeographic
     */
    public static Basemap createNationalGeographic() {

        return wrapCore(CoreBasemap.createNationalGeographic());
    }

    /**
     * Creates an instance of basemap with NavigationVector.
     *
     * @return basemap with style NavigationVector
     */
    public static Basemap createNavigationVector() {

        return wrapCore(CoreBasemap.createNavigationVector());
    }

    /**
     * Creates an instance of basemap with Oceans.
     *
     * @return basemap with style Oceans
     */
    public static Basemap createOceans() {

        return wrapCore(CoreBasemap.createOceans());
    }

    /**
     * Creates an instance of basemap with OpenStreetMap.
     *
     * @return basemap with style OpenStreetMap
     */
    public static Basemap createOpenStreetMap() {

        return wrapCore(CoreBasemap.createOpenStreetMap());
    }

    /**
     * Creates an instance of basemap with Streets.
     *
     * @return basemap with style Streets
     */
    public static Basemap createStreets() {

        return wrapCore(CoreBasemap.createStreets());
    }

    /**
     * Creates an instance of basemap with StreetsWithReliefVector.
     *
     * @return basemap with style StreetsWithReliefVector
     */
    public static Basemap createStreetsWithReliefVector() {

        return wrapCore(CoreBasemap.createStreetsWithReliefVector());
    }

    /**
     * Creates an instance of basemap with StreetsNightVector.
     *
     * @return basemap with style StreetsNightVector
     */
    public static Basemap createStreetsNightVector() {

        return wrapCore(CoreBasemap.createStreetsNightVector());
    }

    /**
     * Creates an instance of basemap with StreetsVector.
     *
     * @return basemap with style StreetsVector
     */
    public static Basemap createStreetsVector() {

        return wrapCore(CoreBasemap.createStreetsVector());
    }

    /**
     * Creates an instance of basemap with TerrainWithLabels.
     *
     * @return basemap with style TerrainWithLabels
     */
    public static Basemap createTerrainWithLabels() {

        return wrapCore(CoreBasemap.createTerrainWithLabels());
    }

    /**
     * Creates an instance of basemap with TerrainWithLabelsVector.
     *
     * @return basemap with style TerrainWithLabelsVector
     */
    public static Basemap createTerrainWithLabelsVector() {

        return wrapCore(CoreBasemap.createTerrainWithLabelsVector());
    }

    /**
     * Creates an instance of basemap with Topographic.
     *
     * @return basemap with style Topographic
     */
    public static Basemap createTopographic() {

        return wrapCore(CoreBasemap.createTopographic());
    }

    /**
     * Creates an instance of basemap with TopographicVector.
     *
     * @return basemap with style TopographicVector
     */
    public static Basemap createTopographicVector() {

        return wrapCore(CoreBasemap.createTopographicVector());
    }

    /**
     * Converts a JSON representation of a Basemap to a Basemap instance.
     *
     * @param json json representation of a basemap
     * @return the basemap, or null if none could be created
     */
    public static Basemap fromJson(String json) {

        // A null or empty string throws. JSON that the peer cannot parse returns null instead of
        // throwing.
        Preconditions.checkNotEmpty(json, "json");

        CoreBasemap coreBasemap = CoreBasemap.fromJSON(json);

        if (coreBasemap == null) {
            return null;
        }

        return wrapCore(coreBasemap);
    }

    /**
     * Creates a basemap from a core basemap instance.
     *
     * @param coreBasemap basemap to create a basemap from
     * @return basemap corresponding to the CoreBasemap, or null if coreBasemap is null
     */
    public static Basemap createFromInternal(CoreBasemap coreBasemap) {
        return coreBasemap != null ? new Basemap(coreBasemap) : null;
    }

    /**
     * Shared path for the factory methods, fromJson and copy. The constructor already initializes
     * both layer lists once. A peer that is already LOADED at this point gets a second
     * initializeLayers pass. createFromInternal skips this extra pass.
     */
    private static Basemap wrapCore(CoreBasemap coreBasemap) {

        Basemap basemap = new Basemap(coreBasemap);
        if (basemap.getLoadStatus() == LoadStatus.LOADED) {
            basemap.loadLayers();
        }
        return basemap;
    }

    /**
     * Order matters here. The loadable and API key delegates wrap the peer first. Both layer lists
     * must exist before loadLayers, which touches both.
     */
    private Basemap(CoreBasemap coreBasemap) {
        mCoreBasemap = coreBasemap;

        // Loadable delegate
        mLoadableInner = new LoadableHelper(this, mCoreBasemap, mCoreRequestRequiredCallbackListener);

        // api key resource delegate
        mApiKeyResourceImpl = new ApiKeyResourceImpl(mCoreBasemap);

        // create base layers list
        mBaseLayers = new LayerList(coreBasemap.getBaseLayers());

        // create reference layers list
        mReferenceLayers = new LayerList(coreBasemap.getReferenceLayers());

        loadLayers();
    }

    /**
     * Returns a copy of the basemap.
     *
     * @return clone of basemap.
     */
    public Basemap copy() {
        // Only the native peer is cloned. The copy starts with no credential, no request
        // configuration and no cached item or JSON maps. Those are re-read from the cloned peer
        // when first requested.
        CoreBasemap coreBasemap = mCoreBasemap.clone();
        return wrapCore(coreBasemap);
    }

    @Override public String getApiKey() {
        return mApiKeyResourceImpl.getApiKey();
    }

    /**
     * Returns the layer collection containing the base layers.
     *
     * @return a list containing the base layers
     */
    public LayerList getBaseLayers() {
        return mBaseLayers;
    }

    /**
     * Credential and request configuration live only in Java fields. onRequestRequired reads them
     * to decide which context a request uses.
     */
    @Override public Credential getCredential() {
        return mCredential;
    }

    /**
     * Returns this object's native implementation.
     *
     * @return this object's native implementation
     */
    public CoreBasemap getInternal() {
        return mCoreBasemap;
    }

    /**
     * Returns the item of this basemap if available.
     *
     * @return the item for this basemap or null if it does not exist
     */
    public Item getItem() {

        // Lazily converted and cached. A null result is retried on every call.
        if (mItem == null) {

            mItem = CoreConverter.convertItem(mCoreBasemap.getItem());
        }

        return mItem;
    }

    @Override public ArcGISRuntimeException getLoadError() {
        return mLoadableInner.getLoadError();
    }

    @Override public LoadStatus getLoadStatus() {
        return mLoadableInner.getLoadStatus();
    }

	/**
     * Gets a human-readable name for the basemap.
     *
     * @return basemap name or null
     */
    public String getName() {

        return mCoreBasemap.getName();
    }

    /**
     * Returns the layer list of reference layers.
     *
     * @return a list containing the reference layers
     */
    public LayerList getReferenceLayers() {
        return mReferenceLayers;
    }

    @Override public RequestConfiguration getRequestConfiguration() {
        return mRequestConfiguration;
    }

    @Override public Map<String, Object> getUnknownJson() {
        if (mUnknownJson == null) {
            // Built on the first call and then reused, so later changes on the peer are not
            // reflected. Callers get a read-only view.
            mUnknownJson = Collections.unmodifiableMap(new DictionaryMap<>(mCoreBasemap.getUnknownJSON()));
        }
        return mUnknownJson;
    }

    @Override public Map<String, Object> getUnsupportedJson() {
        if (mUnsupportedJson == null) {
            // Same caching rule as getUnknownJson: built once and returned read-only.
            mUnsupportedJson = Collections.unmodifiableMap(new DictionaryMap<>(mCoreBasemap.getUnsupportedJSON()));
        }
        return mUnsupportedJson;
    }

    /**
     * Gets the URI of the basemap.
     *
     * @return uri of the basemap
     */
    @Override public String getUri() {
        return mCoreBasemap.getURI();
    }

    @Override public void loadAsync() {
        mLoadableInner.loadAsync();
    }

    @Override public void addDoneLoadingListener(Runnable runnable) {
        mLoadableInner.addDoneLoadingListener(runnable);
    }

    @Override public boolean removeDoneLoadingListener(Runnable runnable) {
        return mLoadableInner.removeDoneLoadingListener(runnable);
    }

    @Override public void addLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
        mLoadableInner.addLoadStatusChangedListener(loadStatusChangedListener);
    }

    @Override public boolean removeLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
        return mLoadableInner.removeLoadStatusChangedListener(loadStatusChangedListener);
    }

    @Override public void cancelLoad() {
        mLoadableInner.cancelLoad();
    }

    @Override public void retryLoadAsync() {
        mLoadableInner.retryLoadAsync();
    }

    @Override public void setApiKey(String apiKey) {
        mApiKeyResourceImpl.setApiKey(apiKey);
    }

    @Override public void setCredential(Credential credential) {
        mCredential = credential;
    }

	/**
     * Sets a human-readable name for the basemap.
     *
     * @param name name of the basemap
     */
    public void setName(String name) {

        mCoreBasemap.setName(name);
    }

    @Override public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        mRequestConfiguration = requestConfiguration;
    }

    @Override public String toJson() {
        return mCoreBasemap.toJSON();
    }

    // handle the provided request, CoreRequest, using the current context
    private void onRequestRequired(CoreRequest request) {
        // By default, requests use this basemap's own credential and request configuration. When
        // the item is a PortalItem and neither value has been set here, the portal's credential
        // and configuration are used instead. Setting either one on the basemap turns this
        // fallback off.
        RemoteResource remoteResource = this;
        if (mItem instanceof PortalItem) {
            PortalItem portalItem = (PortalItem) mItem;
            if (portalItem != null && mCredential == null && mRequestConfiguration == null) {
                // create a request context using the portal's credential and request configuration
                remoteResource = new RequestContext(request.getUri(),
                        portalItem.getPortal().getCredential(), portalItem.getPortal().getRequestConfiguration());
            }
        }
        mRequestHandler.handleRequest(request, remoteResource);
    }

    /**
     * Initializes base layers first, then reference layers. Called from the constructor and again
     * by wrapCore for a peer that is already loaded.
     */
    void loadLayers() {
        mBaseLayers.initializeLayers();
        mReferenceLayers.initializeLayers();
    }
}
