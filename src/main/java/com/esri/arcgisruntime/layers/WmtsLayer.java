package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.DictionaryMap;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.data.TileKey;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreWMTSLayer;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.ogc.wmts.WmtsLayerInfo;
import com.esri.arcgisruntime.ogc.wmts.WmtsTileMatrixSet;
import com.esri.arcgisruntime.security.Credential;

import java.util.Map;

/**
 * A Web Map Tile Service (WMTS) layer accesses tiles from a server conforming to the Open Geospatial Consortium (OGC)
 * WMTS specification.
 */
public final class WmtsLayer extends ImageTiledLayer implements RemoteResource {

    /**
     * Request configuration applied to requests made by this layer.
     */
    private RequestConfiguration mRequestConfiguration;

   /**
     * Credential used to connect to the WMTS service.
     */
    private Credential mCredential;

    /**
     * Layer information for this {@link WmtsLayer}.
     */
    private WmtsLayerInfo mLayerInfo;

    /**
     * {@link WmtsTileMatrixSet} associated with this {@link WmtsLayer}.
     */
    private WmtsTileMatrixSet mTileMatrixSet;

    /**
     * Dictionary of custom parameters which will be sent with each WMTS request.
     */
    private DictionaryMap<String, String> mCustomParameters;

    /**
     * The native object that this Java object wraps and maps calls to.
     */
    private final CoreWMTSLayer mCoreWMTSLayer;

    /**
     * Private constructor used by the public constructors and the wrapper callback to create a WmtsLayer instance.
     *
     * @param layer        CoreWMTSLayer object that will be wrapped.
     * @param updateOwnMap if true the WmtsLayer object will be added to the WmtsLayer cache. If false the WmtsLayer
     *                     object instance will <i>NOT</i> be entered into the internal mapping of WmtsLayer to
     *                     CoreWMTSLayer objects.
     */
    private WmtsLayer(CoreWMTSLayer layer, boolean updateOwnMap) {

        // WmtsLayer inherits from ImageTiledLayer.
        super(layer, false);

        mCoreWMTSLayer = layer;

        // Public constructors pass true so the new wrapper is registered, and createFromInternal
        // on its core object then returns this instance rather than a second wrapper. The cache
        // callback passes false, since the cache itself creates that wrapper.
        if (updateOwnMap) {

            // Add the current WmtsLayer instance to the WmtsLayer wrapper cache.
            WRAPPER_CACHE.put(layer, this);
        }
    }

    /**
     * Callback which is used to instantiate a WmtsLayer wrapper object.
     */
    private static final WrapperCache.WrapperCallback<CoreWMTSLayer, WmtsLayer> WRAPPER_CALLBACK = new WrapperCache
            .WrapperCallback<CoreWMTSLayer, WmtsLayer>() {

        /**
         * Creates and returns a new WmtsLayer Java wrapper object wrapping the CoreWMTSLayer parameter. Called
         * internally by the WrapperCache.
         *
         * @param layer an CoreWMTSLayer object.
         * @return a WmtsLayer wrapper object.
         */
        @Override
        public WmtsLayer create(CoreWMTSLayer layer) {
            // This callback field is declared above WRAPPER_CACHE on purpose. Static initialisers
            // run in text order, so moving it below would hand the cache a null callback.
            return new WmtsLayer(layer, false);
        }
    };

    /**
     * Internal mapping of WmtsLayer wrapper objects to CoreWMTSLayer objects. Used by the
     * {@link WmtsLayer#createFromInternal(CoreWMTSLayer)} factory method.
     */
    private static final WrapperCache<CoreWMTSLayer, WmtsLayer> WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);

    @Override
    public CoreWMTSLayer getInternal() {
        return mCoreWMTSLayer;
    }

    /**
     * Creates an {@link WmtsLayer} wrapper object from an {@link CoreWMTSLayer} object.
     *
     * @param layer the CoreWMTSLayer to use to create a WmtsLayer object.
     * @return a WmtsLayer object wrapping the given layer, or null if the layer is null.
     */
    public static WmtsLayer createFromInternal(CoreWMTSLayer layer) {
        // A null core object maps to null instead of throwing. For a non-null one, the cache
        // returns its existing wrapper or builds one through WRAPPER_CALLBACK.
        return layer != null ? WRAPPER_CACHE.get(layer) : null;
    }

    /**
     * Creates a copy of this WmtsLayer. The credential and request configuration are copied as well.
     *
     * @return Copy of this {@link WmtsLayer} object.
     */
    public WmtsLayer copy() {

        // The cloned core object is new, so the cache creates a fresh wrapper for it. Cached layer
        // info, tile matrix set and custom parameters are not carried over; the copy rebuilds them
        // lazily from its own core object.
        WmtsLayer layer = createFromInternal((CoreWMTSLayer) mCoreWMTSLayer.clone());

        // The credential and request configuration live only in Java fields, not in the core
        // object, so they must be copied here. Null stays null.
        layer.mCredential = this.mCredential == null ? null : mCredential.copy();
        layer.mRequestConfiguration = this.mRequestConfiguration == null ? null : mRequestConfiguration.copy();

        return layer;
    }

    /**
     * Gets the credential used to connect to the WMTS service.
     *
     * @return the credential used to connect to the WMTS service.
     */
    @Override
    public Credential getCredential() {
        return mCredential;
    }

    /**
     * Gets the custom parameters which will be sent with each WMTS request.
     *
     * @return dictionary of custom parameters.
     */
    public Map<String, String> getCustomParameters() {

        // The map is wrapped on the first call only, and every later call returns the same map
        // instance.
        if (mCustomParameters == null) {

            mCustomParameters = new DictionaryMap<>(mCoreWMTSLayer.getCustomParameters());
        }

        return mCustomParameters;
    }

    /**
     * Gets the identifier for the layer.
     *
     * @return an identifier for the layer.
     */
    public String getLayerId() {
        return mCoreWMTSLayer.getLayerId();
    }

    /**
     * Gets the layer information for this layer.
     * <p>
     * The {@link WmtsLayerInfo} will be cached after the first time it is accessed.
     *
     * @return the layer information.
     */

    public WmtsLayerInfo getLayerInfo() {
        // This uses the same one-time caching as getCustomParameters, so the core object is asked
        // for its layer info only once.
        if(mLayerInfo == null) {
            mLayerInfo = WmtsLayerInfo.createFromInternal(mCoreWMTSLayer.getLayerInfo());
        }
        return mLayerInfo;
    }

    /**
     * Gets the preferred image format for this layer.
     *
     * @return the preferred image format.
     */
    public TileInfo.ImageFormat getPreferredImageFormat() {
        return CoreConverter.toImageFormat(mCoreWMTSLayer.getPreferredImageFormat());
    }

    /**
     * Gets the request configuration to apply requests associated with this {@link WmtsLayer}.
     *
     * @return the request configuration to apply to requests made with this {@link WmtsLayer}.
     */
    @Override
    public RequestConfiguration getRequestConfiguration() {
        return mRequestConfiguration;
    }

    @Override
    protected byte[] getTile(TileKey tileKey) {

        // This method always throws.
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * Gets the tile matrix set for the layer.
     * <p>
     * The {@link WmtsTileMatrixSet} will be cached after the first time it is accessed.
     *
     * @return the tile matrix set for the layer.
     */
    public WmtsTileMatrixSet getTileMatrixSet() {

        if (mTileMatrixSet == null) {

            mTileMatrixSet = WmtsTileMatrixSet.createFromInternal(mCoreWMTSLayer.getTileMatrixSet());
        }

        return mTileMatrixSet;
    }

    @Override
    public String getUri() {
        return mCoreWMTSLayer.getURI();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onRequestRequired(CoreRequest request) {
        // This layer is passed as the RemoteResource the request belongs to, which gives the
        // handler access to its credential and request configuration.
        mRequestHandler.handleRequest(request, this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setCredential(Credential credential) {
        // There is no validation here. Null clears the credential, and copy() handles a null
        // value.
        mCredential = credential;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        mRequestConfiguration = requestConfiguration;
    }

    /**
     * Creates a WmtsLayer from the given service URL and layer identifier.
     *
     * @param url     the URL of the WMTS service.
     * @param layerId the identifier of the layer.
     */
    public WmtsLayer(String url, String layerId) {
        // Validation happens inside createCoreLayer because this(...) must be the first statement.
        // Arguments are therefore checked before any core object is built.
        this(createCoreLayer(url, layerId), true);
    }

    /**
     * Creates a WmtsLayer from the given service URL, layer identifier and preferred image format.
     *
     * @param url                  the URL of the WMTS service.
     * @param layerId              the identifier of the layer.
     * @param preferredImageFormat the preferred format of tile images representing this layer.
     */
    public WmtsLayer(String url, String layerId, TileInfo.ImageFormat preferredImageFormat) {
        this(createCoreLayer(url, layerId, preferredImageFormat), true);
    }

    /**
     * Creates a WmtsLayer from the given service URL, layer identifier and tile matrix set identifier.
     *
     * @param url             the URL of the WMTS service.
     * @param layerId         the identifier of the layer.
     * @param tileMatrixSetId the identifier of the tile matrix set to use.
     */
    public WmtsLayer(String url, String layerId, String tileMatrixSetId) {
        this(createCoreLayer(url, layerId, tileMatrixSetId), true);
    }

    /**
     * Creates a WmtsLayer from the given service URL, layer identifier, tile matrix set identifier and preferred image
     * format.
     *
     * @param url                  the URL of the WMTS service.
     * @param layerId              the identifier of the layer.
     * @param tileMatrixSetId      the identifier of the tile matrix set to use.
     * @param preferredImageFormat the preferred format of tile images representing this layer.
     */
    public WmtsLayer(String url, String layerId, String tileMatrixSetId,
            TileInfo.ImageFormat preferredImageFormat) {
        this(createCoreLayer(url, layerId, tileMatrixSetId, preferredImageFormat), true);
    }

    /**
     * Creates a WmtsLayer from the given layer information.
     *
     * @param layerInfo the layer information.
     */
    public WmtsLayer(WmtsLayerInfo layerInfo) {
        this(createCoreLayer(layerInfo), true);
    }

    /**
     * Creates a WmtsLayer from the given layer information and preferred image format.
     *
     * @param layerInfo            the layer information.
     * @param preferredImageFormat the preferred format of tile images representing this layer.
     */
    public WmtsLayer(WmtsLayerInfo layerInfo, TileInfo.ImageFormat preferredImageFormat) {
        this(createCoreLayer(layerInfo, preferredImageFormat), true);
    }

    /**
     * Creates a WmtsLayer from the given layer information and tile matrix set.
     *
     * @param layerInfo the layer information.
     * @param tileMatrixSet        Tile matrix set to use.
     */
    public WmtsLayer(WmtsLayerInfo layerInfo, WmtsTileMatrixSet tileMatrixSet) {
        this(createCoreLayer(layerInfo, tileMatrixSet), true);
    }

    /**
     * Creates a WmtsLayer from the given layer information, tile matrix set and preferred image format.
     *
     * @param layerInfo            the layer information.
     * @param tileMatrixSet        Tile matrix set to use.
     * @param preferredImageFormat the preferred format of tile images representing this layer.
     */
    public WmtsLayer(WmtsLayerInfo layerInfo, WmtsTileMatrixSet tileMatrixSet, TileInfo.ImageFormat preferredImageFormat) {
        this(createCoreLayer(layerInfo, tileMatrixSet, preferredImageFormat), true);
    }

    /**
     * Strings go through checkNotEmpty, so empty values are rejected as well as null. url is
     * checked before layerId, which decides which error is reported when both are bad.
     */
    private static CoreWMTSLayer createCoreLayer(String url, String layerId) {
        Preconditions.checkNotEmpty(url, "url");
        Preconditions.checkNotEmpty(layerId, "layerId");
        return new CoreWMTSLayer(url, layerId);
    }

    private static CoreWMTSLayer createCoreLayer(String url, String layerId, TileInfo.ImageFormat preferredImageFormat) {
        Preconditions.checkNotEmpty(url, "url");
        Preconditions.checkNotEmpty(layerId, "layerId");
        Preconditions.checkNotNull(preferredImageFormat, "preferredImageFormat");
        // The public image-format enum is converted to the core enum before it is passed to the
        // core object.
        return new CoreWMTSLayer(url, layerId, CoreConverter.toCoreImageFormat(preferredImageFormat));
    }

    private static CoreWMTSLayer createCoreLayer(String url, String layerId, String tileMatrixSetId) {
        Preconditions.checkNotEmpty(url, "url");
        Preconditions.checkNotEmpty(layerId, "layerId");
        Preconditions.checkNotEmpty(tileMatrixSetId, "tileMatrixSetId");
        return new CoreWMTSLayer(url, layerId, tileMatrixSetId);
    }

    private static CoreWMTSLayer createCoreLayer(String url, String layerId, String tileMatrixSetId,
            TileInfo.ImageFormat preferredImageFormat) {
        Preconditions.checkNotEmpty(url, "url");
        Preconditions.checkNotEmpty(layerId, "layerId");
        Preconditions.checkNotEmpty(tileMatrixSetId, "tileMatrixSetId");
        Preconditions.checkNotNull(preferredImageFormat, "preferredImageFormat");
        return new CoreWMTSLayer(url, layerId, tileMatrixSetId, CoreConverter.toCoreImageFormat(preferredImageFormat));
    }

    /**
     * Info-based overloads pass the wrapped core objects from getInternal, so only null checks
     * apply here.
     */
    private static CoreWMTSLayer createCoreLayer(WmtsLayerInfo layerInfo) {
        Preconditions.checkNotNull(layerInfo, "layerInfo");
        return new CoreWMTSLayer(layerInfo.getInternal());
    }

    private static CoreWMTSLayer createCoreLayer(WmtsLayerInfo layerInfo, TileInfo.ImageFormat preferredImageFormat) {
        Preconditions.checkNotNull(layerInfo, "layerInfo");
        Preconditions.checkNotNull(preferredImageFormat, "preferredImageFormat");
        return new CoreWMTSLayer(layerInfo.getInternal(), CoreConverter.toCoreImageFormat(preferredImageFormat));
    }

    private static CoreWMTSLayer createCoreLayer(WmtsLayerInfo layerInfo, WmtsTileMatrixSet tileMatrixSet) {
        Preconditions.checkNotNull(layerInfo, "layerInfo");
        Preconditions.checkNotNull(tileMatrixSet, "tileMatrixSet");
        return new CoreWMTSLayer(layerInfo.getInternal(), tileMatrixSet.getInternal());
    }

    private static CoreWMTSLayer createCoreLayer(WmtsLayerInfo layerInfo,
        WmtsTileMatrixSet tileMatrixSet, TileInfo.ImageFormat preferredImageFormat) {
        Preconditions.checkNotNull(layerInfo, "layerInfo");
        Preconditions.checkNotNull(tileMatrixSet, "tileMatrixSet");
        Preconditions.checkNotNull(preferredImageFormat, "preferredImageFormat");
        return new CoreWMTSLayer(layerInfo.getInternal(), tileMatrixSet.getInternal(), CoreConverter.toCoreImageFormat(preferredImageFormat));
    }
}
