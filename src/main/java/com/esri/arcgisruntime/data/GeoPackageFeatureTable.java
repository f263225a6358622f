package com.esri.arcgisruntime.data;




import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.request.RequestHandler;
import com.esri.arcgisruntime.impl.request.RequestContext;
import com.esri.arcgisruntime.internal.jni.CoreGeoPackageFeatureTable;
import com.esri.arcgisruntime.internal.jni.CoreRequest;

/**
 * A feature table stored in a GeoPackage.
 */
public final class GeoPackageFeatureTable extends FeatureTable {
    /**
     * The cache calls this for a core table that has no wrapper yet. It passes false because the
     * cache stores the returned wrapper itself.
     */
    private static final WrapperCache.WrapperCallback<CoreGeoPackageFeatureTable, GeoPackageFeatureTable> WRAPPER_CALLBACK = new WrapperCache.WrapperCallback<CoreGeoPackageFeatureTable, GeoPackageFeatureTable>() {
        @Override
        public GeoPackageFeatureTable create(final CoreGeoPackageFeatureTable coreObject) {
            return new GeoPackageFeatureTable(coreObject, false);
        }
    };
    private static final WrapperCache<CoreGeoPackageFeatureTable, GeoPackageFeatureTable> WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);

    private final CoreGeoPackageFeatureTable mCoreGeoPackageFeatureTable;
    private final RequestHandler mRequestHandler = new RequestHandler();

    /**
     * Returns null for null input. Otherwise it returns the cached wrapper for this core table,
     * creating it on the first lookup.
     */
    public static GeoPackageFeatureTable createFromInternal(final CoreGeoPackageFeatureTable coreFeatureTable_) {
        return coreFeatureTable_ != null ? WRAPPER_CACHE.get(coreFeatureTable_) : null;
    }

    /**
     * Gets the GeoPackageFeatureTable description.
     *
     * @return description
     */
    public String getDescription() {
        return mCoreGeoPackageFeatureTable.getDescription();
    }

    /**
     * Returns a GeoPackage Table's GeoPackage.
     *
     * @return GeoPackage
     */
    public GeoPackage getGeoPackage() {
        return GeoPackage.createFromInternal(mCoreGeoPackageFeatureTable.getGeoPackage());
    }

    /**
     * Passes a request for a web resource to the request handler.
     * @param request with properties on the request
     */
    @Override
    protected void onRequestRequired(final CoreRequest request) {
        mRequestHandler.handleRequest(request, new RequestContext(request.getUri(), null, null));
    }

    /**
     * True is passed by public-style construction so this wrapper is put in the cache. Later
     * lookups of the same core table then return it rather than a second wrapper.
     */
    private GeoPackageFeatureTable(CoreGeoPackageFeatureTable coreGeoPackageFeatureTable_, boolean fromCache_) {
        super(coreGeoPackageFeatureTable_);
        mCoreGeoPackageFeatureTable = coreGeoPackageFeatureTable_;

        if (fromCache_) {
            WRAPPER_CACHE.put(mCoreGeoPackageFeatureTable, this);
        }
    }

    @Override
    public CoreGeoPackageFeatureTable getInternal() {
        return mCoreGeoPackageFeatureTable;
    }
}
