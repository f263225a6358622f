package com.esri.arcgisruntime.layers;




import com.esri.arcgisruntime.impl.cache.WrapperCache.WrapperCallback;import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.data.TileKey;
import com.esri.arcgisruntime.internal.jni.CoreBingMapsLayer;
import com.esri.arcgisruntime.internal.jni.PortalListener;
import com.esri.arcgisruntime.portal.Portal;

/**
 * Builtin layer that can be used to display Bing Maps imagery.
 */
public final class BingMapsLayer extends ServiceImageTiledLayer {

    /**
     * Available basemap styles for Bing Maps.
     */
    public enum Style {

        AERIAL,

        HYBRID,

        ROAD
    }

    /**
     * The false flag avoids registering a cache-built wrapper twice.
     */
    private static final WrapperCallback<CoreBingMapsLayer, BingMapsLayer> WRAPPER_CALLBACK =
            new WrapperCallback<CoreBingMapsLayer, BingMapsLayer>() {
                @Override
                public BingMapsLayer create(CoreBingMapsLayer layer) {
                    return new BingMapsLayer(layer, false);
                }
            };

    private static final WrapperCache<CoreBingMapsLayer, BingMapsLayer> WRAPPER_CACHE = new WrapperCache<>(
            WRAPPER_CALLBACK);

    /**
     * Both arguments are checked before the core layer is built, so bad input throws without
     * creating one.
     */
    private static CoreBingMapsLayer createCoreLayerFromPortal(Style style, Portal portal) {
        Preconditions.checkNotNull(style, "style");
        Preconditions.checkNotNull(portal, "portal");

        return new CoreBingMapsLayer(portal.getInternal(), CoreConverter.toCore(style));
    }

    public static BingMapsLayer createFromInternal(CoreBingMapsLayer layer) {
        // A null core layer gives null.
        return (layer != null) ? WRAPPER_CACHE.get(layer) : null;
    }

    private final CoreBingMapsLayer mCoreBingMapsLayer;

    private Portal mPortal;

    /**
     * Creates a deep copy of this BingMapsLayer.
     *
     * @return deep copy of this BingMapsLayer
     */
    public BingMapsLayer copy() {
        // The portal reference is shared with the copy and not duplicated. The base-class state is
        // copied after the new wrapper exists.
        BingMapsLayer layer = createFromInternal((CoreBingMapsLayer) mCoreBingMapsLayer.clone());
        layer.mPortal = mPortal;
        super.copyTo(layer);
        return layer;
    }

    /**
     * Gets the culture used by the Bing Maps service.
     *
     * @return culture used by the Bing Maps service
     */
    public String getCulture() {
        return mCoreBingMapsLayer.getCulture();
    }

    /**
     * Gets the key used to authenticate with Bing Maps service.
     *
     * @return key used to authenticate with Bing Maps service
     */
    public String getKey() {
        return mCoreBingMapsLayer.getKey();
    }

    /**
     * Gets the portal.
     *
     * @return portal
     */
    public Portal getPortal() {
        // This is resolved from the core only when no portal is held yet. The portal listener can
        // also fill or replace it.
        if (mPortal == null) {
            mPortal = Portal.createFromInternal(mCoreBingMapsLayer.getPortal());
        }
        return mPortal;
    }

    /**
     * Gets the style of the Bing Maps layer. Refer to the {@link Style Style structure} for a list of possible values
     * that can be returned.
     *
     * @return style of Bing Maps layer
     */
    public Style getStyle() {
        return CoreConverter.fromCore(mCoreBingMapsLayer.getStyle());
    }

    /**
     * Gets the tiled url.
     *
     * <p>Currently not supported.
     *
     * @param tileKey tile key
     *
     * @return tile url
     */
    @Override
    protected String getTileUrl(TileKey tileKey) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public String getUri() {
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * Sets the culture used by the Bing Maps service.
     *
     * @param culture culture used by the Bing Maps service
     */
    public void setCulture(String culture) {
        // A null or empty culture is rejected before it reaches the core layer.
        Preconditions.checkNotEmpty(culture, "culture");
        mCoreBingMapsLayer.setCulture(culture);
    }

    /**
     * Sets the key used to authenticate with Bing Maps service.
     *
     * @param key key used to authenticate with Bing Maps service
     */
    public void setKey(String key) {
        // A null or empty key is rejected. The getter reads the key back from the core and not
        // from a field.
        Preconditions.checkNotEmpty(key, "key");
        mCoreBingMapsLayer.setKey(key);
    }

    /**
     * Creates a layer that displays Bing Maps imagery with the given style and portal.
     *
     * @param style style of the Bing Maps layer
     * @param portal to authenticate with
     */
    public BingMapsLayer(Style style, Portal portal) {
        this(createCoreLayerFromPortal(style, portal), true);
    }

    /**
     * Creates a layer that displays Bing Maps imagery with the given style and key.
     *
     * @param style style of the Bing Maps layer
     * @param key used to authenticate with Bing Maps service
     */
    public BingMapsLayer(Style style, String key) {
        this(createCoreLayerFromKey(style, key), true);
    }

    private BingMapsLayer(CoreBingMapsLayer coreBingMapsLayer, boolean cache) {
        super(coreBingMapsLayer, false);
        mCoreBingMapsLayer = coreBingMapsLayer;
        // a portal handed over by the core layer is marked as requiring login
        coreBingMapsLayer.setPortalListener((PortalListener) coreArcGISPortal -> {
            // Each callback overwrites mPortal, so getPortal then returns the portal most recently
            // handed over by the core.
            Portal portal = Portal.createFromInternal(coreArcGISPortal);
            portal.setLoginRequired(true);
            mPortal = portal;
        });

        // Registration comes after the listener is attached, so the cache only sees a fully set-up
        // wrapper.
        if (cache) {
            WRAPPER_CACHE.put(coreBingMapsLayer, this);
        }
    }

    /**
     * The style must be non-null and the key non-empty. Both are checked before the core layer is
     * created.
     */
    private static CoreBingMapsLayer createCoreLayerFromKey(Style style, String key) {
        Preconditions.checkNotNull(style, "style");
        Preconditions.checkNotEmpty(key, "key");

        return new CoreBingMapsLayer(key, CoreConverter.toCore(style));
    }

    @Override
    public CoreBingMapsLayer getInternal() {
        return mCoreBingMapsLayer;
    }
}
