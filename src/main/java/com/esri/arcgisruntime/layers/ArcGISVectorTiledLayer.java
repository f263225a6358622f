package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.impl.cache.WrapperCache.WrapperCallback;
import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.ApiKeyResource;
import com.esri.arcgisruntime.impl.apikey.ApiKeyResourceImpl;
import com.esri.arcgisruntime.impl.request.download.FileDownloadHelper;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.arcgisservices.VectorTileSourceInfo;
import com.esri.arcgisruntime.arcgisservices.VectorTileStyle;
import com.esri.arcgisruntime.data.VectorTileCache;
import com.esri.arcgisruntime.internal.jni.CoreArcGISVectorTiledLayer;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.mapping.ItemResourceCache;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.security.Credential;

/**
 * A vector tiled layer.
 */
public final class ArcGISVectorTiledLayer extends Layer implements RemoteResource, ApiKeyResource {

    /**
     * A null portal item makes the constructor read the item from the core layer. The false flag
     * means the cache does the registering.
     */
    private static final WrapperCallback<CoreArcGISVectorTiledLayer, ArcGISVectorTiledLayer> WRAPPER_CALLBACK =
            new WrapperCallback<CoreArcGISVectorTiledLayer, ArcGISVectorTiledLayer>() {
                @Override
                public ArcGISVectorTiledLayer create(CoreArcGISVectorTiledLayer layer) {
                    return new ArcGISVectorTiledLayer(layer, null, false);
                }
            };

    private static final WrapperCache<CoreArcGISVectorTiledLayer, ArcGISVectorTiledLayer> WRAPPER_CACHE = new WrapperCache<>(
            WRAPPER_CALLBACK);

    private final CoreArcGISVectorTiledLayer mCoreArcGISVectorTiledLayer;

    private Credential mCredential;

    private ItemResourceCache mItemResourceCache;

    private VectorTileCache mVectorTileCache;

    private RequestConfiguration mRequestConfiguration;

    private VectorTileSourceInfo mVectorTileSourceInfo;

    private VectorTileStyle mVectorTileStyle;

    private final ApiKeyResourceImpl mApiKeyResourceImpl;

    private FileDownloadHelper mFileDownloadHelper;

    /**
     * The vector tile cache is required. The item resource cache is optional and selects the
     * two-argument core constructor only when it is given.
     */
    private static CoreArcGISVectorTiledLayer createCoreLayerFromCache(VectorTileCache vectorTileCache,
            ItemResourceCache itemResourceCache) {
        Preconditions.checkNotNull(vectorTileCache, "vectorTileCache");
        if (itemResourceCache == null) {
            return new CoreArcGISVectorTiledLayer(vectorTileCache.getInternal());
        } else {
            return new CoreArcGISVectorTiledLayer(vectorTileCache.getInternal(), itemResourceCache.getInternal());
        }
    }

    /**
     * A null core layer gives null instead of a wrapper.
     */
    public static ArcGISVectorTiledLayer createFromInternal(CoreArcGISVectorTiledLayer layer) {
        return (layer != null) ? WRAPPER_CACHE.get(layer) : null;
    }

    /**
     * Creates a deep copy of this ArcGISVectorTiledLayer.
     *
     * @return a deep copy of this ArcGISVectorTiledLayer
     */
    public ArcGISVectorTiledLayer copy() {
        // The credential and request configuration live only in this wrapper, because their
        // setters never pass them to the core. So they are copied by hand here, and each is left
        // null when it is null on the source. The cache, style and source info wrappers are not
        // copied. The new layer resolves them lazily from the cloned core.
        ArcGISVectorTiledLayer layer = createFromInternal((CoreArcGISVectorTiledLayer) mCoreArcGISVectorTiledLayer.clone());
        layer.mCredential = (mCredential == null) ? null : mCredential.copy();
        layer.mRequestConfiguration = (mRequestConfiguration != null) ? mRequestConfiguration.copy() : null;
        return layer;
    }

    @Override
    public String getApiKey() {
        return mApiKeyResourceImpl.getApiKey();
    }

    @Override
    public Credential getCredential() {
        return mCredential;
    }

    /**
     * Gets the item resource cache of the vector tiled layer.
     *
     * @return item resource cache
     */
    public ItemResourceCache getItemResourceCache() {
        // The wrapper is made on first use and reused after that. While the field is still null,
        // every call asks the core again.
        if (mItemResourceCache == null) {
            mItemResourceCache = ItemResourceCache.createFromInternal(
                mCoreArcGISVectorTiledLayer.getItemResourceCache());
        }
        return mItemResourceCache;
    }

    @Override
    public RequestConfiguration getRequestConfiguration() {
        return mRequestConfiguration;
    }

    /**
     * Gets the source information of this vector tiled layer.
     *
     * @return source information of this vector tiled layer
     */
    public VectorTileSourceInfo getSourceInfo() {
        // This is built lazily from the core, like the item resource cache. The first non-null
        // wrapper is kept for the life of this layer.
        if (mVectorTileSourceInfo == null) {
            mVectorTileSourceInfo = VectorTileSourceInfo.createFromInternal(mCoreArcGISVectorTiledLayer.getSourceInfo());
        }
        return mVectorTileSourceInfo;
    }

    /**
     * Gets the vector tile style currently associated with this {@link ArcGISVectorTiledLayer}.
     *
     * @return vector tile style currently associated with this {@link ArcGISVectorTiledLayer}
     */
    public VectorTileStyle getStyle() {
        if (mVectorTileStyle == null) {
            mVectorTileStyle = VectorTileStyle.createFromInternal(mCoreArcGISVectorTiledLayer.getStyle());
        }
        return mVectorTileStyle;
    }

    /**
     * Gets the uri used to create this {@code ArcGISVectorTiledLayer}.
     *
     * @return the URI of the ArcGISVectorTiledLayer
     */
    @Override
    public String getUri() {
        // This reads the core on every call and is not cached, unlike the getters above.
        return mCoreArcGISVectorTiledLayer.getURI();
    }

    /**
     * Gets the vector tile cache of this vector tiled layer.
     *
     * @return vector tile cache of this vector tiled layer
     */
    public VectorTileCache getVectorTileCache() {
        if (mVectorTileCache == null) {
            mVectorTileCache = VectorTileCache.createFromInternal(mCoreArcGISVectorTiledLayer.getVectorTileCache());
        }
        return mVectorTileCache;
    }

    @Override
    protected void onRequestRequired(CoreRequest request) {
        // The layer itself goes in as the context, so the handler can see its credential and
        // request configuration through RemoteResource. Other layers pass only a URI.
        mRequestHandler.handleRequest(request, this);
    }

    @Override
    public void setApiKey(String apiKey) {
        mApiKeyResourceImpl.setApiKey(apiKey);
    }

    @Override
    public void setCredential(Credential credential) {
        // This only stores the value in the wrapper, with no check. Null clears it. copy() carries
        // it over.
        mCredential = credential;
    }

    @Override
    public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        // Like the credential, this is held only here. Null is allowed.
        mRequestConfiguration = requestConfiguration;
    }

    /**
     * Keep the cache put last so the cache only ever receives a wrapper whose fields are all set.
     */
    private ArcGISVectorTiledLayer(CoreArcGISVectorTiledLayer coreArcGISVectorTiledLayer, PortalItem portalItem,
        boolean cache) {
        super(coreArcGISVectorTiledLayer);
        this.mCoreArcGISVectorTiledLayer = coreArcGISVectorTiledLayer;
        // The API key state is bound to this core layer. A copy builds its own from the cloned
        // core.
        mApiKeyResourceImpl = new ApiKeyResourceImpl(coreArcGISVectorTiledLayer);
        // A portal item handed to a public constructor is kept as given. Otherwise the item comes
        // from the core layer.
        if (portalItem == null) {
            mItem = CoreConverter.fromCore(coreArcGISVectorTiledLayer.getItem());
        } else {
            mItem = portalItem;
        }

        if (cache) {
            WRAPPER_CACHE.put(coreArcGISVectorTiledLayer, this);
        }
    }

    @Override
    public CoreArcGISVectorTiledLayer getInternal() {
        return mCoreArcGISVectorTiledLayer;
    }

    private static CoreArcGISVectorTiledLayer createCoreLayerFromPortalItem(PortalItem portalItem) {
        Preconditions.checkNotNull(portalItem, "portalItem");
        return new CoreArcGISVectorTiledLayer(portalItem.getInternal());
    }

    private static CoreArcGISVectorTiledLayer createCoreLayerFromUri(String uri) {
        // Null or empty URIs are rejected before any core layer exists. The name matches the
        // public constructor's parameter.
        Preconditions.checkNotEmpty(uri, "dataSourceUri");
        return new CoreArcGISVectorTiledLayer(uri);
    }

    /**
     * Creates an ArcGISVectorTiledLayer with the given data source URI.
     *
     * @param dataSourceUri data source URI
     */
    public ArcGISVectorTiledLayer(String dataSourceUri) {
        // Public constructors pass true, so createFromInternal on this core layer finds this
        // instance and does not build a new one.
        this(createCoreLayerFromUri(dataSourceUri), null, true);
    }

    /**
     * Creates an {@code ArcGISVectorTiledLayer} with the given portal item.
     *
     * @param portalItem portalItem
     */
    public ArcGISVectorTiledLayer(PortalItem portalItem) {
        this(createCoreLayerFromPortalItem(portalItem), portalItem, true);
    }

    /**
     * Creates an ArcGISVectorTiledLayer with the given vector tile cache.
     *
     * @param vectorTileCache vectorTileCache
     */
    public ArcGISVectorTiledLayer(VectorTileCache vectorTileCache) {
        this(createCoreLayerFromCache(vectorTileCache, null), null, true);
    }

    /**
     * Creates an ArcGISVectorTiledLayer with the given vector tile cache and item resource cache.
     *
     * @param vectorTileCache vectorTileCache
     * @param itemResourceCache itemResourceCache
     */
    public ArcGISVectorTiledLayer(VectorTileCache vectorTileCache, ItemResourceCache itemResourceCache) {
        this(createCoreLayerFromCache(vectorTileCache, itemResourceCache), null, true);
    }
}
